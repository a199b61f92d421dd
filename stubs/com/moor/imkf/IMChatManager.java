// Stand-in for the 7moor customer-chat SDK's chat service (com.moor.imkf.IMChatManager): no chat server
// can be had. It keeps each client's session and conversation in memory, by client id, for as long as the
// process lives; a sent message joins its client's conversation and is marked sent (sendState "true").
// No agent answers: it writes no messages of its own.
package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IMChatManager {

    private static final IMChatManager instance = new IMChatManager();

    private final Map<String, String> sessions = new HashMap<String, String>();

    private final Map<String, List<FromToMessage>> conversations = new HashMap<String, List<FromToMessage>>();

    public static IMChatManager getInstance() {
        return instance;
    }

    /**
     * Starts the client's session, or goes on with the one it has; returns the session id.
     */
    public String login(String clientId) {
        if (!sessions.containsKey(clientId)) {
            sessions.put(clientId, UUID.randomUUID().toString());
            conversations.put(clientId, new ArrayList<FromToMessage>());
        }
        return sessions.get(clientId);
    }

    /**
     * The client's conversation, oldest first.
     */
    public List<FromToMessage> getMessages(String clientId) {
        return new ArrayList<FromToMessage>(conversations.get(clientId));
    }

    /**
     * Sends a message of a logged-in client (its from): it joins the conversation in that client's
     * session and is marked sent.
     */
    public void sendMessage(FromToMessage message) {
        message.sessionId = sessions.get(message.from);
        message.sendState = "true";
        conversations.get(message.from).add(message);
    }
}
