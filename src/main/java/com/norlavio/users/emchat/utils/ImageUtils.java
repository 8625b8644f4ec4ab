/*
 * Derives file paths for chat pictures.
 */
package com.norlavio.users.emchat.utils;

import java.io.File;

/**
 * 聊天图片工具
 */
public class ImageUtils {

    /**
     * Path of the thumbnail beside a picture: the same folder, the name prefixed with "th".
     * For example "/sdcard/img/a.jpg" gives "/sdcard/img/tha.jpg".
     */
    public static String getThumbnailImagePath(String imagePath) {
        File file = new File(imagePath);
        // For a bare name such as "a.jpg", getParentFile is null and the result is just "tha.jpg".
        return new File(file.getParentFile(), "th" + file.getName()).getPath();
    }
}
