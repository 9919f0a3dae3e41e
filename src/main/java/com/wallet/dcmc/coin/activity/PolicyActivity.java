/*
 * Terms screen, built in the stored language. The toolbar arrow closes it with the reverse slide.
 * The agree button opens JoinActivity and finishes this screen, so going back from Join does not
 * return here.
 */
package com.wallet.dcmc.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wallet.dcmc.R;
import com.wallet.dcmc.certification.JoinActivity;
import com.wallet.dcmc.util.LocaleHelper;

/**
 * Shows the terms of use. Agreeing opens JoinActivity.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // The stored country's language becomes the default and the context's locale before
        // anything is inflated, so the strings come in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // Tints the stock back arrow white. getNavigationIcon() is null when the toolbar has no
        // navigation icon, so the layout must give it one.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish, so closing uses end_enter/end_exit instead of the
                // default animation.
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), JoinActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
