/*
 * Contract for items that supply a colour, an icon and a title, plus a subtitle that may be null.
 */
package com.wallet.dcmc.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ItemSpinnable
{

    @NonNull
    int getColor ();

    @NonNull
    Drawable getIconDrawable ();

    @NonNull
    String getTitle ();

    @Nullable
    String getSubtitle ();

}
