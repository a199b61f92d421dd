/*
 * Lists the sex options from a string array resource in a RecyclerView and shows a check icon on
 * the option equal to the current value. A tap reports the row's position to the listener. A
 * caller that gets a new value passes it to setSex, which rebinds every row.
 */
package com.rennevel.hiniutrip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;

public class SexAdapter extends RecyclerView.Adapter<SexAdapter.SexViewHolder> {

    /**
     * Must not be null, because onBindViewHolder calls equals on it.
     */
    private String sex;

    private OnItemClickListener listener;

    public SexAdapter(String sex) {
        this.sex = sex;
    }

    @Override
    public SexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_sex_item, parent, false);
        return new SexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SexViewHolder holder, int position) {
        // The array is read again on each bind and in getItemCount, so the item count and the
        // bound text come from the same source.
        String[] res = ResourceUtils.getStringArray2(R.array.sex);
        holder.textView.setText(res[position]);
        LogUtils.log("hiniutrip", sex);
        // Only an exact string match with the array entry shows the check, and every other row
        // hides it.
        if (sex.equals(res[position])) {
            holder.checkIcon.setImageResource(R.drawable.icon_select);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public void setSex(String sex) {
        this.sex = sex;
        notifyDataSetChanged();
    }

    public class SexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        ImageView checkIcon;

        public SexViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.sex_text);
            checkIcon = (ImageView) itemView.findViewById(R.id.sex_ok);
            // The holder itself is the click listener and is set once when the holder is created.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // reports the clicked view together with this holder's position
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the resource array's length.
        return ResourceUtils.getStringArray2(R.array.sex).length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
