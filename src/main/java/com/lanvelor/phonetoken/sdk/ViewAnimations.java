/*
 * Builds a matching pair of animations that move a view by its own height and fade it, both
 * lasting DURATION. They mirror each other, so hide ends where show began.
 */
package com.lanvelor.phonetoken.sdk;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Animations for a panel that drops down from above its top edge and slides back up. Each call
 * builds a new animation.
 */
public class ViewAnimations {

    /**
     * 300 ms for both the slide and the fade, because a duration set on the AnimationSet applies
     * to each child animation.
     */
    private static final long DURATION = 300;

    /**
     * Slides in from one own height above and fades in.
     */
    public static Animation showAnimation() {
        // true makes the children share the set's interpolator, so the slide and the fade keep the
        // same pace.
        AnimationSet set = new AnimationSet(true);
        // Y runs from -1 to 0 of the view's own height: a 120 px panel starts 120 px above its
        // place and ends in it, while X stays at 0.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        return set;
    }

    /**
     * Slides up by its own height and fades out.
     */
    public static Animation hideAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        return set;
    }
}
