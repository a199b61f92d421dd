/*
 * Binds four fixed reward tasks to list rows: a phone number, an intro, an avatar and an email.
 * Each title comes from the given array, and each task's state comes from WealInfo.Weal as a
 * two-element list of state and points. State "0" shows the points in orange with one icon. State
 * "1" shows the word for "completed" in another colour with a completion icon. Any other state
 * leaves the count and icon as the recycled row had them.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.WealInfo;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

public class WealAdapter extends BaseAdapter {

    /**
     * Its length sets the row count, but only positions 0 to 3 are bound to a task.
     */
    private String[] titles;

    /**
     * Must not be null, and each task list needs at least two entries or get throws.
     */
    private WealInfo.Weal weal;

    public WealAdapter(String[] titles, WealInfo.Weal weal) {
        this.titles = titles;
        this.weal = weal;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WealViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_get_money_item, null, false);
            holder = new WealViewHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.get_money_item_count);
            holder.iconView = (ImageView) convertView.findViewById(R.id.get_money_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.get_money_item_title);
            convertView.setTag(holder);
        } else {
            holder = (WealViewHolder) convertView.getTag();
        }

        String state = "";
        String point = "";

        // Maps each position to a getter: 0 to cellphone, 1 to intro, 2 to avatar and 3 to email.
        // titles must hold at least as many entries as the positions shown.
        if (position == 0) {
            List<String> wealList = weal.getIs_set_cellphone();
            holder.titleView.setText(titles[0]);
            // Index 0 holds the state and index 1 the points.
            state = wealList.get(0);
            point = wealList.get(1);
            // For example, ["0","20"] shows "20" in orange, while ["1","20"] shows the completed
            // text.
            if ("0".equals(state)) {
                holder.countView.setText(point);
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_ffa417));
                holder.iconView.setImageResource(R.drawable.weal_niu_icon);
            } else if ("1".equals(state)) {
                holder.countView.setText("已完成");
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_3dc0bc));
                holder.iconView.setImageResource(R.drawable.weal_complete_icon);
            }
        } else if (position == 1) {
            List<String> wealList = weal.getIs_set_intro();
            holder.titleView.setText(titles[1]);
            state = wealList.get(0);
            point = wealList.get(1);
            if ("0".equals(state)) {
                holder.countView.setText(point);
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_ffa417));
                holder.iconView.setImageResource(R.drawable.weal_niu_icon);
            } else if ("1".equals(state)) {
                holder.countView.setText("已完成");
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_3dc0bc));
                holder.iconView.setImageResource(R.drawable.weal_complete_icon);
            }
        } else if (position == 2) {
            List<String> wealList = weal.getIs_set_avatar();
            holder.titleView.setText(titles[2]);
            state = wealList.get(0);
            point = wealList.get(1);
            if ("0".equals(state)) {
                holder.countView.setText(point);
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_ffa417));
                holder.iconView.setImageResource(R.drawable.weal_niu_icon);
            } else if ("1".equals(state)) {
                holder.countView.setText("已完成");
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_3dc0bc));
                holder.iconView.setImageResource(R.drawable.weal_complete_icon);
            }
        } else if (position == 3) {
            List<String> wealList = weal.getIs_set_email();
            holder.titleView.setText(titles[3]);
            state = wealList.get(0);
            point = wealList.get(1);
            if ("0".equals(state)) {
                holder.countView.setText(point);
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_ffa417));
                holder.iconView.setImageResource(R.drawable.weal_niu_icon);
            } else if ("1".equals(state)) {
                holder.countView.setText("已完成");
                holder.countView.setTextColor(ResourceUtils.getColor2(R.color.color_3dc0bc));
                holder.iconView.setImageResource(R.drawable.weal_complete_icon);
            }
        }

        return convertView;
    }

    /**
     * Caches the three views of each row so recycled rows skip findViewById.
     */
    static class WealViewHolder {
        TextView titleView;
        TextView countView;
        ImageView iconView;
    }
}
