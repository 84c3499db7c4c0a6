// Stand-in for the Easemob kefu SDK (not served here): the messages exchanged with one agent / IM number,
// kept in memory, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    private final String conversationId;
    final List<Message> messages = new ArrayList<>();

    Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public List<Message> getAllMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    public void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }

    public Message getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
