/*
 * Scales a bitmap-backed drawable to a square icon whose side comes from the screen density,
 * optionally grown or shrunk by an offset. Both methods share one table of sizes from 18 to 96
 * pixels but round densities between the standard buckets differently. Each returns a new
 * BitmapDrawable wrapping the scaled bitmap.
 */
package com.wallet.dcmc.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Boundaries use <=, so a density between buckets takes the larger size: 400 dpi falls under
     * DENSITY_XXHIGH (480) and gives 72. Densities above DENSITY_XXXHIGH also give 96.
     */
    public static Drawable getIcon(@NonNull Resources resources, Drawable drawable, int offset) {
        Point dimen = new Point();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
            dimen.y = 18;
            dimen.x = 18;
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            dimen.y = 24;
            dimen.x = 24;
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            dimen.y = 36;
            dimen.x = 36;
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            dimen.y = 48;
            dimen.x = 48;
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            dimen.y = 72;
            dimen.x = 72;
        } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
            dimen.y = 96;
            dimen.x = 96;
        } else {
            dimen.y = 96;
            dimen.x = 96;
        }

        // The offset is added to both sides, and a negative offset shrinks the icon. The sum must
        // stay above zero for the scaling call to succeed.
        if (offset != 0) {
            dimen.x += offset;
            dimen.y += offset;
        }

        Ti2Log.i(TAG, "getIcon: dimen:" + metrics.densityDpi + ", point:" + dimen.x);

        // Only a BitmapDrawable is accepted; any other drawable type fails this cast with
        // ClassCastException. Filtering is off, so pixels are sampled without smoothing.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, dimen.x, dimen.y, false);
        drawable = new BitmapDrawable(resources, bitmap);
        return drawable;
    }

    /**
     * Boundaries use < except for the lowest bucket, so a density between buckets takes the
     * smaller size: 400 dpi gives 48 here but 72 in getIcon. Exact bucket densities such as 320
     * give 48 in both.
     */
    public static Drawable getIconEx(@NonNull Resources resources, Drawable drawable, int offset) {
        Point dimen = new Point();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
            dimen.y = 18;
            dimen.x = 18;
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            dimen.y = 18;
            dimen.x = 18;
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) {
            dimen.y = 24;
            dimen.x = 24;
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            dimen.y = 36;
            dimen.x = 36;
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            dimen.y = 48;
            dimen.x = 48;
        } else if (metrics.densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            dimen.y = 72;
            dimen.x = 72;
        } else {
            dimen.y = 96;
            dimen.x = 96;
        }

        if (offset != 0) {
            dimen.x += offset;
            dimen.y += offset;
        }

        Ti2Log.i(TAG, "getIconEx: dimen:" + metrics.densityDpi + ", point:" + dimen.x);

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitmap = Bitmap.createScaledBitmap(bitmap, dimen.x, dimen.y, false);
        drawable = new BitmapDrawable(resources, bitmap);
        return drawable;
    }
}
