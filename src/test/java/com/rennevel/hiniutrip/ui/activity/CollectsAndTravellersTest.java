/*
 * Tests the logged-in user's footprints, collections and frequent travellers; each test starts on
 * the Mine tab with the seed password. row() finds a row by its text, and the buttons tapped
 * inside that row act on that one tour or traveller only. The collection checks rely on the
 * footprint steps before them: the tour collected from its footprint row is the one later found in
 * the collection list.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectsAndTravellersTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void footprintsAndCollectsDeleteTheChosenRows() {
        MainActivity main = screens.mine("123456");
        // Each tour viewed while logged in leaves a footprint.
        screens.start(TourDetailActivity.class, new Intent().putExtra("id", "1"));
        screens.start(TourDetailActivity.class, new Intent().putExtra("id", "2"));
        tap(main, "我的足迹");
        MyFootActivity foot = screens.open(MyFootActivity.class);
        // Collecting from this footprint row is what puts the tour into the collection list
        // checked further down.
        tap(row(foot, "八达岭长城一日徒步").findViewById(R.id.collect_item_collect_ll));
        // The title's right button turns on edit mode, in which rows can be marked for deletion.
        tap(foot.findViewById(R.id.title_right_iv_ll));
        tap(row(foot, "古北水镇摄影两日游").findViewById(R.id.collect_item_delete));
        // Delete-one removes only the marked rows, so the unmarked tour stays.
        tap(foot.findViewById(R.id.collect_delete_one));
        assertFalse(shows(foot, "古北水镇摄影两日游"));
        assertTrue(shows(foot, "八达岭长城一日徒步"));

        tap(main, "我的收藏");
        MyCollectActivity collects = screens.open(MyCollectActivity.class);
        assertTrue(shows(collects, "八达岭长城一日徒步"));
        tap(collects.findViewById(R.id.title_right_iv_ll));
        // Select-all followed by delete-one removes every row and leaves the list's empty message.
        tap(collects.findViewById(R.id.collect_delete_all));
        tap(collects.findViewById(R.id.collect_delete_one));
        assertTrue(shows(collects, "您还没有任何收藏"));
    }

    @Test
    public void travellersAddEditAndDelete() {
        MainActivity main = screens.mine("123456");
        tap(main, "常用出行人");
        CommonPeopleActivity people = screens.open(CommonPeopleActivity.class);
        assertTrue(shows(people, "张三"));

        tap(people.findViewById(R.id.title_right_tv_ll));
        CommonPeopleAddActivity add = screens.open(CommonPeopleAddActivity.class);
        type(add, R.id.commonpeople_add_name, "李四");
        type(add, R.id.commonpeople_add_phone, "13911112222");
        tap(add.findViewById(R.id.commonpeople_add_button));
        // Without an ID number the form refuses to save and stays open.
        assertEquals("身份证号码不能为空", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.commonpeople_add_card, "110101199202021234");
        tap(add.findViewById(R.id.commonpeople_add_button));
        back(people, add);
        assertTrue(shows(people, "李四"));

        // Tapping a traveller's name opens the edit screen, which uses the same field ids as the
        // add form.
        tap(people, "李四");
        CommonPeopleEditActivity edit = screens.open(CommonPeopleEditActivity.class);
        type(edit, R.id.commonpeople_add_name, "李小四");
        tap(edit.findViewById(R.id.commonpeople_add_button));
        back(people, edit);
        assertTrue(shows(people, "李小四"));

        tap(row(people, "李小四").findViewById(R.id.tv_delete));
        // The row goes at once; the stand-in's list, opened again, holds the deletion.
        CommonPeopleActivity again = screens.start(CommonPeopleActivity.class, people.getIntent());
        assertFalse(shows(again, "李小四"));
        assertTrue(shows(again, "张三"));
    }
}
