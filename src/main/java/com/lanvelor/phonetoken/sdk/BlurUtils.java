/*
 * Copies a bitmap's pixels into an int array, blurs rows then columns in one dimension, and builds
 * a new ARGB_8888 bitmap from them.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur over the pixels of a bitmap.
 */
public class BlurUtils {

    /**
     * Returns a new blurred bitmap; the source is left as it is. Each pixel becomes the mean of
     * the (2 * radius + 1) square around it, done as a horizontal then a vertical pass, with the
     * edges clamped.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less skips blurring and returns a plain copy.
        if (radius > 0) {
            int[] temp = new int[width * height];
            // Rows first, from pixels into temp; then columns, from temp back into pixels, with
            // count and lines swapped and step and next exchanged.
            boxBlur(pixels, temp, width, height, radius, 1, width);
            boxBlur(temp, pixels, height, width, radius, width, 1);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs along lines of length count. step is the distance between neighbours on a line and
     * next the distance between the starts of two lines.
     */
    private static void boxBlur(int[] in, int[] out, int count, int lines, int radius, int step, int next) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * next;
            int a = 0, r = 0, g = 0, b = 0;
            // Starting sum for position 0, clamping repeating the edge pixel. Example, radius 1
            // over 10, 20, 30, 40: indexes 0, 0, 1 sum to 40, so position 0 gets 40 / 3 = 13.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, count) * step];
                // >>> keeps alpha unsigned; with >> an opaque pixel would give a negative alpha.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < count; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // The window slides by adding the pixel entering on the right and removing the one
                // leaving on the left: the example sum becomes 40 + 30 - 10 = 60, so position 1
                // gets 20.
                int p = in[start + clamp(i + radius + 1, count) * step];
                int q = in[start + clamp(i - radius, count) * step];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
