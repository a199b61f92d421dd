/*
 * Lists MoneyList entries in a ListView below one header row that shows the unit value. Position 0
 * is the header and position n shows entry n-1, so the count, the item lookup and the row view all
 * shift by one. addMoneyList appends to the caller's list, held since construction, and refreshes,
 * so further entries can be loaded in.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.MoneyList;
import com.rennevel.hiniutrip.util.DateUtil;

import java.util.List;

public class MoneyListAdapter extends BaseAdapter {

    private List<MoneyList.Data.Money> moneyList;
    private String unit;

    public MoneyListAdapter(List<MoneyList.Data.Money> moneyList, String unit) {
        this.moneyList = moneyList;
        this.unit = unit;
    }

    // One extra row for the header at position 0.
    @Override
    public int getCount() {
        return moneyList.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this yields two: 0 for the header and 1
        // for entries.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The base class returns 0 for every position. Entries add 1, so recycled header views and
        // entry views are never mixed.
        if (position == 0) {
            return super.getItemViewType(position);
        }
        return super.getItemViewType(position) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no backing item, so callers get null for position 0.
        return position == 0 ? null : moneyList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The header ignores convertView and inflates its layout each time; unit is shown with
            // a fixed suffix appended.
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_money_list_top, null, false);
            TextView count = (TextView) convertView.findViewById(R.id.money_list_top_count);
            count.setText(unit+"牛币");
        } else {
            MoneyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_money_list_item, null, false);
                holder = new MoneyViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.money_list_name);
                holder.time = (TextView) convertView.findViewById(R.id.money_list_time);
                holder.type = (TextView) convertView.findViewById(R.id.money_list_type);
                holder.count = (TextView) convertView.findViewById(R.id.money_list_count);
                convertView.setTag(holder);
            } else {
                holder = (MoneyViewHolder) convertView.getTag();
            }
            // Skips the header: position 3 reads entry 2 of the list.
            MoneyList.Data.Money money = moneyList.get(position - 1);
            String created_at = money.getCreated_at();
            String sn = money.getPoint();
            String way_label = money.getWay_label();
            String message_status = money.getNote();
            // created_at goes through DateUtil.formatUnixSeconds. point, note and way_label are
            // shown as given, with point carrying the same suffix as the header.
            String format = DateUtil.formatUnixSeconds(created_at);
            holder.time.setText(format);
            holder.count.setText(sn+"牛币");
            holder.type.setText(message_status);
            holder.name.setText(way_label);
        }
        return convertView;
    }

    public void addMoneyList(List<MoneyList.Data.Money> m) {
        moneyList.addAll(m);
        notifyDataSetChanged();
    }

    static class MoneyViewHolder {
        TextView name;
        TextView time;
        TextView type;
        TextView count;
    }
}
