// Stand-in for the Easemob kefu SDK (not served here): who the visitor is (nick, name, phone), sent with a
// message or handed to the chat screen.
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorInfo implements Content, Parcelable {
    private final JSONObject content;

    VisitorInfo() {
        content = new JSONObject();
    }

    private VisitorInfo(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }

    public VisitorInfo nickName(String nickName) {
        return put("nickName", nickName);
    }

    public VisitorInfo name(String name) {
        return put("trueName", name);
    }

    public VisitorInfo phone(String phone) {
        return put("phone", phone);
    }

    private VisitorInfo put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content.toString());
    }

    public static final Creator<VisitorInfo> CREATOR = new Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel in) {
            try {
                return new VisitorInfo(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}
