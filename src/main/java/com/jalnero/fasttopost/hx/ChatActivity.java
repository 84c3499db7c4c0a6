/*
 * Reads the IM number, visitor info, title and message id from the IntentBuilder extras, then
 * builds the list with a custom-row provider and a robot menu header. The list keeps in step with
 * ChatClient's chat manager through a listener, registered between onResume and onPause, that
 * refreshes on incoming, sent or updated messages. Outgoing messages go through send, which adds
 * the visitor info and jumps to the bottom. The map and context-menu screens answer through
 * onActivityResult, routed by the two request codes. The long-pressed message waits in
 * contextMenuMessage until its answer comes back.
 */
package com.jalnero.fasttopost.hx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.widget.NormalTitleBar;

import java.util.List;

/**
 * The chat with one customer-service / recruiter IM number, opened through IntentBuilder. Shows the
 * robot's menu (when the robot has one) above the messages; job cards and evaluation requests get
 * their own rows. A message prepared before opening (IntentBuilder.setmsgId) is scrolled to.
 * "位置" picks a point on the map and sends it; a tap on a location message shows its point; a long
 * press on a message opens its menu (copy, delete).
 */
public class ChatActivity extends DemoBaseActivity {

    /**
     * Request codes that route onActivityResult to the map result or to the message menu result.
     */
    private static final int REQUEST_CODE_MAP = 1;
    private static final int REQUEST_CODE_CONTEXT_MENU = 2;

    private String toChatUsername;
    /**
     * The last long-pressed message, kept only until the menu screen answers; a result that
     * arrives while it is null is ignored.
     */
    private Message contextMenuMessage;
    private VisitorInfo visitorInfo;
    private ListView listView;
    private MessageAdapter adapter;

    /**
     * Callbacks can come off the main thread, so each one goes through refresh, which posts to the
     * UI thread.
     */
    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> msgs) {
            refresh();
        }

        @Override
        public void onCmdMessage(List<Message> msgs) {
        }

        @Override
        public void onMessageStatusUpdate() {
            refresh();
        }

        @Override
        public void onMessageSent() {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_activity_chat);
        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        visitorInfo = intent.getParcelableExtra(IntentBuilder.EXTRA_VISITOR_INFO);

        NormalTitleBar titleBar = findViewById(R.id.normalChat);
        titleBar.setTitleText(intent.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME));
        titleBar.setOnBackListener(v -> finish());
        titleBar.setRightTitle("举报");
        titleBar.setRightTitleVisibility(true);
        titleBar.setOnRightTextListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));

        listView = findViewById(R.id.chatList);
        adapter = new MessageAdapter(this, toChatUsername);
        // Job cards (visitor track) become ChatRowTrack rows and evaluation requests become
        // ChatRowEvaluation rows. The track check runs first, and every other message gets null
        // here.
        adapter.setCustomChatRowProvider(new CustomChatRowProvider() {
            @Override
            public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
                if (MessageHelper.getVisitorTrack(message) != null) {
                    return new ChatRowTrack(ChatActivity.this, message, position, adapter);
                }
                if (MessageHelper.getEvalRequest(message) != null) {
                    return new ChatRowEvaluation(ChatActivity.this, message, position, adapter);
                }
                return null;
            }
        });
        // The robot menu row asks the robot of this IM number for its welcome menu; it carries an
        // empty message addressed to the number and stays hidden while there is no menu.
        Message menuMessage = Message.createTxtSendMessage("", toChatUsername);
        ChatRowOrder robotMenu = new ChatRowOrder(this, menuMessage, 0, adapter);
        robotMenu.setUpView(menuMessage, 0);
        // Not selectable, so taps on the menu row never reach the item listeners. It also shifts
        // list positions by one, which scrollTo adds back.
        listView.addHeaderView(robotMenu, null, false);
        listView.setAdapter(adapter);
        // Runs after setAdapter so the messages are there to search.
        scrollTo(intent.getStringExtra(IntentBuilder.EXTRA_MSG_ID));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItemAtPosition counts the header, so the position maps to the right message. Only
            // location messages react, opening the map with that message's point and address.
            Message message = (Message) parent.getItemAtPosition(position);
            if (message.body() instanceof EMLocationMessageBody) {
                EMLocationMessageBody location = (EMLocationMessageBody) message.body();
                startActivity(new Intent(this, LocationAmapActivity.class)
                        .putExtra("issend", true)
                        .putExtra("latitude", location.getLatitude())
                        .putExtra("longitude", location.getLongitude())
                        .putExtra("address", location.getAddress()));
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning true consumes the press, so the click listener does not also fire.
            contextMenuMessage = (Message) parent.getItemAtPosition(position);
            startActivityForResult(new Intent(this, ContextMenuActivity.class)
                    .putExtra("message", contextMenuMessage), REQUEST_CODE_CONTEXT_MENU);
            return true;
        });
        // Opens the map to pick a point; the answer comes back under REQUEST_CODE_MAP.
        findViewById(R.id.tvChatLocation).setOnClickListener(v ->
                startActivityForResult(new Intent(this, LocationAmapActivity.class), REQUEST_CODE_MAP));

        final EditText input = findViewById(R.id.edtChatInput);
        findViewById(R.id.tvChatSend).setOnClickListener(v -> {
            // Text that is empty after trimming is ignored; the field is cleared before sending.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Message message = Message.createTxtSendMessage(text, toChatUsername);
            input.setText("");
            send(message);
        });
    }

    private void send(Message message) {
        // Visitor info is present only when the opener set it; without it the message goes out
        // plain.
        if (visitorInfo != null) {
            message.addContent(visitorInfo);
        }
        ChatClient.getInstance().chatManager().sendMessage(message);
        adapter.refresh();
        // getCount includes the header, so count minus one is the last message.
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and data; missing coordinates default to 0.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK && data != null) {
            send(Message.createLocationSendMessage(data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0), data.getStringExtra("address"), toChatUsername));
        } else if (requestCode == REQUEST_CODE_CONTEXT_MENU && contextMenuMessage != null) {
            // Copy applies only to text bodies; other messages are left alone.
            if (resultCode == ContextMenuActivity.RESULT_CODE_COPY && contextMenuMessage.body() instanceof EMTextMessageBody) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null,
                        ((EMTextMessageBody) contextMenuMessage.body()).getMessage()));
            } else if (resultCode == ContextMenuActivity.RESULT_CODE_DELETE) {
                // Removes the message from the stored conversation by id, then refreshes the list.
                ChatClient.getInstance().chatManager().getConversation(toChatUsername)
                        .removeMessage(contextMenuMessage.messageId());
                adapter.refresh();
            }
            // Cleared for every result, cancel included, so an old message is never acted on
            // later.
            contextMenuMessage = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; the refresh right after picks up messages that arrived
        // while paused.
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        adapter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void refresh() {
        runOnUiThread(() -> adapter.refresh());
    }

    /** Scrolls to the message with this id, or to the newest message when there is none. */
    private void scrollTo(String msgId) {
        // Example: with five messages and msgId matching index 2, the selection is 3 after adding
        // the header. With no match or a null id it is 4 plus 1, that is 5, the newest. With no
        // messages it is -1 plus 1, that is 0, the header.
        int position = adapter.getCount() - 1;
        for (int i = 0; msgId != null && i < adapter.getCount(); i++) {
            if (msgId.equals(adapter.getItem(i).messageId())) {
                position = i;
                break;
            }
        }
        listView.setSelection(position + listView.getHeaderViewsCount());
    }
}
