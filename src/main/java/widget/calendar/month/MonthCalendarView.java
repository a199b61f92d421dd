package widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.DataBean;

import java.util.Calendar;

import widget.calendar.CalendarLazyViewpager;
import widget.calendar.OnDateClickListener;

/**
 * A month pager that passes day clicks and cross-month selections between its pages and the
 * listeners set on it. The constructor only stores the context and attributes and registers the
 * page listener. setData must run before any method that touches the adapter, since it builds the
 * MonthAdapter from the stored attributes and the data, then jumps to the start page. Neighbouring
 * month views are looked up in the adapter's cache and skipped when absent, while paging still
 * goes ahead.
 */
public class MonthCalendarView extends CalendarLazyViewpager implements MonthDateListener {

    private Context context;
    private AttributeSet attributeSet;

    private MonthAdapter adapter;
    private OnDateClickListener clickListener;
    private MonthCalendarView.OnTitleUpdateListener titleUpdateListener;
    private MonthCalendarView.OnPageSelectedListener pageSelectedListener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        saveContext(context, attrs);

        addOnPageChangeListener(pageChangeListener);
    }

    private void saveContext(Context context, AttributeSet attrs){
        this.context = context;
        this.attributeSet = attrs;
    }


    private void setupAdapter(Context context, TypedArray typed, DataBean data, int curDay) {
        // The field is assigned before setAdapter and setCurrentItem because the page listener
        // reads it once a page is selected.
        adapter = new MonthAdapter(context, typed, this, data);
        setAdapter(adapter);

        // curDay is used directly as a page index and is applied without animation.
        setCurrentItem(curDay, false);
    }

    @Override
    public void onDayClick(int year, int month, int day) {
        if (clickListener != null) {
            clickListener.onDateClick(year, month, day);
        }
    }

    @Override
    public void onPreviousMonthDate(int year, int month, int day) {
        // Sets the selection on the previous page's view when it is cached, then animates one page
        // back; unlike onNextMonthDate it neither invalidates that view nor reports a click.
        MonthView previous = adapter.getMonthViews().get(getCurrentItem() - 1);
        if (previous != null) {
            previous.setSelectYearMonth(year, month, day);
        }
        setCurrentItem(getCurrentItem() - 1, true);
    }

    @Override
    public void onNextMonthDate(int year, int month, int day) {
        MonthView next = adapter.getMonthViews().get(getCurrentItem() + 1);
        if (next != null) {
            next.setSelectYearMonth(year, month, day);
            next.invalidate();
        }
        // The click listener is called before the scroll to the next page starts.
        onDayClick(year, month, day);
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * Resets calendar's current selected date to today.
     */
    public void setTodayToView() {
        // The middle page is the current month, matching the adapter's centring on monthCount/2;
        // Calendar.MONTH is 0-based and passed on unchanged.
        setCurrentItem(adapter.getMonthCount()/2, true);
        MonthView monthView = adapter.getMonthViews().get(adapter.getMonthCount()/2);
        if (monthView != null) {
            Calendar calendar = Calendar.getInstance();
            monthView.selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Sets listener to be called when calendar day clicked.
     *
     * @param listener Listener object to handle calendar day clicks.
     */
    public void setOnCalendarClickListener(OnDateClickListener listener) {
        clickListener = listener;
    }

    /**
     * Retrieves a SparseArray containing cached MonthView objects.
     *
     * @return Cache for MonthView objects. No object created when cache is empty.
     */
    public SparseArray<MonthView> getMonthViews() {
        return adapter.getMonthViews();
    }

    /**
     * Gets current month view.
     *
     * @return Current displaying month view.
     */
    public MonthView getCurrentMonthView() {
        // Returns null when the current page has no cached view.
        return getMonthViews().get(getCurrentItem());
    }

    public void setData(DataBean data, int curDay) {
        // Each call obtains the styled attributes anew and builds a new adapter, so calling
        // setData again replaces every page.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MonthCalendarView);
        setupAdapter(context, typedArray, data, curDay);
    }

    public void setOnTitleUpdateListener(OnTitleUpdateListener titleUpdateListener) {
        this.titleUpdateListener = titleUpdateListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The current view's stored selection is applied again before any listener runs.
            MonthView monthView = adapter.getMonthViews().get(getCurrentItem());
            if (monthView != null) {
                // Re-apply the selected date of the current month view.
                monthView.selectDate(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
            }
            // Listeners get the page index, not a year and month, and the title listener is
            // notified before the page listener.
            if (titleUpdateListener != null) {
                titleUpdateListener.onTitleUpdate(position);
            }
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }

    };

    /**
     * Interface definition for a callback to be invoked when view page has selected.
     */
    public interface OnPageSelectedListener {
        /**
         * Executes when view pager has selected.
         */
        void onPageSelected(int position);
    }

    /**
     * Interface definition for a callback to be invoked when calendar title updated.
     */
    public interface OnTitleUpdateListener {
        /**
         * Executes when calendar title updated.
         */
        void onTitleUpdate(int position);
    }

}
