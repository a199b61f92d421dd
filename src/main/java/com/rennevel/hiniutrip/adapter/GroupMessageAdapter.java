/*
 * Feeds a list view of notification messages, all of one category fixed at construction, using
 * three row layouts chosen in getItemViewType. Type 1 is a text row with a full timestamp, type 2
 * a picture row under a day heading, and type 0 a text row with both a timestamp and a day
 * heading. getView inflates or recycles the layout for that type and binds title, body, time and
 * cover. It also wires a details link that opens a web page, a tour or an order according to the
 * message's target_type. Day headings compare each row's date with the row above it, so they
 * depend on the list's order. appendMessages adds rows at the end.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.rennevel.hiniutrip.bean.GroupMessage.Data.Message;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.OrderDetailActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("all")
public class GroupMessageAdapter extends BaseAdapter {

    /**
     * The constructor's list, held by reference; appendMessages adds to it in place.
     */
    private List<Message> messages;
    /**
     * Day-only pattern used by every row for the heading comparison; its yyyy-MM-dd output is what
     * split("-") takes apart.
     */
    private SimpleDateFormat dateFormat;
    private Context          context;
    /**
     * One category label for all rows, so it alone decides the row type, except for the two labels
     * that also look at the cover.
     */
    private String           messageType;
    /**
     * May stay null; the click handlers check it only when a link is tapped, so it can be set at
     * any time.
     */
    private MessageClickListener listener;

    public GroupMessageAdapter(List<Message> messages, String messageType, Context context) {
        this.messages = messages;
        this.messageType = messageType;
        this.context = context;
        // Built once per adapter and reused by every getView call, while display formatters are
        // made per row.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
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
    public int getViewTypeCount() {
        // BaseAdapter reports one view type, so this gives 3, covering the values 0, 1 and 2 that
        // getItemViewType returns. The list view keeps a separate pool of recycled views for each
        // type.
        return super.getViewTypeCount() + 2;//插入多种布局
    }

    @Override
    public int getItemViewType(int position) {

        Message message = (Message) this.getItem(position);
        // messageType is fixed for the whole adapter, so with the two labels tested first every
        // row is type 1 whatever its content. With the next two labels, a message with a non-empty
        // cover gets the picture layout (2), and one without falls to type 0, as any other label does.
        if ("订单通知".equals(messageType) || "行程动态".equals(messageType)) {
            return 1;
        } else if (("活动提醒".equals(messageType) && !TextUtils.isEmpty(message.getCover())) ||
                ("福利消息".equals(messageType) && !TextUtils.isEmpty(message.getCover()))) {
            return 2;
        } else if ("活动提醒".equals(messageType) && TextUtils.isEmpty(message.getCover()) ||
                ("福利消息".equals(messageType) && TextUtils.isEmpty(message.getCover()))) {
            return super.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = messages.get(position);
        TextViewHolder holder = null;
        PicViewHolder picHolder = null;
        TextTimeViewHolder timeHolder = null;
        // Computed first because both the layout to inflate and the holder class read from the tag
        // depend on it.
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 1) {
                convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate
                        (R.layout.layout_group_message_text,
                                null, false);
                holder = new TextViewHolder();
                holder.description = (TextView) convertView.findViewById(R.id.group_message_des);
                holder.detail = (TextView) convertView.findViewById(R.id.group_message_detail);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.group_message_detail_ll);
                holder.time = (TextView) convertView.findViewById(R.id.group_message_time);
                holder.title = (TextView) convertView.findViewById(R.id.group_message_title);
                holder.divider = convertView.findViewById(R.id.group_message_line);
                convertView.setTag(holder);

            } else if (type == 2) {
                convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate
                        (R.layout.layout_group_message_pic,
                                null, false);
                picHolder = new PicViewHolder();

                picHolder.description = (TextView) convertView.findViewById(R.id.group_message_pic_des);
                picHolder.detail = (TextView) convertView.findViewById(R.id.group_message_pic_detail);
                picHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.group_message_pic_detail_ll);
                picHolder.image = (ImageView) convertView.findViewById(R.id.group_message_pic_image);
                picHolder.time = (TextView) convertView.findViewById(R.id.group_message_pic_time);
                picHolder.title = (TextView) convertView.findViewById(R.id.group_message_pic_title);
                picHolder.divider = convertView.findViewById(R.id.group_message_line);

                convertView.setTag(picHolder);

            } else if (type == 0) {//纯文本类型
                convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate
                        (R.layout.layout_group_message_text_time,
                                null, false);
                timeHolder = new TextTimeViewHolder();
                timeHolder.description = (TextView) convertView.findViewById(R.id.group_message_des);
                timeHolder.detail = (TextView) convertView.findViewById(R.id.group_message_detail);
                timeHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.group_message_detail_ll);
                timeHolder.time = (TextView) convertView.findViewById(R.id.group_message_time);
                timeHolder.title = (TextView) convertView.findViewById(R.id.group_message_title);
                timeHolder.divider = convertView.findViewById(R.id.group_message_line);
                timeHolder.picTime = (TextView) convertView.findViewById(R.id.group_message_pic_time);
                convertView.setTag(timeHolder);

            }
        } else {
            // The list view only hands back a recycled view of the type it was created for, which
            // is what keeps each cast of the tag matching.
            if (type == 1) {
                holder = (TextViewHolder) convertView.getTag();
            } else if (type == 2) {
                picHolder = (PicViewHolder) convertView.getTag();
            } else if (type == 0) {
                timeHolder = (TextTimeViewHolder) convertView.getTag();
            }
        }

        // Read into finals so the click handlers below keep this row's values after getView
        // returns.
        final String description = message.getBody();
        final String cover = message.getCover();
        final String created_at = message.getCreated_at();
        final String title = message.getTitle();
        final String target_param = message.getTarget_param();
        final String target_type = message.getTarget_type();
        final String id = message.getId();

        String time = null;
        if (type == 1) {
            holder.description.setText(description);
            holder.title.setText(title);
            //展示时间
            if (!TextUtils.isEmpty(created_at)) {
                // created_at holds seconds since the epoch as text, and SimpleDateFormat.format
                // takes milliseconds, so 1500000000 becomes 1500000000000. An empty value hides
                // the time instead, and a non-numeric one makes parseLong throw.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                time = sdf.format(Long.parseLong(created_at) * 1000);//必须乘1000
                holder.time.setText(time);
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            //当类型为零时取消布局,类型为零说明没有跳过去的路径
            if ("0".equals(target_type)) {
                holder.detailLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                // Any other value shows the link again, undoing a GONE left on this recycled view.
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            //消息查看详情
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before navigation, so it hears of the tap even when
                    // target_type matches no case below.
                    if (listener != null) {
                       listener.onMessageClick(id);
                    }
                    Intent intent;
                    // Values 1, 2 and 3 each open one screen, passing target_param under the key
                    // url, id or orderid; any other number does nothing.
                    switch (Integer.parseInt(target_type)) {
                        case 1://跳出
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    MessageWebViewActivity
                                            .class);
                            intent.putExtra("url", target_param);
                            context.startActivity(intent);
                            break;
                        case 2://跳行程
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    TourDetailActivity.class);
                            intent.putExtra("id", target_param);
                            context.startActivity(intent);
                            break;
                        case 3://跳订单
                            intent = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity
                                    .class);
                            intent.putExtra("orderid", target_param);
                            context.startActivity(intent);
                            break;
                    }
                }
            });

        } else if (type == 2) {
            picHolder.description.setText(description);
            String picTime = null;
            // The first row has no row above to compare with, so its heading shows whenever it has
            // a date, in the dotted yyyy.MM.dd form.
            if (position == 0) {//展示时间特殊处理
                if (!TextUtils.isEmpty(created_at)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    picTime = sdf.format(Long.parseLong(created_at) * 1000);//必须乘1000
                    picHolder.time.setText(picTime);
                    picHolder.time.setVisibility(View.VISIBLE);
                } else {
                    // Hidden when empty so a recycled view does not keep another message's
                    // heading.
                    picHolder.time.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(created_at)) {
                picHolder.time.setVisibility(View.GONE);
            } else {
                // An empty created_at on the previous row counts as a different day. The previous
                // row may be of any view type.
                String def = dateFormat.format(Long.parseLong(created_at) * 1000);//必须乘1000
                String[] defArr = def.split("-");
                // position - 1 never goes below 0 here, because position 0 took the first branch.
                String created_at_before = messages.get(position - 1).getCreated_at();
                String def_before = TextUtils.isEmpty(created_at_before) ? "" :
                        dateFormat.format(Long.parseLong(created_at_before) * 1000);
                // When the previous date is empty, split gives the one-element array [""]; the
                // year test fails first, so the && chain never reads index 1 or 2.
                String[] defArrBefore = def_before.split("-");
                // On the same day as the row above, the heading is hidden so one heading covers a
                // run of same-day rows. Otherwise def is shown, in dateFormat's dashed form rather
                // than the first row's dotted one.
                if (defArr[0].equals(defArrBefore[0]) && defArr[1].equals(defArrBefore[1]) &&
                        defArr[2].equals(defArrBefore[2])) {
                    picHolder.time.setVisibility(View.GONE);
                } else {
                    picHolder.time.setText(def);
                    picHolder.time.setVisibility(View.VISIBLE);
                }

            }

            picHolder.title.setText(title);
            com.bumptech.glide.Glide.with(context).load(cover).placeholder(R.drawable.ic_place).into(picHolder.image);
            picHolder.image.setVisibility(View.VISIBLE);

            //当类型为零时取消布局,类型为零说明没有跳过去的路径
            if ("0".equals(target_type)) {
                picHolder.detailLayout.setVisibility(View.GONE);
                picHolder.divider.setVisibility(View.GONE);
            } else {
                picHolder.detailLayout.setVisibility(View.VISIBLE);
                picHolder.divider.setVisibility(View.VISIBLE);
            }
            //消息查看详情
            picHolder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picture rows navigate with the same three cases but do not call the
                    // MessageClickListener.
                    Intent intent;
                    switch (Integer.parseInt(target_type)) {
                        case 1://跳出
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    MessageWebViewActivity
                                            .class);
                            intent.putExtra("url", target_param);
                            context.startActivity(intent);
                            break;
                        case 2://跳行程
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    TourDetailActivity.class);
                            intent.putExtra("id", target_param);
                            context.startActivity(intent);
                            break;
                        case 3://跳订单
                            intent = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity
                                    .class);
                            intent.putExtra("orderid", target_param);
                            context.startActivity(intent);
                            break;
                    }
                }
            });

        } else if (type == 0) {
            timeHolder.description.setText(description);
            timeHolder.title.setText(title);

            //展示时间
            if (!TextUtils.isEmpty(created_at)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                time = sdf.format(Long.parseLong(created_at) * 1000);//必须乘1000
                timeHolder.time.setText(time);
                timeHolder.time.setVisibility(View.VISIBLE);
            } else {
                timeHolder.time.setVisibility(View.GONE);
            }

            // Besides the full timestamp, type 0 rows carry a day heading in picTime, decided as
            // for picture rows; time is reused to hold the first row's dotted date.
            if (position == 0) {//展示时间特殊处理
                if (!TextUtils.isEmpty(created_at)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    time = sdf.format(Long.parseLong(created_at) * 1000);//必须乘1000
                    timeHolder.picTime.setText(time);
                    timeHolder.picTime.setVisibility(View.VISIBLE);
                } else {
                    timeHolder.picTime.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(created_at)) {
                timeHolder.picTime.setVisibility(View.GONE);
            } else {
                // As with picture rows, an empty previous created_at counts as a different day.
                String def = dateFormat.format(Long.parseLong(created_at) * 1000);//必须乘1000
                String[] defArr = def.split("-");
                // The previous date comes from the list, not from a view, so the check works
                // whatever type the row above has and whether or not it is on screen.
                String created_at_before = messages.get(position - 1).getCreated_at();
                String def_before = TextUtils.isEmpty(created_at_before) ? "" :
                        dateFormat.format(Long.parseLong(created_at_before) * 1000);
                String[] defArrBefore = def_before.split("-");
                if (defArr[0].equals(defArrBefore[0]) && defArr[1].equals(defArrBefore[1]) &&
                        defArr[2].equals(defArrBefore[2])) {
                    timeHolder.picTime.setVisibility(View.GONE);
                } else {
                    timeHolder.picTime.setText(def);
                    timeHolder.picTime.setVisibility(View.VISIBLE);
                }

            }

            //当类型为零时取消布局,类型为零说明没有跳过去的路径
            if ("0".equals(target_type)) {
                timeHolder.detailLayout.setVisibility(View.GONE);
                timeHolder.divider.setVisibility(View.GONE);
            } else {
                timeHolder.detailLayout.setVisibility(View.VISIBLE);
                timeHolder.divider.setVisibility(View.VISIBLE);
            }
            //消息查看详情
            timeHolder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as text rows: listener first, then navigation.
                    if (listener != null) {
                        listener.onMessageClick(id);
                    }
                    Intent intent;
                    switch (Integer.parseInt(target_type)) {
                        case 1://跳出
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    MessageWebViewActivity
                                            .class);
                            intent.putExtra("url", target_param);
                            context.startActivity(intent);
                            break;
                        case 2://跳行程
                            intent = new Intent(RenneVelApplication.getInstance(),
                                    TourDetailActivity.class);
                            intent.putExtra("id", target_param);
                            context.startActivity(intent);
                            break;
                        case 3://跳订单
                            intent = new Intent(RenneVelApplication.getInstance(), OrderDetailActivity
                                    .class);
                            intent.putExtra("orderid", target_param);
                            context.startActivity(intent);
                            break;
                    }
                }
            });


        }
        return convertView;
    }

    /**
     * Adds in place to the list the adapter reads and asks the view to redraw; the first new row
     * gets its heading by comparing with the old last row.
     */
    public void appendMessages(List<Message> messages) {
        this.messages.addAll(messages);
        this.notifyDataSetChanged();
    }

    static class TextViewHolder {
        private TextView description;
        private TextView time;
        private TextView title;
        private TextView detail;
        private View divider;
        private LinearLayout detailLayout;
    }

    /**
     * Holder for the type 2 layout; its divider uses the same id as in the text layouts.
     */
    static class PicViewHolder {
        private ImageView image;
        private TextView time;
        private TextView description;
        private TextView title;
        private TextView detail;
        private View divider;
        private LinearLayout detailLayout;
    }

    /**
     * Holder for the type 0 layout, which has both a time view and the group_message_pic_time
     * heading view, kept as picTime.
     */
    static class TextTimeViewHolder {
        private TextView description;
        private TextView picTime;
        private TextView time;
        private TextView title;
        private TextView detail;
        private View divider;
        private LinearLayout detailLayout;
    }



    /**
     * Callback for a tapped details link in text rows, given the message id.
     */
    public interface MessageClickListener{
        void onMessageClick(String id);
    }
    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setMessageClickListener(MessageClickListener listener){
        this.listener = listener;
    }
}
