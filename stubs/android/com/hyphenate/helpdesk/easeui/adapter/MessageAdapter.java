// Stand-in for the Easemob kefu EaseUI (not served here): the chat list adapter over the messages of one
// conversation (oldest first). Rows come from the CustomChatRowProvider; a message it gives no row for
// shows as a plain text row (a location message as its address). refresh() re-reads the conversation.
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final String toChatUsername;
    private CustomChatRowProvider customChatRowProvider;
    private List<Message> messages;

    public MessageAdapter(Context context, String toChatUsername) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        messages = load();
    }

    private List<Message> load() {
        return new ArrayList<>(ChatClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages());
    }

    public void setCustomChatRowProvider(CustomChatRowProvider provider) {
        this.customChatRowProvider = provider;
    }

    public void refresh() {
        messages = load();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        ChatRow row = customChatRowProvider == null ? null
                : customChatRowProvider.getCustomChatRow(message, position, this);
        if (row != null) {
            row.setUpView(message, position);
            return row;
        }
        TextView text = new TextView(context);
        if (message.body() instanceof EMTextMessageBody) {
            text.setText(((EMTextMessageBody) message.body()).getMessage());
        } else if (message.body() instanceof EMLocationMessageBody) {
            text.setText(((EMLocationMessageBody) message.body()).getAddress());
        }
        return text;
    }
}
