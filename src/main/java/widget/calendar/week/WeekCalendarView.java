/*
 * ViewPager of week pages that owns a WeekAdapter and relays events outward. Until setData is
 * called there is no adapter. setData builds the adapter from the stored select year and month, so
 * setSelectDate must be called first for those values to reach it. Date taps from WeekView come
 * back through onDateSelected to an OnDateClickListener. Page changes re-apply the page's own
 * selection, then notify the title listener and then the page listener.
 */
package widget.calendar.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.DataBean;

import widget.calendar.CalendarLazyViewpager;
import widget.calendar.OnDateClickListener;

public class WeekCalendarView extends CalendarLazyViewpager implements
        DateSelectListener {
    private int selectYear, selectMonth, selectDay;
    private Context context;
    private TypedArray styleArray;
    private WeekAdapter adapter;
    private OnDateClickListener onDateClickListener;
    private DataBean data;
    private TitleListener titleListener;
    private PageListener pageListener;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        // Styles are read before the page listener is registered, because the adapter later needs
        // styleArray.
        super(context, attrs);
        initAttributes(context, attrs);
        addOnPageChangeListener(pageChangeListener);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is kept rather than read at once, and is later passed to every WeekView
        // through the adapter.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekCalendarView);
        bindStyle(context, typedArray);
    }

    private void bindStyle(Context context, TypedArray styleArray) {
        this.context = context;
        this.styleArray = styleArray;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(year, month, day);
        }
    }

    public void setOnCalendarClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public SparseArray<WeekView> getWeekViews() {
        // Requires setData to have been called first, since adapter is null until then.
        return adapter.getWeekViews();
    }

    public WeekAdapter getWeekAdapter() {
        return adapter;
    }

    /**
     * 获取当前周视图
     */
    public WeekView getCurrentWeekView() {
        // May return null if the pager has not instantiated the current page yet.
        return getWeekViews().get(getCurrentItem());
    }

    /**
     * 设置周初始值
     */
    public void setData(DataBean data, int position) {
        this.data = data;
        // Each call replaces the adapter and its cached pages. The current page is then set
        // without animation.
        adapter = new WeekAdapter(context, styleArray, selectYear, selectMonth, this, data);
        setAdapter(adapter);
        setCurrentItem(position, false);
    }

    /**
     * Only the year and month are read later, by setData. selectDay is just stored.
     */
    public void setSelectDate(int selectYear, int selectMonth, int selectDay) {
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // A page not yet instantiated has no cached view, so re-selection is skipped for it.
            // The listeners still fire.
            WeekView view = adapter.getWeekViews().get(position);
            if (view != null) {
                // The view re-applies its own stored selection.
                view.selectDate(view.getSelectYear(), view.getSelectMonth(), view.getSelectDay());
            }
            if (titleListener != null) {
                titleListener.onTitleUpdate(position);
            }
            if (pageListener != null) {
                pageListener.onPageChanged(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    public void setOnTitleUpdateListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setOnPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public interface TitleListener {
        void onTitleUpdate(int position);
    }

    public interface PageListener {
        void onPageChanged(int position);
    }
}
