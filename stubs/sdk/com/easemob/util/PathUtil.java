/*
 * Stand-in for the EaseMob (Easemob) chat SDK's PathUtil, written from the app's calls; not the
 * real SDK.
 */
package com.easemob.util;

import android.os.Environment;

import java.io.File;

/**
 * Where chat files are kept on the device.
 */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Folder for chat pictures (created by the caller). */
    public File getImagePath() {
        return new File(Environment.getExternalStorageDirectory(), "easemob/image");
    }
}
