package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        screens.tap(main, "我的足迹");
        MyFootActivity foot = screens.open(MyFootActivity.class);
        screens.tap(Screens.row(foot, "八达岭长城一日徒步").findViewById(R.id.collect_item_collect_ll));
        screens.tap(foot.findViewById(R.id.title_right_iv_ll));
        screens.tap(Screens.row(foot, "古北水镇摄影两日游").findViewById(R.id.collect_item_delete));
        screens.tap(foot.findViewById(R.id.collect_delete_one));
        assertFalse(Screens.shows(foot, "古北水镇摄影两日游"));
        assertTrue(Screens.shows(foot, "八达岭长城一日徒步"));

        screens.tap(main, "我的收藏");
        MyCollectActivity collects = screens.open(MyCollectActivity.class);
        assertTrue(Screens.shows(collects, "八达岭长城一日徒步"));
        screens.tap(collects.findViewById(R.id.title_right_iv_ll));
        screens.tap(collects.findViewById(R.id.collect_delete_all));
        screens.tap(collects.findViewById(R.id.collect_delete_one));
        assertTrue(Screens.shows(collects, "您还没有任何收藏"));
    }

    @Test
    public void travellersAddEditAndDelete() {
        MainActivity main = screens.mine("123456");
        screens.tap(main, "常用出行人");
        CommonPeopleActivity people = screens.open(CommonPeopleActivity.class);
        assertTrue(Screens.shows(people, "张三"));

        screens.tap(people.findViewById(R.id.title_right_tv_ll));
        CommonPeopleAddActivity add = screens.open(CommonPeopleAddActivity.class);
        ((EditText) add.findViewById(R.id.commonpeople_add_name)).setText("李四");
        ((EditText) add.findViewById(R.id.commonpeople_add_phone)).setText("13911112222");
        screens.tap(add.findViewById(R.id.commonpeople_add_button));
        assertEquals("身份证号码不能为空", Screens.toast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.commonpeople_add_card)).setText("110101199202021234");
        screens.tap(add.findViewById(R.id.commonpeople_add_button));
        screens.back(people, add);
        assertTrue(Screens.shows(people, "李四"));

        screens.tap(people, "李四");
        CommonPeopleEditActivity edit = screens.open(CommonPeopleEditActivity.class);
        ((EditText) edit.findViewById(R.id.commonpeople_add_name)).setText("李小四");
        screens.tap(edit.findViewById(R.id.commonpeople_add_button));
        screens.back(people, edit);
        assertTrue(Screens.shows(people, "李小四"));

        screens.tap(Screens.row(people, "李小四").findViewById(R.id.tv_delete));
        // The row goes at once; the stand-in's list, opened again, holds the deletion.
        CommonPeopleActivity again = screens.start(CommonPeopleActivity.class, people.getIntent());
        assertFalse(Screens.shows(again, "李小四"));
        assertTrue(Screens.shows(again, "张三"));
    }
}
