/*
 * Stores the link each cached ad picture opens, in a private SharedPreferences file, keyed by the
 * picture's file path. A single shared instance is used. Each call fetches the preferences through
 * App.instance.
 */
package com.jalnero.fasttopost.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnero.fasttopost.App;

/**
 * The link each cached ad picture opens, by the picture's path.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on every call, so App.instance must already be set.
     */
    private SharedPreferences links() {
        return App.instance.getSharedPreferences("ad_links", Context.MODE_PRIVATE);
    }

    public void putHyperlink(String filePath, String hyperlink) {
        // apply writes in the background. Storing again for the same path replaces the old link.
        links().edit().putString(filePath, hyperlink).apply();
    }

    public String getHyperlink(String filePath) {
        // Returns null when no link is stored for the path.
        return links().getString(filePath, null);
    }
}
