/*
 * Shows a full-window dialog with one text view and one button, both looked up by ID after the
 * layout is set in onCreate. The message and the click listener come only from the constructors
 * and are applied when the dialog is first created, so both must be supplied before the dialog is
 * shown.
 */
package com.wallet.dcmc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wallet.dcmc.R;

public class CustomOneBtnDialog extends Dialog {

    private String       mContent;
    private TextView     mContentView;
    private Button       mLeftButton;

    private View.OnClickListener mLeftClickListener;

    public CustomOneBtnDialog() {
        super(null);
    }

    public CustomOneBtnDialog(Context context, View.OnClickListener leftListener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        mLeftClickListener = leftListener;
    }

    public CustomOneBtnDialog(Context context, String info, View.OnClickListener leftListener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        mContent = info;
        mLeftClickListener = leftListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, so apart from the dim flag and
        // the 0.8 dim amount the window takes the LayoutParams defaults.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.activity_custom_dialog);

        mContentView    = findViewById(R.id.txt_content);
        mLeftButton     = findViewById(R.id.btn_left);
        // With the two-argument constructor mContent stays null, so the text view gets no message
        // text.
        mContentView.setText(mContent);

        // Without a listener the button gets no click handler from this class.
        if(mLeftClickListener != null) {
            mLeftButton.setOnClickListener(mLeftClickListener);
        }
    }
}
