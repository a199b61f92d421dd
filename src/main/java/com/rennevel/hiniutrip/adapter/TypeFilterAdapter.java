/*
 * RecyclerView adapter for a row of option filters, with a fixed "全部" label at position 0 followed
 * by one entry per item. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and
 * bindHolder. bindHolder sets each label and colours it by whether the item's id is in
 * selectedIds, highlighting the leading entry only while nothing is selected. An optional click
 * listener receives the layout position, so position 0 means the leading entry and position n
 * means items.get(n - 1).
 */
package com.rennevel.hiniutrip.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

public class TypeFilterAdapter extends RecyclerView.Adapter{
    private Activity activity;
    private List<HomeType.Data.Option.Item> items;
    private List<String> selectedIds;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on as inflateHolder's position parameter, which that method does not
        // read; every row uses one layout.
        return inflateHolder(parent, viewType);
    }

    public TypeFilterAdapter(Activity activity, List<HomeType.Data.Option.Item> items, List<String> selectIds) {
        this.activity = activity;
        this.items = items;
        this.selectedIds = selectIds;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_text, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra row is the leading entry, so an empty items list still yields one row.
        return this.items.size() + 1;
    }

    public void bindHolder(final ViewHolder holder, int position) {
        if (position == 0) {
            holder.labelText.setText("全部");
        } else {
            // Shifted by one because position 0 is the leading entry.
            holder.labelText.setText(this.items.get(position - 1).getLabel());
        }
        // Every branch sets a colour, so a recycled holder never keeps the previous row's
        // highlight.
        if (position > 0 && this.selectedIds != null && this.selectedIds.size() > 0) {
            if (this.selectedIds.contains(this.items.get(position - 1).getId())) {
                holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            } else {
                holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            }
        } else if((this.selectedIds == null || this.selectedIds.size() == 0) && position == 0) {
            holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
        }else if((this.selectedIds != null && this.selectedIds.size() > 0) && position == 0) {
            holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        }else{
            holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        }

        // The listener is read at bind time, so setItemClickListener must be called before rows
        // are bound, or be followed by a redraw, for clicks to reach it.
        if (this.listener != null) {
            holder.labelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the click happens rather than captured at
                    // bind time, so it stays correct if the row has moved since.
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }



    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public ViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.home_type_tab_text);
        }
    }

    /**
     * Callers get the clicked view and its position, with the leading entry counted as position 0.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
