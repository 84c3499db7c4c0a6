/*
 * Holds permission arrays meant to be passed as one request; STORAGE covers external storage reads
 * and writes.
 */
package com.jalnero.library_common.util.permission;

import android.Manifest;

/**
 * Permissions asked for together.
 */
public class Permissions {

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
