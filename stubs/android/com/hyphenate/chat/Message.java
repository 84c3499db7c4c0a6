// Stand-in for the Easemob kefu SDK (not served here): a chat message with its body, direction, send
// status and the extra contents (visitor track / info) it carries. Parcels its id, type, direction,
// status, time, text / location and, for a received message, its sender.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Message implements Parcelable {
    public enum Type {
        TXT, IMAGE, LOCATION, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final String msgId;
    private final String to;
    String from;
    private final Type type;
    private final Direct direct;
    Status status;
    private final long msgTime;
    private final EMMessageBody body;
    private final List<Content> contents = new ArrayList<>();
    Callback statusCallback;

    private Message(String msgId, String to, Type type, Direct direct, Status status, long msgTime,
                    EMMessageBody body) {
        this.msgId = msgId;
        this.to = to;
        this.type = type;
        this.direct = direct;
        this.status = status;
        this.msgTime = msgTime;
        this.body = body;
    }

    public static Message createTxtSendMessage(String content, String toUser) {
        return new Message(UUID.randomUUID().toString(), toUser, Type.TXT, Direct.SEND, Status.CREATE,
                System.currentTimeMillis(), new EMTextMessageBody(content));
    }

    public static Message createLocationSendMessage(double latitude, double longitude, String locationAddress,
                                                    String toUser) {
        return new Message(UUID.randomUUID().toString(), toUser, Type.LOCATION, Direct.SEND, Status.CREATE,
                System.currentTimeMillis(), new EMLocationMessageBody(locationAddress, latitude, longitude));
    }

    /** A message an agent sent to this device (see ChatManager.receiveMessage). */
    static Message createReceived(String from, EMMessageBody body) {
        Message message = new Message(UUID.randomUUID().toString(), null,
                body instanceof EMLocationMessageBody ? Type.LOCATION : Type.TXT, Direct.RECEIVE, Status.SUCCESS,
                System.currentTimeMillis(), body);
        message.from = from;
        return message;
    }

    /** The other side of the chat: the recipient of a sent message, the sender of a received one. */
    String peer() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public String messageId() {
        return msgId;
    }

    public String to() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody body() {
        return body;
    }

    public void addContent(Content content) {
        contents.add(content);
    }

    /** The first content of the given kind this message carries, or null. */
    public <T extends Content> T getContent(Class<T> kind) {
        for (Content c : contents) {
            if (kind.isInstance(c)) return kind.cast(c);
        }
        return null;
    }

    /** Told when a send of this message ends. */
    public void setMessageStatusCallback(Callback callback) {
        this.statusCallback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(to);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeLong(msgTime);
        dest.writeString(from);
        if (body instanceof EMLocationMessageBody) {
            EMLocationMessageBody location = (EMLocationMessageBody) body;
            dest.writeInt(1);
            dest.writeString(location.getAddress());
            dest.writeDouble(location.getLatitude());
            dest.writeDouble(location.getLongitude());
        } else {
            dest.writeInt(0);
            dest.writeString(body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : null);
        }
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String msgId = in.readString();
            String to = in.readString();
            Type type = Type.valueOf(in.readString());
            Direct direct = Direct.valueOf(in.readString());
            Status status = Status.valueOf(in.readString());
            long msgTime = in.readLong();
            String from = in.readString();
            EMMessageBody body = in.readInt() == 1
                    ? new EMLocationMessageBody(in.readString(), in.readDouble(), in.readDouble())
                    : new EMTextMessageBody(in.readString());
            Message message = new Message(msgId, to, type, direct, status, msgTime, body);
            message.from = from;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
