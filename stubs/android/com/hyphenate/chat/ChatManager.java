// Stand-in for the Easemob kefu SDK (not served here). There is no chat server: messages that are saved
// or sent are kept in memory, in one conversation per recipient, per logged-in user, so that they show
// in the conversation list and the chat screen. A send succeeds while a user is logged in. The robot
// welcome text comes from the setting -Dstub.kefu.robotwelcome (the greeting JSON the robot would send).
// Test hook: receiveMessage(from, body, contents...) plays the server delivering an agent's message.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.model.Content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    public interface MessageListener {
        void onMessage(List<Message> msgs);

        void onCmdMessage(List<Message> msgs);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private final ChatClient client;
    private final Map<String, Map<String, Conversation>> conversationsByUser = new HashMap<>();
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    private synchronized Map<String, Conversation> conversations() {
        String user = client.currentUserName();
        Map<String, Conversation> map = conversationsByUser.get(user == null ? "" : user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(user == null ? "" : user, map);
        }
        return map;
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized Conversation getConversation(String username) {
        Map<String, Conversation> map = conversations();
        Conversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new Conversation(username);
            map.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, Conversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized Message getMessage(String messageId) {
        for (Conversation conversation : conversations().values()) {
            for (Message m : conversation.messages) {
                if (m.messageId().equals(messageId)) return m;
            }
        }
        return null;
    }

    public synchronized void saveMessage(Message message) {
        if (getMessage(message.messageId()) == null) {
            getConversation(message.peer()).messages.add(message);
        }
    }

    public void sendMessage(Message message) {
        saveMessage(message);
        if (client.isLoggedInBefore()) {
            message.status = Message.Status.SUCCESS;
            if (message.statusCallback != null) message.statusCallback.onSuccess();
            for (MessageListener l : messageListeners) l.onMessageSent();
        } else {
            message.status = Message.Status.FAIL;
            if (message.statusCallback != null) message.statusCallback.onError(201, "not logged in");
        }
    }

    /** Test hook: the agent with IM number [from] sends this device a message; the listeners are told. */
    public Message receiveMessage(String from, EMMessageBody body, Content... contents) {
        Message message = Message.createReceived(from, body);
        for (Content content : contents) message.addContent(content);
        saveMessage(message);
        for (MessageListener l : messageListeners) l.onMessage(Collections.singletonList(message));
        return message;
    }

    public void getRobotWelcome(String toUser, ValueCallBack<JSONObject> callback) {
        String greeting = System.getProperty("stub.kefu.robotwelcome");
        if (greeting == null) {
            callback.onError(500, "no robot welcome (stub.kefu.robotwelcome not set)");
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("greetingText", greeting));
        } catch (JSONException e) {
            callback.onError(500, e.getMessage());
        }
    }
}
