/*
 * Sets one asset font on any number of text views.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

	/**
	 * Gives every view the font read from the asset at assetPath, e.g. "fonts/FZLTCXHJW.TTF".
	 */
	public static void applyFont(Context context, String assetPath, TextView... views) {
		// One Typeface is built per call and shared by every view passed.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		for (TextView view : views) {
			view.setTypeface(typeface);
		}
	}
}
