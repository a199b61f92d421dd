/*
 * A plain FrameLayout with only the attribute constructor, so it can be inflated from a layout but
 * not built from a context alone; it adds no behavior.
 */
package widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the month and week calendar views (MonthCalendarView, WeekCalendarView) that
 * a layout puts inside it.
 */
public class ScheduleLayout extends FrameLayout {

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
