/*
 * Parses an H5 page's JSON into a ShareContent and hands it to a SharePerformer, which shows the
 * share dialog. setShareContent must run before share, or the dialog gets null content.
 */
package com.jalnero.fasttopost.share;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnero.fasttopost.share.bean.ShareContent;

/**
 * Shares what an H5 page asks to (JSON: url, title, content, imgUrl) through the share dialog.
 */
public class ShareHelper {

    private final SharePerformer performer;
    private ShareContent shareContent;

    public ShareHelper(Activity activity) {
        performer = new SharePerformer(activity);
    }

    public ShareHelper setShareContent(String json) {
        // The text must parse to a JSON object; anything else makes getAsJsonObject throw.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        shareContent = new ShareContent(text(o, "url"), text(o, "title"), text(o, "content"), text(o, "imgUrl"),
                null, false, null, null);
        return this;
    }

    public void share() {
        performer.setShareContent(shareContent).show();
    }

    /**
     * Both a missing key and a JSON null give null; a number or boolean is returned as its text
     * form.
     */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
