/*
 * Wraps the IMChatManager singleton for one client id. The constructor logs that id in and keeps
 * the returned session id, which rows read back through ChatActivity. getMessages asks for that
 * id's conversation, and sendText fills a FromToMessage with the text, the id, the visitor name,
 * the avatar and the send time before handing it to sendMessage.
 */
package com.rennevel.hiniutrip.imkefu.chat;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.List;

/**
 * The chat screen's link to the chat service: this client's session, its conversation, and
 * sending a text under the visitor's name and avatar.
 */
public class ChatPresenter {

    private String visitorName;
    private String clientId;
    private String avatarUrl;
    private String sessionId;

    public ChatPresenter(String visitorName, String clientId, String avatarUrl) {
        this.visitorName = visitorName;
        this.clientId = clientId;
        this.avatarUrl = avatarUrl;
        sessionId = IMChatManager.getInstance().login(clientId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<FromToMessage> getMessages() {
        return IMChatManager.getInstance().getMessages(clientId);
    }

    /**
     * userType "0": sent by this client.
     */
    public void sendText(String text) {
        FromToMessage message = new FromToMessage();
        message.message = text;
        message.userType = "0";
        message.from = clientId;
        message.displayName = visitorName;
        message.im_icon = avatarUrl;
        // Epoch milliseconds, which bindRow shows through TimeFormatter.
        message.when = System.currentTimeMillis();
        IMChatManager.getInstance().sendMessage(message);
    }
}
