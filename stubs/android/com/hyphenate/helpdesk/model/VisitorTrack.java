// Stand-in for the Easemob kefu SDK (not served here): a track card (item the visitor looks at) sent in a
// message; its fields and any extra keys live in one JSON object.
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorTrack implements Content {
    private final JSONObject content = new JSONObject();

    public JSONObject getContent() {
        return content;
    }

    public VisitorTrack price(String price) {
        return put("price", price);
    }

    public VisitorTrack title(String title) {
        return put("title", title);
    }

    public VisitorTrack desc(String desc) {
        return put("desc", desc);
    }

    public VisitorTrack itemUrl(String itemUrl) {
        return put("item_url", itemUrl);
    }

    private VisitorTrack put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
