/*
 * Shows a chat row that lets the visitor rate the service when the message carries an evaluation
 * request: the row gets an avatar, a fixed name label and a live rate button. Tapping the button
 * opens a bottom dialog with five radio buttons and a comment field. Each radio click writes a
 * rating from "1" to "5" into the shared summary field, and the dialog's submit button sends that
 * rating and the comment against this message's id. A progress dialog covers the request, and on
 * success the evaluation dialog closes, the list redraws and a toast confirms.
 */
package com.jalnero.fasttopost.hx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.ui.dialog.BaseNiceDialog;
import com.hyphenate.helpdesk.easeui.ui.dialog.NiceDialog;
import com.hyphenate.helpdesk.easeui.ui.dialog.ViewConvertListener;
import com.hyphenate.helpdesk.easeui.ui.dialog.ViewHolder;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.jalnero.fasttopost.R;

public class ChatRowEvaluation extends ChatRow {
    Button btnEval;
    /**
     * Rating sent with the evaluation, as a string from "1" (very bad) to "5" (very good). The
     * radio listeners and sendEvaluate share it, so it holds whichever radio was clicked last in
     * the open dialog.
     */
    String summary = "5";
    ImageView iv_userhead;
    private TextView tv_userid;
    /**
     * A new progress dialog is created on each submit, and the callback dismisses whichever
     * instance the field holds at that moment.
     */
    private ProgressDialog pd;
    private EvaluationInfo evaluationInfo;
    private volatile EvaluationInfo.Degree currentDegree;

    public ChatRowEvaluation(Context context, Message message,
                             int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Received messages use the received satisfaction layout and all others the sent one;
        // onFindViewById expects btn_eval, iv_userhead and tv_userid in either.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ?
                R.layout.em_row_received_satisfaction : R.layout.em_row_sent_satisfaction, this);
    }

    @Override
    protected void onFindViewById() {
        btnEval = findViewById(R.id.btn_eval);
        iv_userhead = findViewById(R.id.iv_userhead);
        tv_userid = findViewById(R.id.tv_userid);
    }

    @Override
    protected void onUpdateView() {
        // MessageAdapter gets its own refresh, and any other BaseAdapter falls back to
        // notifyDataSetChanged.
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
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while reading the request or binding views is printed, and the row
                // stays as it was inflated.
                try {
                    // Only messages that carry an evaluation request get the avatar, the label and
                    // an enabled button; other messages keep the layout defaults.
                    if (MessageHelper.getEvalRequest(message) != null) {
                        iv_userhead.setImageResource(R.mipmap.hx_default_avatar);
                        tv_userid.setText("调度员");
                        btnEval.setEnabled(true);
                        btnEval.setText(R.string.chatrow_eval_btn_text);
                        btnEval.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The argument is empty here and sendEvaluateMessage does not read
                                // it; the comment text comes from the dialog's own field at submit
                                // time.
                                sendEvaluateMessage("");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评价
     *
     * @param content 内容
     */
    protected void sendEvaluateMessage(String content) {
        // Builds the dialog with NiceDialog: convertView wires the inflated dialog_evaluate views,
        // and the dialog is then shown at the bottom with the surroundings half dimmed.
        // getContext() must be a FragmentActivity, or the cast throws.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_evaluate)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView btn = holder.getConvertView().findViewById(R.id.btndialog);
                        ImageView btnback = holder.getConvertView().findViewById(R.id.img_dialog);
                        final EditText edtContent = holder.getConvertView().findViewById(R.id.edt_content);
                        RadioGroup rgGroup = holder.getConvertView().findViewById(R.id.rg_evaluate);
                        RadioButton rb_verygood = holder.getConvertView().findViewById(R.id.rb_verygood);
                        RadioButton rb_verybad = holder.getConvertView().findViewById(R.id.rb_verybad);
                        RadioButton rb_bad = holder.getConvertView().findViewById(R.id.rb_bad);
                        RadioButton rb_normal = holder.getConvertView().findViewById(R.id.rb_normal);
                        RadioButton rb_good = holder.getConvertView().findViewById(R.id.rb_good);
                        // Checked by default, and summary reset to match, so an earlier rating is not sent.
                        rb_verygood.setChecked(true);
                        summary = "5";
                        // The back image closes the dialog without sending; summary keeps its last
                        // value until the next dialog resets it.
                        btnback.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // Each radio sets summary on click instead of reading the RadioGroup's
                        // checked id, so the value follows the last click; for example, normal
                        // then bad leaves "2".
                        rb_normal.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summary = "3";
                            }
                        });
                        rb_verybad.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summary = "1";
                            }
                        });
                        rb_bad.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summary = "2";
                            }
                        });
                        rb_good.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summary = "4";
                            }
                        });
                        rb_verygood.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                summary = "5";
                            }
                        });

                        // The comment is read when submit is clicked, so an empty field sends an
                        // empty comment together with the current summary.
                        btn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEvaluate(edtContent.getText().toString(), dialog);
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setDimAmount(0.5f)//弹窗周围灰色的透明度
                .show(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * 发送评价信息及星级
     *
     * @param content 评论内容
     * @param dialog  弹窗
     */
    private void sendEvaluate(String content, final BaseNiceDialog dialog) {
        // Shows a progress dialog, then passes the message id, summary and content to
        // MessageHelper.sendEvalMessage; one of the callbacks below closes it.
        pd = new ProgressDialog(getContext());
        pd.setMessage("请稍候");
        pd.show();
        MessageHelper.sendEvalMessage(message.messageId(), summary,
                content, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the evaluation dialog, redraws the list the same way
                                // onUpdateView does, then confirms with a short toast.
                                dialog.dismiss();
                                if (adapter instanceof MessageAdapter) {
                                    ((MessageAdapter) adapter).refresh();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On error only the progress dialog is dismissed, so the evaluation dialog
                        // stays open with its rating and comment and can be submitted again.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
    }
}
