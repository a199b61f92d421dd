// Stand-in for the wzmrecyclerview adapter helpers' view holder (com.mrw.wzmrecyclerview.adapter.ViewHolder):
// one item view, with setters for the views in it by id.
package com.mrw.wzmrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the view, or hides it and frees its space (GONE).
     */
    public void setVisible(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setAdapter(int viewId, ListAdapter adapter) {
        ((AbsListView) itemView.findViewById(viewId)).setAdapter(adapter);
    }

    public void setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView<?>) itemView.findViewById(viewId)).setOnItemClickListener(listener);
    }
}
