// Stand-in for the Easemob kefu SDK (not served here): reads the contents a message carries, and sends the
// visitor's evaluation (there is no agent server here: the evaluation is accepted as sent).
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

public class MessageHelper {
    public static VisitorTrack getVisitorTrack(Message message) {
        return message.getContent(VisitorTrack.class);
    }

    public static EvaluationInfo getEvalRequest(Message message) {
        return message.getContent(EvaluationInfo.class);
    }

    public static void sendEvalMessage(String msgId, String summary, String content, Callback callback) {
        callback.onSuccess();
    }
}
