/*
 * Builds the icon-and-label rows of a RecyclerView list. By default the rows come from four
 * built-in icons and the mine_list string array; otherwise they come from arrays the caller
 * supplies. The row count follows the text array, and each row takes the icon at the same index.
 * Each holder listens for taps on its whole row and forwards them, with the row's adapter
 * position, to the listener set through setListener.
 */
package com.rennevel.hiniutrip.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.ResourceUtils;

public class MineListAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;

    private int[] icons = {R.drawable.mine_collection, R.drawable.mine_footprint, R.drawable.mine_commonpeople, R.drawable.mine_settings};

    /**
     * Field initializers run before either constructor body, so this array is loaded even when the
     * two-argument constructor then replaces it.
     */
    private String[] texts = ResourceUtils.getStringArray2(R.array.mine_list);

    public MineListAdapter() {
    }

    /**
     * Rows from the caller's icons and texts (e.g. the wallet list) instead of the mine list.
     */
    public MineListAdapter(int[] icons, String[] texts) {
        this.icons = icons;
        this.texts = texts;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared raw, so the holder is cast back to the type createHolder made.
        bindHolder((MineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MineViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.mine_list_item, null);
        MineViewHolder mineViewHolder = new MineViewHolder(inflate);
        return mineViewHolder;
    }

    public void bindHolder(MineViewHolder holder, int position) {
        // icons must have at least texts.length entries, since both arrays are indexed by the same
        // position.
        holder.icon.setImageResource(icons[position]);
        holder.arrow.setImageResource(R.drawable.mine_arrow);
        holder.label.setText(texts[position]);
    }

    @Override
    public int getItemCount() {
        return texts.length;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView label;
        private ImageView arrow;

        public MineViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.mine_list_image);
            label = (TextView) itemView.findViewById(R.id.mine_list_text);
            arrow = (ImageView) itemView.findViewById(R.id.mine_list_arrow);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition can report
            // RecyclerView.NO_POSITION while the adapter is updating.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
