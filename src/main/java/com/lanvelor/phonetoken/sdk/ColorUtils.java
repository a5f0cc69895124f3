/*
 * Builds a ColorStateList from four colours for the common text states.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.res.ColorStateList;

public class ColorUtils {

    /**
     * Text colours by state: pressed, focused, enabled (normal), and any other state, i.e.
     * disabled (unable). Pressed and focused count only while enabled.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // Order matters: the first state set a view matches wins and the empty set matches
        // everything, so it must stay last. A disabled pressed view thus gets unable.
        int[][] states = new int[][] {
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_focused, android.R.attr.state_enabled},
                {android.R.attr.state_enabled},
                {}
        };
        int[] colors = new int[] {pressed, focused, normal, unable};
        return new ColorStateList(states, colors);
    }
}
