/*
 * Builds its list from the chat manager's stored conversations. refresh copies those that have a
 * last message into conversations, sorts them and notifies the adapter, which reads that list
 * directly. refresh runs once the view exists and again on every resume. Names and logos come from
 * UserInfoStore, keyed by the conversation id, and a tap passes that same id to ChatActivity as
 * the IM number, with fresh visitor info.
 */
package com.jalnero.fasttopost.hx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.model.bean.CompanyName;
import com.jalnero.fasttopost.model.store.UserInfoStore;
import com.jalnero.fasttopost.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chats of the logged-in user, newest first: company logo and name (as cached when the chat
 * was opened), the last message and its time. A tap opens the chat.
 */
public class ConversationListFragment extends Fragment {

    /**
     * Shared by refresh, the adapter and the click listener; positions index it directly because
     * the list has no header.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hx_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.conversationListView);
        listView.setEmptyView(view.findViewById(R.id.tvConversationEmpty));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // The conversation id serves as the IM number ChatActivity chats with.
            String imNumber = conversations.get(position).conversationId();
            startActivity(new IntentBuilder(requireContext())
                    .setTargetClass(ChatActivity.class)
                    .setVisitorInfo(DemoMessageHelper.createVisitorInfo())
                    .setServiceIMNumber(imNumber)
                    .setTitleName(nameOf(imNumber))
                    .setShowUserNick(true)
                    .build());
        });
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a chat re-sorts the list, so a chat with new messages moves up.
        refresh();
    }

    /** Re-reads the chats; does nothing before the list is shown. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (Conversation conversation : ChatClient.getInstance().chatManager().getAllConversations().values()) {
            // Chats with no last message are left out, so the sort and getView can read
            // getLastMessage without a null check.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        // Newest first: last-message times 100, 300 and 200 sort to 300, 200, 100.
        Collections.sort(conversations, (a, b) ->
                Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    private static String nameOf(String imNumber) {
        String name = UserInfoStore.INSTANCE.getNameAndImage(imNumber).getName();
        // TextUtils.isEmpty covers both null and empty, so a missing name shows the IM number.
        return TextUtils.isEmpty(name) ? imNumber : name;
    }

    private static String textOf(Message message) {
        // Checked before the body type, so a job card reads [职位] whatever its body; bodies other
        // than text or location give an empty line.
        if (MessageHelper.getVisitorTrack(message) != null) {
            return "[职位]";
        }
        if (message.body() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.body()).getMessage();
        }
        if (message.body() instanceof EMLocationMessageBody) {
            return "[位置]";
        }
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates only otherwise.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.hx_item_conversation, parent, false);
            Conversation conversation = getItem(position);
            Message last = conversation.getLastMessage();
            // The same store entry gives the logo here and, through nameOf, the name.
            CompanyName company = UserInfoStore.INSTANCE.getNameAndImage(conversation.conversationId());
            ((TextView) row.findViewById(R.id.tvConversationName)).setText(nameOf(conversation.conversationId()));
            ((TextView) row.findViewById(R.id.tvConversationMessage)).setText(textOf(last));
            ((TextView) row.findViewById(R.id.tvConversationTime)).setText(Utils.INSTANCE.getFormat(last.getMsgTime()));
            // Glide with the fragment ties the load to the fragment's lifecycle; the default
            // avatar shows while loading and when the logo fails.
            Glide.with(ConversationListFragment.this)
                    .load(company.getLogoUrl())
                    .placeholder(R.mipmap.hx_default_avatar)
                    .error(R.mipmap.hx_default_avatar)
                    .into((ImageView) row.findViewById(R.id.ivConversationAvatar));
            return row;
        }
    }
}
