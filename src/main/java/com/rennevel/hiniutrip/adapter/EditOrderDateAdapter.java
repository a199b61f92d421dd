/*
 * Lists the selectable dates of an order, one row per batch, showing its label and its status
 * label in parentheses. The status code only changes colour: code "1" paints the status text
 * color_f54944, and every other code keeps both texts color_666666.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.EditOrder;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

public class EditOrderDateAdapter extends BaseAdapter {
    private List<EditOrder.Data.Batch> batches;

    public EditOrderDateAdapter(List<EditOrder.Data.Batch> batches) {
        this.batches = batches;
    }

    @Override
    public int getCount() {
        return batches.size();
    }

    @Override
    public Object getItem(int i) {
        return batches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(),
                    R.layout.layout_edit_order_date_item, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.edit_order_date_item_date);
            holder.statusText = (TextView) convertView.findViewById(R.id.edit_order_date_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EditOrder.Data.Batch batch = batches.get(i);
        String status = batch.getStatus();
        // Both branches set both colours, so a recycled row never keeps the highlight from an
        // earlier batch.
        if ("1".equals(status)) {// 状态为1时，突出显示状态文字
            holder.dateText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            holder.statusText.setTextColor(ResourceUtils.getColor2(R.color.color_f54944));
        } else {
            holder.statusText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            holder.dateText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        }
        String statusString = batch.getStatus_label();
        String dateString = batch.getLabel();
        // The status label is wrapped in parentheses, so a null label shows as "(null)".
        holder.statusText.setText("(" + statusString + ")");
        holder.dateText.setText(dateString);
        return convertView;
    }

    static class ViewHolder {
        TextView dateText;// 日期
        TextView statusText;// 状态
    }
}
