/*
 * Keeps one process-wide set of toolbar, navigation and login icons, loaded once and scaled by
 * density through ImageUtils. initialize must run first, because the getters and click methods use
 * the fields without a null check. Tinting changes the shared drawable objects, so every holder of
 * a returned icon sees the new color.
 */
package com.wallet.dcmc.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.wallet.dcmc.R;

public class ResourceHolder {

    private static final String TAG = ResourceHolder.class.getSimpleName();

    public Drawable mToolbarIcon = null;
    public Drawable mNaviIcon = null;
    public Drawable mLogIn = null;

    public static ResourceHolder getInst() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Class initialization of this nested holder creates the single instance on the first getInst
     * call.
     */
    private static class SingletonHolder {
        private static ResourceHolder INSTANCE = new ResourceHolder();
    }

    /**
     * Each field loads only while null, so repeated calls keep existing drawables. The toolbar and
     * navigation icons use getIconEx's smaller in-between sizes, and the login icon uses getIcon's
     * larger ones.
     */
    public void initialize(Context context) {
        if (mToolbarIcon == null) {
            mToolbarIcon = ContextCompat.getDrawable(context, R.drawable.b_arrow);
            mToolbarIcon = ImageUtils.getIconEx(context.getResources(), mToolbarIcon, 0);
        }

        if (mNaviIcon == null) {
            mNaviIcon = ContextCompat.getDrawable(context, R.drawable.nav);
            mNaviIcon = ImageUtils.getIconEx(context.getResources(), mNaviIcon, 0);
        }

        if (mLogIn == null) {
            mLogIn = ContextCompat.getDrawable(context, R.drawable.m_logout);
            mLogIn = ImageUtils.getIcon(context.getResources(), mLogIn, 0);
        }
    }

    public Drawable getToolbarIcon() {
        mToolbarIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        return mToolbarIcon;
    }

    public Drawable setNaviIcon() {
        mNaviIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        return mNaviIcon;
    }

    public Drawable getLoginIcon() {
        return mLogIn;
    }

    /**
     * SRC_ATOP paints the icon's opaque pixels solid blue. getToolbarIcon's white MULTIPLY filter
     * replaces it and restores the original colors.
     */
    public void clickToolbarIcon() {
        mToolbarIcon.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
    }

    public void clickNaviIcon() {
        mNaviIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
    }
}
