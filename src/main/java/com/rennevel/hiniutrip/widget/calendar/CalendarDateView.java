/*
 * Pages through twelve month grids in a ViewPager, filling each page from a DataBean that splits
 * months between this year and next. setAdapter stores the CalendarAdapter and DataBean, builds
 * the pager adapter and page listener, then jumps to the requested page and reports its selected
 * day. Built pages are kept in viewCache by position, so page changes and refreshSelect can read a
 * page's selection. A page that is not yet built is created off-screen just to read that
 * selection. The pager height follows the measured height of a month page.
 */
package com.rennevel.hiniutrip.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CalendarData;
import com.rennevel.hiniutrip.bean.DataBean;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarDateView extends ViewPager implements CalendarContainer {

    private CalendarAdapter adapter;
    /**
     * Pages currently attached, keyed by pager position; filled in instantiateItem and cleared in
     * destroyItem.
     */
    HashMap<Integer, CalendarView> viewCache = new HashMap<Integer, CalendarView>();
    private CalendarView.CalendarDayClickListener onItemClickListener;
    private CalendarTopViewChangeListener topViewChangeListener;
    private int defaultRows = 6;
    private int rows = defaultRows;
    /**
     * Row height taken from a month page during onMeasure; stays 0 until a page has been measured.
     */
    private int itemHeight = 0;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarDateView);
        // Reads the row count from the first CalendarDateView styleable attribute, falling back to
        // 6 rows.
        rows = a.getInteger(0, defaultRows);
        a.recycle();
    }

    private DataBean dataBean;

    /**
     * The order matters: adapter and dataBean must be set before init, because the page factory
     * reads both, and init must run before refreshSelect, which calls getAdapter().
     */
    public void setAdapter(CalendarAdapter adapter, int position, DataBean dataBean) {
        this.adapter = adapter;
        this.dataBean = dataBean;
        init();
        refreshSelect(position);
    }

    public void setOnItemClickListener(CalendarView.CalendarDayClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        final PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            CalendarView calendarView = null;
            // With more than two children the middle page is measured, otherwise the first; the
            // pager then takes exactly that page's height, or 0 when there is no adapter or child.
            if (getChildCount() > 2) {
                calendarView = (CalendarView) getChildAt(1);
            } else {
                calendarView = (CalendarView) getChildAt(0);
            }
            if (calendarView != null) {
                height = calendarView.getMeasuredHeight();
                itemHeight = calendarView.getItemHeight();
            }
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void init() {
        CalendarUtils.setCurrentDate(new Date());
        setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The pager always shows twelve month pages, whatever the DataBean holds.
                return 12;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CalendarView view = new CalendarView(container.getContext(), rows);
                view.setOnItemClickListener(onItemClickListener);
                view.setAdapter(adapter);
                // Calendar.MONTH is zero-based, so +1 turns it into a month key; with the current
                // month index 9 (October), position 0 reads key "10" and position 2 reads "12".
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                if (position < dataBean.thisYear.months.size()) {
                    // Rows come from integer division of the day cells by 7, so 42 cells give 6
                    // rows and any remainder is dropped.
                    view.weekRows = dataBean.thisYear.months.get(currentMonth + position + 1 + "").size() / 7;
                    // Only page 0 is passed true as the second setData argument.
                    view.setData(dataBean.thisYear.months.get(currentMonth + position + 1 + ""), position == 0 ? true : false);
                } else {
                    // Positions beyond this year's month count restart at key "1" in next year's
                    // map; with 3 months in this year, position 3 reads "1" and position 4 reads
                    // "2".
                    view.weekRows = dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + "").size() / 7;
                    view.setData(dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + ""), position == 0 ? true : false);
                }
                container.addView(view);
                viewCache.put(position, view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                viewCache.remove(position);
            }
        });
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (onItemClickListener != null) {
                    // If the selected page is not in the cache, an unattached page is built with
                    // the same month lookup so that its default selection can still be reported.
                    CalendarView view = viewCache.get(position);
                    if (view == null) {
                        view = new CalendarView(getContext(), rows);
                        view.setOnItemClickListener(onItemClickListener);
                        view.setAdapter(adapter);
                        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                        if (position < dataBean.thisYear.months.size()) {
                            view.weekRows = dataBean.thisYear.months.get(currentMonth + position + 1 + "").size() / 7;
                            view.setData(dataBean.thisYear.months.get(currentMonth + position + 1 + ""), position == 0 ? true : false);
                        } else {
                            view.weekRows = dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + "").size() / 7;
                            view.setData(dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + ""), position == 0 ? true : false);
                        }
                        Object[] select = view.getSelect();
                        // getSelect returns the selected cell's view, its position and its
                        // CalendarData in slots 0, 1 and 2, which are cast back here.
                        onItemClickListener.onDayClick((View) select[0], (Integer) select[1], (CalendarData) select[2], view.getData());
                    } else {
                        Object[] select = view.getSelect();
                        onItemClickListener.onDayClick((View) select[0], (Integer) select[1], (CalendarData) select[2], view.getData());
                    }
                }
                // The header listener is told after each page change, so it can read the new
                // selection through getCurrentSelectPositon.
                if (topViewChangeListener != null) {
                    topViewChangeListener.onTopViewChanged(CalendarDateView.this);
                }
            }
        });

    }

    private void refreshSelect(int position) {
        // Jumps without animation, then notifies the adapter so the pages are rebuilt before the
        // selection is read back from the cache.
        setCurrentItem(position, false);
        getAdapter().notifyDataSetChanged();
        if (onItemClickListener != null) {
            CalendarView view = viewCache.get(position);
            if (view == null) {
                view = new CalendarView(getContext(), rows);
                view.setOnItemClickListener(onItemClickListener);
                view.setAdapter(adapter);
                // Same month-key lookup as instantiateItem: the current zero-based month plus
                // position plus 1 for this year, or position minus this year's month count plus 1
                // for next year.
                int month = Calendar.getInstance().get(Calendar.MONTH);
                if (position < dataBean.thisYear.months.size()) {
                    view.weekRows = dataBean.thisYear.months.get(month + position + 1 + "").size() / 7;
                    view.setData(dataBean.thisYear.months.get(month + position + 1 + ""), position == 0 ? true : false);
                } else {
                    view.weekRows = dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + "").size() / 7;
                    view.setData(dataBean.nextYear.months.get(position - dataBean.thisYear.months.size() + 1 + ""), position == 0 ? true : false);
                }
                Object[] select = view.getSelect();
                onItemClickListener.onDayClick((View) select[0], (Integer) select[1], (CalendarData) select[2], view.getData());
            } else {
                Object[] select = view.getSelect();
                onItemClickListener.onDayClick((View) select[0], (Integer) select[1], (CalendarData) select[2], view.getData());
            }
        }
    }


    @Override
    public int[] getCurrentSelectPositon() {
        CalendarView view = viewCache.get(getCurrentItem());
        if (null == view) {
            // Falls back to the first child when the current page is not cached; with no child at
            // all a zeroed four-element array is returned.
            view = (CalendarView) getChildAt(0);
        }
        return view != null ? view.getSelectPostion() : new int[4];
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public void setCaledarTopViewChangeListener(CalendarTopViewChangeListener topViewChangeListener) {
        this.topViewChangeListener = topViewChangeListener;
    }


}
