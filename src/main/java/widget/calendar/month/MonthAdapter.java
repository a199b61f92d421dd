/*
 * A pager adapter whose page count is the number of months in the data's thisYear and nextYear
 * lists, fixed at construction. Each page it creates is a TextView showing its position, added to
 * and removed from the container directly, and matched in isViewFromObject by identity. The
 * monthViews cache is passed on to MonthCalendarView, which looks up neighbouring pages in it and
 * allows for missing entries.
 */
package widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.hiniutrip.bean.DataBean;

import org.joda.time.DateTime;

public class MonthAdapter extends PagerAdapter {

    private int monthCount;

    private Context context;
    private TypedArray attributes;
    private MonthCalendarView calendarView;
    private DataBean data = null;

    private SparseArray<MonthView> monthViews;

    public MonthAdapter(Context context, TypedArray attributes, MonthCalendarView calendarView, DataBean data) {
        this.context = context;
        this.attributes = attributes;
        this.calendarView = calendarView;
        this.monthViews = new SparseArray<>();
        this.data = data;

        // Throws if the data or either year's month list is null, and the count cannot change
        // afterwards.
        monthCount = data.thisYear.months.size() + data.nextYear.months.size();
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(container.getContext());
        view.setText(""+position);
        container.addView(view);

        return view;
    }

    private int[] getMonthDate(int position) {
        int[] date = new int[2];
        // Page monthCount/2 maps to the current month: with 24 pages, page 12 is this month and
        // page 13 the next; the month stored is 0-based.
        DateTime dateTime = new DateTime().plusMonths(position - monthCount/2);
        date[0] = dateTime.getYear();
        date[1] = dateTime.getMonthOfYear()-1;
        return date;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    public int getMonthCount() {
        return monthCount;
    }
}
