package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.GroupList;

import java.util.List;

/**
 * 消息分组列表（MessageActivity）：点击打开分组消息，长按删除分组
 */
public class GroupListAdapter extends BaseAdapter {

    private List<GroupList.Data.Group> groups;
    private Context context;
    private OnGroupDataListener dataListener;
    private OnGroupClickListener clickListener;

    public GroupListAdapter(List<GroupList.Data.Group> groups, Context context, OnGroupDataListener dataListener) {
        this.groups = groups;
        this.context = context;
        this.dataListener = dataListener;
    }

    public void setListener(OnGroupClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(List<GroupList.Data.Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_message_swipe_content, parent, false);
        }
        final GroupList.Data.Group group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.message_group_name)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.message_group_des)).setText(group.getLabel());
        convertView.findViewById(R.id.message_group_time).setVisibility(View.INVISIBLE);
        TextView badge = (TextView) convertView.findViewById(R.id.message_group_point);
        String notRead = group.getCount_un_read();
        if (!TextUtils.isEmpty(notRead) && Integer.parseInt(notRead) > 0) {
            badge.setText(notRead);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
        Glide.with(context).load(group.getIcon()).placeholder(R.drawable.ic_place).error(R.drawable.ic_place)
                .into((ImageView) convertView.findViewById(R.id.message_group_image));
        View row = convertView.findViewById(R.id.group_ll);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.openGroupMessageList(group.getId());
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dataListener.deleteGroup(group.getId());
                return true;
            }
        });
        return convertView;
    }

    public interface OnGroupClickListener {
        void openGroupMessageList(String groupId);
    }

    public interface OnGroupDataListener {
        void deleteGroup(String groupId);
    }
}
