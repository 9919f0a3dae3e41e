/*
 * Adapts an array of ItemSpinnable into rows built from Android's stock spinner layouts. Each
 * row's text is replaced by the item's getTitle() and painted in the one colour given at
 * construction. This applies to both the closed spinner and its drop-down list.
 */
package com.wallet.dcmc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter that shows each item's title in one colour. For AdapterUtil.COUNTRY the title
 * is the flag and the two-letter code.
 */
public class IconSpinnerAdapter extends ArrayAdapter< ItemSpinnable > {

    /**
     * Colour int applied to every row, closed or dropped down.
     */
    private final int mColor;

    public IconSpinnerAdapter ( Context context, ItemSpinnable[] items, int color ) {
        super ( context, android.R.layout.simple_spinner_item, items );
        setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
        mColor = color;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {
        return setTitle ( super.getView ( position, convertView, parent ), position );
    }

    @Override
    public View getDropDownView ( int position, View convertView, ViewGroup parent ) {
        return setTitle ( super.getDropDownView ( position, convertView, parent ), position );
    }

    /**
     * Both stock layouts are a single TextView, so the cast holds. The title is set after super
     * has filled in toString(), so it wins even on a recycled convertView.
     */
    private View setTitle ( View view, int position ) {
        TextView title = ( TextView ) view;
        title.setText ( getItem ( position ).getTitle () );
        title.setTextColor ( mColor );
        return title;
    }
}
