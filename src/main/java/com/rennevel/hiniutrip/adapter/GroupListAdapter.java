/*
 * Shows message groups as title-and-label rows. A tap goes to the click listener to open that
 * group's messages, and a long press goes to the data listener to delete the group. The whole list
 * is replaced through setData. The click listener is fixed at construction; the delete listener is
 * set later through setListener and may stay null.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.GroupList;

import java.util.List;

/**
 * 消息分组列表：点击打开分组消息，长按删除分组
 */
public class GroupListAdapter extends BaseAdapter {
    private List<GroupList.Data.Group> groups;
    private Context context;
    private OnGroupClickListener clickListener;
    private OnGroupDataListener dataListener;

    public GroupListAdapter(List<GroupList.Data.Group> groups, Context context, OnGroupClickListener clickListener) {
        this.groups = groups;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is used, so both TextViews are looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_message_swipe_content, parent, false);
        }
        // final so that the listeners below capture this row's group; they are reattached on each
        // bind, so a recycled row never keeps the previous group's id.
        final GroupList.Data.Group group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.message_group_name)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.message_group_des)).setText(group.getLabel());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is never null-checked, so the constructor needs a non-null
                // listener.
                clickListener.openGroupMessageList(group.getId());
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Until setListener has been called, a long press triggers nothing.
                if (dataListener != null) {
                    dataListener.deleteGroup(group.getId());
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }

    public void setListener(OnGroupDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setData(List<GroupList.Data.Group> groups) {
        // The caller's list itself is kept, so the caller's later edits show after the next
        // refresh.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public interface OnGroupClickListener {
        void openGroupMessageList(String groupId);
    }

    public interface OnGroupDataListener {
        void deleteGroup(String groupId);
    }
}
