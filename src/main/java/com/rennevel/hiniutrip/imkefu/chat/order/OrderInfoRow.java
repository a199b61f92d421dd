/*
 * Draws the order card that OrderChatAdapter inserts into a session: a description, up to three
 * tags that fit on one line, and a start-order button. createView inflates the layout only when
 * there is no view to reuse and attaches an OrderInfoHolder as its tag. onBindView then fills that
 * holder from a MyFromToMessage and hands the common row work to bindRow.
 */
package com.rennevel.hiniutrip.imkefu.chat.order;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.MyFromToMessage;
import com.rennevel.hiniutrip.imkefu.chat.ChatActivity;
import com.rennevel.hiniutrip.imkefu.chat.holder.ChatRowHolder;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRow;
import com.rennevel.hiniutrip.imkefu.chat.chatrow.ChatRowType;
import com.rennevel.hiniutrip.ui.activity.EditOrderActivity;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.List;

public class OrderInfoRow extends ChatRow {

    private int rowType;

    public OrderInfoRow(int type) {
        super(type);
        rowType = type;
    }

    @Override
    public boolean onCreateContextMenu(ContextMenu contextmenu, View view, FromToMessage message) {
        // Returning false adds no context menu entries for the card.
        return false;
    }

    @Override
    protected void onBindView(final Context context, ChatRowHolder baseHolder, FromToMessage message, final int position) {
        // Both casts assume this row was fed MyFromToMessage objects through an OrderInfoHolder,
        // as OrderChatAdapter and createView provide.
        OrderInfoHolder holder = (OrderInfoHolder) baseHolder;
        final MyFromToMessage fromToMessage = (MyFromToMessage) message;
        if (fromToMessage != null) {
            holder.getInfoText().setText(fromToMessage.des);
            final LinearLayout tagLayout = holder.getTagLayout();
            // Cleared first because a reused view still holds the previous card's tags.
            tagLayout.removeAllViews();
            addTagViews(fromToMessage.tags, tagLayout);
            holder.getStartOrderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-in users go to the order editor with the card's id; all others are
                    // sent to the login screen with a page extra instead.
                    if (AuthRequest.isLoggedIn()) {
                        Intent intent = new Intent(context, EditOrderActivity.class);
                        intent.putExtra("id", fromToMessage.id);
                        context.startActivity(intent);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("page", 546);
                        context.startActivity(i);
                    }
                }
            });
            // The session id comes from the activity's presenter, so the context must be a
            // ChatActivity.
            bindRow(position, holder, fromToMessage, ((ChatActivity) context).getChatPresenter().getSessionId());
        }
    }

    private void addTagViews(List<String> tags, LinearLayout tagLayout) {
        LinearLayout layout = new LinearLayout((RenneVelApplication.getInstance()));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        // The width budget is the screen width minus 30dp. On a 1080px screen at density 3 it
        // starts at 990px; tags measuring 400, 400 and 300px use up the first two, leave 190px,
        // and the third one stops the loop.
        float mysum = ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ResourceUtils.dpToPx(8), 0);

        // At most three tags are shown; tags must be non-null.
        int max = tags.size() >= 3 ? 3 : tags.size();
        for (int i = 0; i < max; i++) {
            String tag = tags.get(i);
            TextView tagView = (TextView) View.inflate(RenneVelApplication.getInstance(), R.layout.batch_textview, null);
            tagView.setText(tag);
            tagView.setLayoutParams(params);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the tag's natural width before
            // it is attached.
            tagView.measure(0, 0);
            if (mysum >= tagView.getMeasuredWidth() && mysum >= tagView.getMeasuredWidth()) {
                mysum -= tagView.getMeasuredWidth();
                if (layout.getChildCount() == 0) {
                    layout.addView(tagView);
                } else {
                    layout.addView(tagView);
                }
            } else {
                // Stops at the first tag that does not fit, so any later, shorter tags are dropped
                // too.
                break;
            }
        }
        // All tags sit in one LinearLayout row, which is horizontal by default.
        tagLayout.addView(layout);
    }

    @Override
    public View createView(final LayoutInflater inflater, View view) {
        if (view == null) {
            // Inflated with a null parent. Only new views get a holder; reused views keep theirs.
            view = inflater.inflate(R.layout.kf_chat_row_order_info, null);
            view.setTag(new OrderInfoHolder(rowType).initOrderInfoViews(view, false));
        }
        return view;
    }

    @Override
    public int getViewType() {
        // Every card gets the same view type regardless of sender, so ListView only hands back
        // views inflated from this layout.
        return ChatRowType.ORDER_ROW_TRANSMIT.ordinal();
    }
}
