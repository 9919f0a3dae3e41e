/*
 * Receive screen. Reads the wallet address saved under USER_ADDR in SharedPrefManager and shows it
 * as text. It also encodes the address into a 600 by 600 pixel QR bitmap with ZXing's
 * BarcodeEncoder. The toolbar arrow finishes with the reverse slide, and the screen uses the
 * stored language like the others.
 */
package com.wallet.dcmc.coin.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.wallet.dcmc.R;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.Ti2Log;

/**
 * Shows the member's wallet address (USER_ADDR, stored at login) as text and as a QR code.
 */
public class ReceiveActivity extends AppCompatActivity {

    private static final String TAG = ReceiveActivity.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        // Read from preferences each time the screen is created, so it reflects the latest login.
        String address = SharedPrefManager.getInstance(getApplicationContext()).getStringExtra("USER_ADDR");
        ((TextView) findViewById(R.id.wallet_address)).setText(address);
        try {
            ImageView qrCode = findViewById(R.id.qr_code);
            // The address string itself is encoded, so a scanner reads back exactly the text shown
            // above.
            qrCode.setImageBitmap(new BarcodeEncoder().encodeBitmap(address, BarcodeFormat.QR_CODE, 600, 600));
        } catch (WriterException e) {
            // A failed encoding leaves the QR view empty, while the text address, set before the
            // try, still shows.
            Ti2Log.e(TAG, "QR code: " + e);
        }
    }
}
