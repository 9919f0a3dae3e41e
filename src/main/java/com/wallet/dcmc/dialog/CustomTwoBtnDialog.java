package com.wallet.dcmc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wallet.dcmc.R;

/**
 * Two-button dialog: CustomOneBtnDialog with a second, right button. It never dismisses itself,
 * so the listeners have to close it.
 */
public class CustomTwoBtnDialog extends Dialog {

    private String       mContent;
    private TextView     mContentView;
    private Button       mLeftButton;
    private Button       mRightButton;

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    public CustomTwoBtnDialog(Context context, String info, View.OnClickListener leftListener,
                              View.OnClickListener rightListener) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        mContent = info;
        mLeftClickListener = leftListener;
        mRightClickListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.activity_custom_two_btn_dialog);

        mContentView    = (TextView) findViewById(R.id.txt_content);
        mLeftButton     = (Button) findViewById(R.id.btn_left);
        mRightButton    = (Button) findViewById(R.id.btn_right);
        mContentView.setText(mContent);

        mLeftButton.setOnClickListener(mLeftClickListener);
        mRightButton.setOnClickListener(mRightClickListener);
    }
}
