// Stand-in for the Xiaomi push SDK (not served here): a message the MiPush service delivers.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
