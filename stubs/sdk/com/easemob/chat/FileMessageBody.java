/*
 * Stand-in for the EaseMob (Easemob) chat SDK's FileMessageBody, written from the app's calls; not
 * the real SDK.
 */
package com.easemob.chat;

import java.io.File;

/**
 * A body that points at a file: where it lies on this device and where it lies on the server.
 */
public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;
    String fileName;

    FileMessageBody(File file) {
        if (file != null) {
            localUrl = file.getPath();
            fileName = file.getName();
        }
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
