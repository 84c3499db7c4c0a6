// Stand-in for the Easemob kefu EaseUI (not served here): lets the app give MessageAdapter its own row
// for a message (null: the adapter's plain text row).
package com.hyphenate.helpdesk.easeui.provider;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

public interface CustomChatRowProvider {
    ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter);
}
