/*
 * Feeds a chat list with the messages of one customer-service session that was opened from an
 * order. The constructor copies each incoming FromToMessage into a MyFromToMessage, optionally
 * adds one synthetic order card built from the tags, description and chat id, and sorts everything
 * by time. For each position, getRow turns the message's row id and sender side into a ChatRowType
 * key and looks up the registered row, which inflates or reuses the view. getView then decides
 * whether to show a timestamp header and lets the row bind the data. The context must be a
 * ChatActivity, because the constructor and the order row both cast it.
 */
package com.rennevel.hiniutrip.imkefu.chat.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennevel.hiniutrip.bean.MyFromToMessage;
import com.rennevel.hiniutrip.imkefu.utils.ChatManager;
import com.rennevel.hiniutrip.imkefu.utils.TimeFormatter;
import com.rennevel.hiniutrip.imkefu.chat.ChatActivity;
import com.rennevel.hiniutrip.imkefu.chat.holder.ChatRowHolder;
import com.rennevel.hiniutrip.imkefu.chat.listener.ChatItemClickListener;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRow;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowBase;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowEight;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowFive;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowFour;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowNine;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowOne;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowSeven;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowSix;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowTen;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowThree;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowTwo;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowType;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowUtil;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OrderChatAdapter extends BaseAdapter {
    /**
     * Backing list, built once in the constructor and kept in ascending when order; ListView
     * positions index straight into it.
     */
    private List<MyFromToMessage> messages = new ArrayList<>();
    private Context context;
    private String sessionId;
    private String chatId;
    private String description;
    private List<String> tags;
    /**
     * Timestamp given to the order card, which decides where the sort places it among the real
     * messages.
     */
    private long time;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * messageList must be non-null and every message needs a non-null when, because the loop
     * iterates the list and the sort unboxes when. The order card is added only when tags has at
     * least one entry; with null or empty tags the list holds just the copied messages.
     */
    public OrderChatAdapter(Context context, List<FromToMessage> messageList, String chatId, String description, List<String> tags, String sessionId, long time) {
        this.context = context;
        messages.clear();
        this.sessionId = sessionId;
        this.chatId = chatId;
        this.description = description;
        this.tags = tags;
        this.time = time;
        if (tags != null && tags.size() > 0) {
            MyFromToMessage tagFromToMessage = new MyFromToMessage();
            tagFromToMessage.tags = tags;
            tagFromToMessage.des = description;
            tagFromToMessage.id = chatId;
            //订单row
            tagFromToMessage.type = "6";
            tagFromToMessage.msgType = "6";
            // userType "0" marks the card as sent by the local user, so getRow picks the T variant
            // of its row key.
            tagFromToMessage.userType = "0";
            tagFromToMessage.sendState = "true";
            tagFromToMessage.when = time;
            messages.add(tagFromToMessage);
        }
        for (FromToMessage message : messageList) {
            // Field-by-field copy into the app's subclass, so the list holds a single element type
            // that can also carry the order fields; fields not assigned here keep their defaults.
            MyFromToMessage myFromToMessage = new MyFromToMessage();
            myFromToMessage.fileProgress = message.fileProgress;
            myFromToMessage.sendState = message.sendState;
            myFromToMessage.filePath = message.filePath;
            myFromToMessage.fileName = message.fileName;
            myFromToMessage.msgType = message.msgType;
            myFromToMessage._id = message._id;
            myFromToMessage.deviceInfo = message.deviceInfo;
            myFromToMessage.displayName = message.displayName;
            myFromToMessage.exten = message.exten;
            myFromToMessage.fileDownLoadStatus = message.fileDownLoadStatus;
            myFromToMessage.fileProgress = message.fileProgress;
            myFromToMessage.fileSize = message.fileSize;
            myFromToMessage.fileUpLoadStatus = message.fileUpLoadStatus;
            myFromToMessage.from = message.from;
            myFromToMessage.iframeHeight = message.iframeHeight;
            myFromToMessage.iframeWidth = message.iframeWidth;
            myFromToMessage.im_icon = message.im_icon;
            myFromToMessage.investigates = message.investigates;
            myFromToMessage.message = message.message;
            myFromToMessage.msgType = message.msgType;
            myFromToMessage.recordTime = message.recordTime;
            myFromToMessage.sendState = message.sendState;
            myFromToMessage.sessionId = message.sessionId;
            myFromToMessage.showHtml = message.showHtml;
            myFromToMessage.tonotify = message.tonotify;
            myFromToMessage.type = message.type;
            myFromToMessage.unread = message.unread;
            myFromToMessage.userType = message.userType;
            myFromToMessage.voiceSecond = message.voiceSecond;
            myFromToMessage.voiceText = message.voiceText;
            myFromToMessage.when = message.when;
            messages.add(myFromToMessage);
        }
        // Sorts ascending by when. Collections.sort is stable, so a real message with the same
        // when as the order card stays after it, because the card was added first.
        Collections.sort(messages, new Comparator<MyFromToMessage>() {
            @Override
            public int compare(MyFromToMessage myFromToMessage, MyFromToMessage t1) {
                return myFromToMessage.when > t1.when ? 1 : (myFromToMessage.when.longValue() == t1.when.longValue() ? 0 : -1);

            }
        });
        // rowTypes must exist before registerRows fills it. The listener takes the activity, so a
        // context of any other type throws ClassCastException here.
        rowTypes = new HashMap<>();
        clickListener = new ChatItemClickListener((ChatActivity) context, null);
        registerRows();
    }

    /**
     * 注册适配器
     */
    void registerRows() {
        // Keys are the ids that ChatRowType entries resolve to in getRow; id 11 maps to the order
        // card row, and a type whose id is not registered here makes getRow return null.
        rowTypes.put(1, new ChatRowOne(1));
        rowTypes.put(2, new ChatRowTwo(2));
        rowTypes.put(3, new ChatRowThree(3));
        rowTypes.put(4, new ChatRowFour(4));
        rowTypes.put(5, new ChatRowFive(5));
        rowTypes.put(6, new ChatRowSix(6));
        rowTypes.put(7, new ChatRowSeven(7));
        rowTypes.put(8, new ChatRowEight(8));
        rowTypes.put(9, new ChatRowNine(9));
        rowTypes.put(10, new ChatRowTen(10));
        rowTypes.put(11, new OrderInfoRow(11));
    }

    /**
     * -1 means nothing is selected; clearSelection restores it.
     */
    public int selectedPosition = -1;// 选中的位置

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public MyFromToMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they carry no identity of the message itself.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MyFromToMessage message = getMessage(position);
        // userType "0" selects the sent (T) variant. The returned type must stay below
        // getViewTypeCount, as ListView requires for recycling.
        return getRow(ChatRowUtil.getRowId(message), message.userType.equals("0")).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // One slot per ChatRowType entry plus one; OrderInfoRow reports ORDER_ROW_TRANSMIT's
        // ordinal, which lies inside this range.
        return ChatRowType.values().length + 1;
    }

    protected View.OnClickListener clickListener;// click event

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FromToMessage message = getMessage(position);
        if (message == null) {
            return null;
        }
        ChatRow row = getRow(ChatRowUtil.getRowId(message), message.userType.equals("0"));
        // ListView passes back a convertView of the same view type, so the row can reuse it and
        // its holder tag instead of inflating again.
        convertView = row.createView(LayoutInflater.from(context), convertView);
        ChatRowHolder holder = (ChatRowHolder) convertView.getTag();
        boolean isShow = false;
        if (position == 0) {
            isShow = true;
        }
        if (position != 0) {
            FromToMessage lastMessage = getMessage(position - 1);
            long interval = message.when - lastMessage.when;
            // A header shows on the first row and whenever the gap to the previous message is at
            // least 180000 ms (three minutes). For example, 10:00:00 followed by 10:02:59 hides
            // it, and 10:00:00 followed by 10:03:00 shows it.
            if (interval >= 180000) {
                isShow = true;
            }
        }
        if (isShow) {
            holder.getTimeView().setVisibility(View.VISIBLE);
            String timeStr = TimeFormatter.format(message.when, 3).trim();
            holder.getTimeView().setText(timeStr);
            holder.getTimeView().setPadding(6, 2, 6, 2);
        } else {
            // Hiding it explicitly matters because a recycled view may still show the header from
            // an earlier position.
            holder.getTimeView().setVisibility(View.GONE);
        }
        // Row-specific binding runs last, after the header is set, and receives the adapter's
        // session id.
        row.bindView(context, holder, message, position, sessionId);
        return convertView;
    }

    private HashMap<Integer, ChatRowBase> rowTypes;

    public ChatRow getRow(int rowId, boolean isSend) {
        // The key is "C" plus the row id plus "T" for sent or "R" for received; for example, row
        // id 3 sent by the user gives "C3T". ChatRowType.fromValue maps the key to an entry whose
        // id selects the registered row.
        StringBuilder builder = new StringBuilder("C");
        builder.append(rowId);
        if (isSend)
            builder.append("T");
        else
            builder.append("R");
        ChatRowType type = ChatRowType.fromValue(builder.toString());
        return (ChatRow) rowTypes.get(type.getId());
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void clearSelection() {
        // Resets the local selection and also clears the current item held by
        // ChatManager.getInstance().
        selectedPosition = -1;
        // 清空选中
        ChatManager.getInstance().clearCurrent();
    }
}
