package com.rennevel.hiniutrip;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rennevel.hiniutrip.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String[] TAGS = {"HOME", "WEAL", "MESSAGE", "MINE"};
    // The tab bar's texts; their parents are the tabs (MineFragment has a view called mine_ll too).
    private static final int[] TAB_TEXTS = {R.id.home_text, R.id.weal_text, R.id.message_text, R.id.mine_text};

    @Test
    public void choosingEachTabShowsThatTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertShown(fragments, "HOME");

        for (int i : new int[]{1, 2, 3, 0}) {
            ((View) activity.findViewById(TAB_TEXTS[i]).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(fragments, TAGS[i]);
        }
    }

    private static void assertShown(FragmentManager fragments, String tag) {
        for (String other : TAGS) {
            Fragment fragment = fragments.findFragmentByTag(other);
            assertEquals(other, other.equals(tag), fragment.isVisible());
        }
    }
}
