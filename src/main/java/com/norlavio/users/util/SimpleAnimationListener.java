/*
 * Empty implementations of all three Animation.AnimationListener callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.norlavio.users.util;

import android.view.animation.Animation;

/**
 * AnimationListener whose methods do nothing; override only what is needed.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
