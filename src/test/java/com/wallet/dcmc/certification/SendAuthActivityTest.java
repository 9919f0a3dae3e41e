/*
 * Checks SendAuthActivity, the send authorisation that takes its PIN from a key pad, where each
 * digit arrives as a key event. A wrong PIN and a failing PIN endpoint both leave the screen open
 * for another try. A right PIN sends and returns RESULT_OK, while a refused or failing send
 * returns RESULT_CANCELED with a reason.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;

import org.junit.Test;

public class SendAuthActivityTest extends WalletTestBase {

    private SendAuthActivity open(String address, String amount) {
        loggedIn("alice");
        return launch(SendAuthActivity.class, new Intent(app(), SendAuthActivity.class)
                .putExtra("coinAddress", address).putExtra("coinNumber", amount));
    }

    private static void typePin(SendAuthActivity auth, String pin) {
        View pad = auth.findViewById(R.id.pass_code_view);
        for (char digit : pin.toCharArray()) {
            // Digit keycodes are consecutive, so KEYCODE_0 plus the digit's offset from '0' gives,
            // for '7', KEYCODE_7.
            pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        // Runs the work queued by the last digit before the test checks the outcome.
        idle();
    }

    @Test
    public void wrongPinIsRetriedThenTheCoinsAreSent() {
        SendAuthActivity auth = open(service.members.get("bob").addr, "1.5");
        typePin(auth, "9999");
        assertFalse(auth.isFinishing());
        assertEquals("1250.75", balance("alice"));

        service.failing.add("/api/login_pin.php");
        typePin(auth, "1234");
        assertFalse(auth.isFinishing());
        service.failing.clear();

        typePin(auth, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
        // Only the third entry sends: alice has 1250.75 - 1.5 = 1249.25 and bob has 20 + 1.5 =
        // 21.5.
        assertEquals("1249.25", balance("alice"));
        assertEquals("21.5", balance("bob"));
    }

    @Test
    public void refusedSendReturnsTheReason() {
        SendAuthActivity auth = open(service.members.get("bob").addr, "5000");
        typePin(auth, "1234");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        // The service's own refusal text comes back as the reason for 5000 against a balance of
        // 1250.75.
        assertEquals("amount over balance", shadowOf(auth).getResultIntent().getStringExtra("REASON"));
        assertEquals("0", shadowOf(auth).getResultIntent().getStringExtra("RESULT"));

        // A failing send endpoint gives the app's send_failed text as the reason.
        service.failing.add("/Mobile/Wallet/sendFrom");
        auth = open(service.members.get("bob").addr, "1");
        typePin(auth, "1234");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertEquals(auth.getString(R.string.send_failed), shadowOf(auth).getResultIntent().getStringExtra("REASON"));
    }
}
