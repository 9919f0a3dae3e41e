/*
 * Walks carol, a member with an OTP secret, from login to OTPAuthActivity and runs the code check
 * through four attempts in order. They are an empty code, a code one hour old, a current code
 * while the OTP endpoint fails, and finally a current code that reaches the home screen. Codes are
 * made with CoinService.totp from carol's stored secret and a time in seconds.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;


import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.coin.activity.HomeActivity;

import coinservice.CoinService;

import org.junit.Test;

public class OTPAuthActivityTest extends WalletTestBase {

    @Test
    public void memberWithOtpEntersTheCurrentCode() {
        logIn(launch(LoginActivity.class), "carol", "carol4321");
        OTPAuthActivity otp = follow(OTPAuthActivity.class);

        tap(otp, R.id.submit);
        assertEquals(otp.getString(R.string.site_otp_auth_code_check), dialogText());
        tapDialog(R.id.btn_left);

        String secret = service.members.get("carol").otpSecret;
        // Subtracting 3600 seconds gives a code from an hour earlier, which must be refused.
        type(otp, R.id.otp_auth_code, CoinService.totp(secret, System.currentTimeMillis() / 1000 - 3600));
        tap(otp, R.id.submit);
        assertEquals(otp.getString(R.string.site_otp_auth_fail), dialogText());
        tapDialog(R.id.btn_left);
        assertEquals("", text(otp, R.id.otp_auth_code));

        service.failing.add("/api/otp_login.php");
        type(otp, R.id.otp_auth_code, CoinService.totp(secret, System.currentTimeMillis() / 1000));
        tap(otp, R.id.submit);
        assertEquals(otp.getString(R.string.site_otp_auth_fail), dialogText());
        tapDialog(R.id.btn_left);

        // With the failure removed, the same kind of current code is accepted.
        service.failing.clear();
        type(otp, R.id.otp_auth_code, CoinService.totp(secret, System.currentTimeMillis() / 1000));
        tap(otp, R.id.submit);
        follow(HomeActivity.class);
    }
}
