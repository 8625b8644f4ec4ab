/*
 * Stand-in for the EaseMob (Easemob) chat SDK's TextMessageBody, written from the app's calls; not
 * the real SDK.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Prints txt:"text"; the previews drop the first 5 characters and the last one.
     */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
