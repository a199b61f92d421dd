/*
 * A Robolectric test that starts MainActivity, taps through the tab bar and checks that only the
 * fragment tagged for the chosen tab is visible. TAGS and TAB_TEXTS are parallel arrays indexed by
 * tab, and assertShown checks all four tags after each tap.
 */
package com.rennevel.hiniutrip;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rennevel.hiniutrip.ui.activity.MainActivity;
import com.rennevel.hiniutrip.ui.activity.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String[] TAGS = {"HOME", "WEAL", "MESSAGE", "MINE"};
    // The tab bar's texts; their parents are the tabs (MineFragment has a view called mine_ll too).
    private static final int[] TAB_TEXTS = {R.id.home_text, R.id.weal_text, R.id.message_text, R.id.mine_text};

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void choosingEachTabShowsThatTab() {
        MainActivity activity = screens.start(MainActivity.class, new Intent());
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertShown(fragments, "HOME");

        // The order visits each other tab and ends back at home, so switching back to the first
        // tab is covered too.
        for (int i : new int[]{1, 2, 3, 0}) {
            // The tap goes to the text's parent, the tab itself, which the comment above names as
            // the view that is clicked.
            tap((View) activity.findViewById(TAB_TEXTS[i]).getParent());
            assertShown(fragments, TAGS[i]);
        }
    }

    private static void assertShown(FragmentManager fragments, String tag) {
        for (String other : TAGS) {
            Fragment fragment = fragments.findFragmentByTag(other);
            // A fragment is visible exactly when its tag is the chosen one, and the failure
            // message names that tag. All four fragments must already be added, or
            // findFragmentByTag gives null here.
            assertEquals(other, other.equals(tag), fragment.isVisible());
        }
    }
}
