/*
 * Shows a visitor-track card for a job posting. Sent messages show the post name, price range and
 * creation time, read from the track's JSON content. Received messages use the plain received
 * layout and are not bound. While the message is still in the CREATE state, a send button is
 * visible and sends this message. Tapping the bubble then closes the activity, and after a
 * successful send it opens the job detail for the content's postId.
 */
package com.jalnero.fasttopost.hx;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.activity.FulltimeDetailActivity;

import org.json.JSONException;

public class ChatRowTrack extends ChatRow {

    TextView positionName;
    TextView job_price;
    private TextView createtime;
    TextView sendBtn;
    private VisitorTrack visitorTrack;

    public ChatRowTrack(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ?
                R.layout.hd_row_received_message : R.layout.em_row_sent_track, this);
    }

    @Override
    protected void onFindViewById() {
        // Only the sent layout holds the card views; received rows leave these fields null, so
        // onSetUpView returns early for them.
        if (message.direct() == Message.Direct.SEND) {
            positionName = findViewById(R.id.position_name);
            job_price = findViewById(R.id.job_price);
            createtime = findViewById(R.id.createtime);
            sendBtn = findViewById(R.id.send_position);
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
        // In CREATE (not yet sent) a tap closes the host activity, and in SUCCESS it opens the
        // detail for postId; any other status does nothing.
        if (message.status().equals(Message.Status.CREATE)) {
            ((Activity) context).finish();
        } else if (message.status().equals(Message.Status.SUCCESS)) {
            try {
                FulltimeDetailActivity.start(context, visitorTrack.getContent().getString("postId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSetUpView() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read again on each setup; onBubbleClick relies on the value stored here.
                visitorTrack = MessageHelper.getVisitorTrack(message);
                // Messages without a visitor track, and received rows (no card views), leave the
                // row unbound.
                if (visitorTrack == null || message.direct() == Message.Direct.RECEIVE) {
                    return;
                }
                // The send button shows only while the message is in CREATE. INVISIBLE keeps its
                // space in the card, so the layout does not shift.
                if (message.status().equals(Message.Status.CREATE)) {
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.INVISIBLE);
                }
                // All three keys are read before any text is set, so a missing key, for example
                // priceRange, throws before any setText call and leaves all three texts as they
                // were.
                try {
                    String createTime = visitorTrack.getContent().getString("createTime");
                    String jobPrice = visitorTrack.getContent().getString("priceRange");
                    String postname = visitorTrack.getContent().getString("postName");
                    positionName.setText(postname);
                    job_price.setText(jobPrice);
                    createtime.setText("发布时间:" + createTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends this same message, which takes it out of CREATE, so the next setup
                        // hides the button.
                        ChatClient.getInstance().chatManager().sendMessage(message);
                    }
                });

            }
        });

    }
}
