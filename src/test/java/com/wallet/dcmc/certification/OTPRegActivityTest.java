/*
 * Registers an OTP secret for alice, who logs in without one and accepts the offer in the shared
 * setup. The setup keeps the registration activity and the key it shows. The tests then type a
 * code made from that key and check whether the member's stored secret changed.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.coin.activity.HomeActivity;

import coinservice.CoinService;

import org.junit.Before;
import org.junit.Test;

public class OTPRegActivityTest extends WalletTestBase {

    private OTPRegActivity registration;
    private String key;

    /** A member without OTP logs in and takes the offer. */
    @Before
    public void acceptTheOffer() {
        logIn(launch(LoginActivity.class), "alice", "alice1234");
        // The right button accepts the OTP offer.
        tapDialog(R.id.btn_right);
        registration = follow(OTPRegActivity.class);
        key = text(registration, R.id.server_otp_code);
    }

    @Test
    public void keyIsCopiedAndTheAuthenticatorsCodeRegistersIt() {
        // The key shown has 16 characters, and the copy button puts exactly that text on the
        // clipboard.
        assertEquals(16, key.length());
        tap(registration, R.id.tabToCopy);
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        type(registration, R.id.otp_code, CoinService.totp(key, System.currentTimeMillis() / 1000));
        tap(registration, R.id.submit);
        follow(HomeActivity.class);
        // After a valid code, the shown key becomes alice's stored secret.
        assertEquals(key, service.members.get("alice").otpSecret);
    }

    @Test
    public void wrongCodeIsRefused() {
        // A code from an hour earlier does not match the key.
        type(registration, R.id.otp_code, CoinService.totp(key, System.currentTimeMillis() / 1000 - 3600));
        tap(registration, R.id.submit);
        assertEquals(registration.getString(R.string.fail_otp_up), dialogText());
        tapDialog(R.id.btn_left);

        service.failing.add("/api/otp_up.php");
        type(registration, R.id.otp_code, CoinService.totp(key, System.currentTimeMillis() / 1000));
        tap(registration, R.id.submit);
        assertEquals(registration.getString(R.string.fail_otp_up), dialogText());
        // Neither the stale code nor the failing endpoint stores a secret.
        assertNull(service.members.get("alice").otpSecret);
    }
}
