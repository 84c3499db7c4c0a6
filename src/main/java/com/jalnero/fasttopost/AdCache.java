package com.jalnero.fasttopost;

import java.io.File;

/**
 * Where the start screen keeps the last start ad it downloaded (empty or missing: none).
 */
public class AdCache {

    public static File getCacheFile() {
        return new File(App.instance.getFilesDir(), "ad/start_ad");
    }
}
