package com.wallet.dcmc.coin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wallet.dcmc.R;

/**
 * Shows the privacy policy on PolicyActivity's screen, without the agree button.
 */
public class PolicyActivity2 extends PolicyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.policy_text)).setText(R.string.privacy_policy);
        findViewById(R.id.agree).setVisibility(View.GONE);
    }
}
