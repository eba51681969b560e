/*
 * Receives the int handed to AfterAnimationCallback once an animation ends.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

public interface AnimationCallback {
    void callBack(int extra);
}
