package com.wallet.dcmc.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wallet.dcmc.R;

/**
 * Two-button dialog: CustomOneBtnDialog, whose left button declines, with a right button that
 * accepts. It never dismisses itself, so the listeners have to close it.
 */
public class CustomTwoBtnDialog extends CustomOneBtnDialog {

    private View.OnClickListener mRightClickListener;

    public CustomTwoBtnDialog(Context context, String info, View.OnClickListener leftListener,
                              View.OnClickListener rightListener) {
        super(context, info, leftListener);
        mRightClickListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((Button) findViewById(R.id.btn_left)).setText(R.string.cancel);
        Button rightButton = findViewById(R.id.btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(mRightClickListener);
    }
}
