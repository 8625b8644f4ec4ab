/*
 * Stand-in for the EaseMob (Easemob) chat SDK's EMConnectionListener, written from the app's
 * calls; not the real SDK.
 */
package com.easemob;

/**
 * Told when the chat connection comes up or goes down. The stand-in has no server link: a listener
 * added while a user is logged in is told onConnected on the main thread.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
