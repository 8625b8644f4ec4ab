/*
 * Stand-in for the EaseMob (Easemob) chat SDK's MessageBody, written from the app's calls; not the
 * real SDK.
 */
package com.easemob.chat;

/**
 * Content of a chat message. Each kind prints itself as "kind:..." (the app cuts text previews out
 * of toString()).
 */
public abstract class MessageBody {
}
