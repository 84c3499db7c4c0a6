/*
 * Shows a robot menu row. It fetches the robot welcome for the conversation, parses its
 * greetingText into a RobotMenuBean with Gson, and lists the menu's choice items in a RecyclerView
 * through TrackAdapter. Tapping an item sends a new text message with the item's name, plus
 * visitor info, to the same recipient. The menu container is hidden when the greeting has no items
 * or is not parseable JSON, and at first for sent messages. lists is created in onFindViewById and
 * refilled on the UI thread after each successful welcome fetch.
 */
package com.jalnero.fasttopost.hx;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.adapter.TrackAdapter;
import com.jalnero.fasttopost.model.bean.RobotMenuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowOrder extends ChatRow {

    private RecyclerView recyclerOrder;

    private TrackAdapter trackAdapter;

    private LinearLayout contentLayout;

    /**
     * Backing list handed to TrackAdapter; it is cleared and refilled in place, never replaced.
     */
    private List<RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean> lists;


    public ChatRowOrder(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ?
                R.layout.hd_row_received_message : R.layout.em_row_sent_order, this);
    }

    @Override
    protected void onFindViewById() {
        // Created here so it exists before the welcome callback from onSetUpView fills it.
        lists = new ArrayList<>();
        recyclerOrder = findViewById(R.id.recycler_track);
        contentLayout = findViewById(R.id.layout_sent_order);
        // Sent rows hide the menu container at once, but onSetUpView still fetches for them, and
        // its callback sets the visibility again from the menu items.
        if (message.direct() == Message.Direct.SEND) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUpdateView() {
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).refresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onSetUpView() {
        // Every setup of the row sends a new request, keyed by the message's recipient.
        ChatClient.getInstance().chatManager().getRobotWelcome(message.to(),
                new ValueCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        try {
                            String greetingText = value.getString("greetingText");
                            // Strips "&amp;quot;" sequences from greetingText before Gson parses
                            // it as JSON.
                            Gson gson = new Gson();
                            // Gson returns null for empty input, and the null check on the UI
                            // thread then treats it as a greeting with no menu.
                            final RobotMenuBean robotMenuBean = gson.fromJson(greetingText.replaceAll("&amp;quot;", ""), RobotMenuBean.class);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first stops items from an earlier fetch from piling
                                    // up when the row is set up again.
                                    if (lists.size() > 0) {
                                        lists.clear();
                                    }
                                    // A greeting without a menu (no ext, msgtype or choice) has no items.
                                    List<RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean> items = robotMenuBean == null
                                            || robotMenuBean.getExt() == null || robotMenuBean.getExt().getMsgtype() == null
                                            || robotMenuBean.getExt().getMsgtype().getChoice() == null ? null
                                            : robotMenuBean.getExt().getMsgtype().getChoice().getItems();
                                    if (items == null || items.size() == 0) {
                                        contentLayout.setVisibility(View.GONE);
                                    } else {
                                        contentLayout.setVisibility(View.VISIBLE);
                                        lists.addAll(items);
                                    }

                                    // A new adapter is attached on each fetch, even when lists is
                                    // empty, so the RecyclerView shows only the current items.
                                    trackAdapter = new TrackAdapter(R.layout.item_track, lists);
                                    recyclerOrder.setAdapter(trackAdapter);
                                    if (trackAdapter != null) {
                                        trackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean itemsBean =
                                                        (RobotMenuBean.ExtBean.MsgtypeBean.ChoiceBean.ItemsBean) adapter.getItem(position);
                                                // The item's name becomes the text of a new message
                                                // to the same recipient; for example, tapping an
                                                // item named "A" sends "A". Visitor info is attached
                                                // before sending.
                                                Message choiceMessage = Message.createTxtSendMessage(itemsBean.getName(), message.to());
                                                choiceMessage.addContent(DemoMessageHelper.createVisitorInfo());
                                                ChatClient.getInstance().chatManager().sendMessage(choiceMessage);
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (JSONException | JsonSyntaxException e) {
                            // Reached when "greetingText" is absent, not a string or not JSON (a
                            // plain text greeting). The menu is then hidden, on the UI thread.
                            e.printStackTrace();
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (contentLayout != null) {
                                        contentLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }

                    // A failed fetch changes nothing, so the container keeps the visibility set by
                    // inflation and onFindViewById.
                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });
    }
}
