/*
 * A ViewPager subclass whose two constructors pass straight to ViewPager, adding only a
 * page-offset constant of its own.
 */
package widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CalendarLazyViewpager extends ViewPager {
    private static final int PAGE_OFFSET = 1;

    public CalendarLazyViewpager(Context context) {
        super(context);
    }

    public CalendarLazyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
