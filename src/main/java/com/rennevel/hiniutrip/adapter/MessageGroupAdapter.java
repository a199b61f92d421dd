/*
 * Binds message groups to rows showing icon, title, label, unread count and time. A tap on a row's
 * group layout is reported to the GroupClickListener as the group's id. The holder looks up its
 * views and registers itself as the row tag in its constructor, so a recycled row gets it back
 * from getTag.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.widget.swipelayout.SwipeListLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息分组
 */
public class MessageGroupAdapter extends BaseAdapter {

    static class GroupViewHolder {
        private TextView badge;
        TextView description, title;
        private TextView time;
        ImageView icon;
        private LinearLayout groupLayout;
        private View placeholderTop, placeholderBottom;
        /**
         * Runs once per inflated row; storing itself in the tag is what lets getView recover it
         * for recycled rows.
         */
        public GroupViewHolder(View convertView) {
            description = (TextView) convertView.findViewById(R.id.message_group_des);
            icon = (ImageView) convertView.findViewById(R.id.message_group_image);
            title = (TextView) convertView.findViewById(R.id.message_group_name);
            badge = (TextView) convertView.findViewById(R.id.message_group_point);
            time = (TextView) convertView.findViewById(R.id.message_group_time);
            groupLayout = (LinearLayout) convertView.findViewById(R.id.group_ll);
            convertView.setTag(this);
        }
    }
    private Context context;
    private List<GroupList.Data.Message> messages;
    private Set<SwipeListLayout> swipeLayouts = new HashSet<>();
    private MessageItemClickListener itemListener;

    public MessageGroupAdapter(List<GroupList.Data.Message> messages, Context context) {
        this.messages = messages;
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_message_swipe_content, parent, false);

            viewHolder = new GroupViewHolder(convertView);

        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        final GroupList.Data.Message message = messages.get(position);
        String icon = message.getIcon();
        String title =message.getTitle();
        String label = message.getLabel();
        String notRead = message.getCount_un_read();
        String createdAt = message.getCreated_at();
        // count_un_read must be empty or a decimal integer, since Integer.parseInt throws on
        // anything else. A positive count such as "3" shows the badge. Zero, negatives and empty
        // hide it with INVISIBLE, so its space is kept.
        if (!TextUtils.isEmpty(notRead)) {
            if (Integer.parseInt(notRead) > 0) {
                viewHolder.badge.setText(notRead);
                viewHolder.badge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badge.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.badge.setVisibility(View.INVISIBLE);
        }
        // created_at is read as seconds and scaled to milliseconds for DateUtil, so "1500000000"
        // becomes 1500000000000L in long arithmetic. An empty value hides the time but keeps its
        // space.
        if (!TextUtils.isEmpty(createdAt)) {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(DateUtil.formatDate(Long.parseLong(createdAt) *1000L));
        } else {
            viewHolder.time.setVisibility(View.INVISIBLE);
        }
        viewHolder.title.setText(title);
        viewHolder.description.setText(label);
        // Glide shows ic_place while loading and again if the load fails.
        com.bumptech.glide.Glide.with(context).load(icon).placeholder(R.drawable.ic_place).error(R.drawable.ic_place).into(viewHolder.icon);
        // The listener is replaced on each bind and reads groupClickListener only when tapped, so
        // a listener set after binding still receives taps.
        viewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupClickListener != null) {
                    groupClickListener.onGroupClick(message.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * Swaps in the caller's list by reference instead of copying it, then refreshes the rows.
     */
    public void setMessages(List<GroupList.Data.Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    private GroupClickListener groupClickListener;
    public void setGroupClickListener(GroupClickListener listener) {
        this.groupClickListener = listener;
    }
    public interface GroupClickListener{
        void onGroupClick(String groupId);
    }


    public interface MessageItemClickListener {
        void onItemClick(String id);
    }
}
