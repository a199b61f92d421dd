/*
 * Shows a customer-service chat built on ChatPresenter. initIntent copies the visitor, client,
 * avatar and product extras, initEvents finds the list and input, initListeners wires the send
 * button, and initData creates the presenter and draws the conversation. initData needs initIntent
 * and initEvents to have run first, since it reads the extras and chatList. The first load and
 * every send rebuild the whole list through showMessages.
 */
package com.rennevel.hiniutrip.imkefu.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.imkefu.chat.order.OrderChatAdapter;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.List;

/**
 * Customer chat: the conversation (after the product's card when RenneVelApplication.openChat
 * passes its tags), a text field and a send button.
 */
public class ChatActivity extends BaseActivity {

    private ChatPresenter chatPresenter;
    private ListView chatList;
    private EditText inputEdit;

    private String visitorName, clientId, avatarUrl, productId, productName;
    private List<String> productTags;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntent();
        visitorName = intent.getStringExtra("visitorName");
        clientId = intent.getStringExtra("clientId");
        avatarUrl = intent.getStringExtra("avatarUrl");
        productId = intent.getStringExtra("productId");
        productName = intent.getStringExtra("productName");
        // Null when the extra is missing; it is passed to the adapter as is.
        productTags = intent.getStringArrayListExtra("productTags");
    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("在线客服");
    }

    @Override
    public void initEvents() {
        chatList = (ListView) findViewById(R.id.chat_list);
        inputEdit = (EditText) findViewById(R.id.chat_input);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.chat_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the visitor, client and avatar values reach the presenter; the product values go
        // only to the adapter.
        chatPresenter = new ChatPresenter(visitorName, clientId, avatarUrl);
        showMessages();
    }

    @Override
    public void handleClick(View v) {
        // an empty text is not sent
        String text = inputEdit.getText().toString();
        // TextUtils.isEmpty catches only null or zero length, so a text of spaces is still sent. v
        // is not checked; chat_send is the only view this class registers.
        if (!TextUtils.isEmpty(text)) {
            chatPresenter.sendText(text);
            inputEdit.setText("");
            showMessages();
        }
    }

    /**
     * Returns null until initData has run.
     */
    public ChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    private void showMessages() {
        List<FromToMessage> messages = chatPresenter.getMessages();
        // The card goes first: it takes the time of the conversation's first message, or now.
        long time = messages.isEmpty() ? System.currentTimeMillis() : messages.get(0).when;
        // A new adapter on every call, built from the presenter's current message list.
        chatList.setAdapter(new OrderChatAdapter(this, messages, productId, productName, productTags, chatPresenter.getSessionId(), time));
        // Moves to the last row so the newest message is visible.
        chatList.setSelection(chatList.getCount() - 1);
    }
}
