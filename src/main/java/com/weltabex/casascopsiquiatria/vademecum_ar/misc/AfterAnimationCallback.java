/*
 * Adapts an Animation listener so that, when the animation ends, the given AnimationCallback is
 * called with the int stored at construction; start and repeat events are ignored.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import android.view.animation.Animation;

public class AfterAnimationCallback implements Animation.AnimationListener {
    
    private AnimationCallback callback;
    private int parameter;
    
    public AfterAnimationCallback(AnimationCallback callback, int extra) {
        this.callback = callback;
        this.parameter = extra;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        callback.callBack(parameter);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    
}
