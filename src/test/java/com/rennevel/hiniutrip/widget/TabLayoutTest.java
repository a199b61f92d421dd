/*
 * Builds TabLayout directly on a bare Activity from a hand-made attribute set, then checks its
 * child text views after setData calls; the main looper is idled by hand so posted work runs.
 */
package com.rennevel.hiniutrip.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The title strip: the text size its layout attribute gives, and titles set again while a selection is pending. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class TabLayoutTest {

    @Test
    public void titlesTakeTheLayoutSizeAndNewTitlesDropAPendingSelection() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TabLayout tabs = new TabLayout(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.mtl2_textSize, "14sp").build());
        screen.setContentView(tabs);
        tabs.setData(Arrays.asList("徒步", "亲子", "摄影", "露营", "骑行"), 4);
        // At xxhdpi, scaledDensity is 3 at the default font scale, so 14sp should come to 42 px,
        // within half a pixel.
        float px = 14 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, ((TextView) tabs.getChildAt(0)).getTextSize(), 0.5f);

        tabs.setCurrentSelectPosition(3);
        tabs.setData(Arrays.asList("推荐", "主题"), 1);
        // The second setData has only two titles, so the position 3 set before has no title. A
        // second of looper time lets posted selection work run before child 1's color is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.color_00baad), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }
}
