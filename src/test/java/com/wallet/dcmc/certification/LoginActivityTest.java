/*
 * Drives the login screen through Robolectric against the service held in WalletTestBase. Each
 * test checks what an outcome leaves behind: the dialog text, the stored preferences and the next
 * started activity. Each test launches LoginActivity and fills the fields through logIn, then
 * follows the screen it opens or reads the dialog it shows. With tapDialog, btn_left dismisses a
 * dialog or declines an offer, and btn_right accepts. Two tests cover country handling: a spinner
 * pick and a missing USER_COUNTRY both store a CTR_ value and restart the screen exactly once. The
 * last two tests leave through the policy link and the find-password link.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.coin.activity.FindPasswordActivity;
import com.wallet.dcmc.coin.activity.HomeActivity;
import com.wallet.dcmc.coin.activity.PolicyActivity2;
import com.wallet.dcmc.util.AdapterUtil;
import com.wallet.dcmc.util.Ti2Log;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginActivityTest extends WalletTestBase {

    @Test
    public void memberLogsInAndMayDeclineOtp() {
        // Sets the log level before any login, so the ShadowLog scan below covers what the flow
        // writes at this level.
        Ti2Log.setDebugLevel(Ti2Log.DebugLevel.DEBUG_LEVEL_INFO);
        // An empty ID is refused with the phone-number message, even though the password is valid.
        LoginActivity login = logIn(launch(LoginActivity.class), "", "alice1234");
        assertEquals(login.getString(R.string.login_fail_phone), dialogText());

        login = logIn(launch(LoginActivity.class), "alice", "alice1234");
        // A successful login copies the member's ID, unique ID, phone number and wallet address
        // into the preferences; for alice the unique ID is 1 and the phone number is the ID
        // itself.
        assertEquals("alice", prefs().getStringExtra("USER_ID"));
        assertEquals("1", prefs().getStringExtra("USER_UNIQUE_ID"));
        assertEquals("alice", prefs().getStringExtra("USER_PHONE_NUMBER"));
        assertEquals(service.members.get("alice").addr, prefs().getStringExtra("USER_ADDR"));
        // alice has no OTP secret, so the dialog offers to set one up.
        assertEquals(login.getString(R.string.request_otp), dialogText());
        // No log line, at any level, may contain the typed password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the password was logged", item.msg.contains("alice1234"));
        }

        // The left button declines the offer and goes straight to the home screen.
        tapDialog(R.id.btn_left);
        follow(HomeActivity.class);
    }

    @Test
    public void emptyPasswordIsAskedFor() {
        LoginActivity login = logIn(launch(LoginActivity.class), "alice", "");
        assertEquals(login.getString(R.string.login_fail_password), dialogText());
        // No activity is started after the refusal.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusedLoginsShowTheirReasonAndClearThePassword() {
        // Each case is ID, password and the reason text shown; a password of spaces is not treated
        // as empty and gets the mismatch reason, not login_fail_password.
        String[][] cases = {{"nobody", "x", "올바르지 않은 회원 ID"}, {"alice", "wrong", "올바르지 않은 PW"},
                {"alice", "   ", "로그인 정보 불일치로 실패"}};
        for (String[] refused : cases) {
            LoginActivity login = logIn(launch(LoginActivity.class), refused[0], refused[1]);
            assertEquals(refused[2], dialogText());
            tapDialog(R.id.btn_left);
            // Dismissing each refusal clears the password field for the next try.
            assertEquals("", text(login, R.id.password));
        }
        // A failing login endpoint is shown as the no-connection message, and no unique ID is
        // stored.
        service.failing.add("/member/login_api");
        LoginActivity login = logIn(launch(LoginActivity.class), "alice", "alice1234");
        assertEquals(login.getString(R.string.not_connected_to_the_Internet), dialogText());
        assertEquals("", prefs().getStringExtra("USER_UNIQUE_ID"));
    }

    @Test
    public void withoutASimTheFirstTapTakesThePrefixFromTheLocale() {
        // An empty SIM country leaves the number prefix unknown, so the first submit only takes it
        // from the locale and logs nobody in.
        shadowOf(app().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("");
        LoginActivity login = logIn(launch(LoginActivity.class), "alice", "alice1234");
        assertEquals("", prefs().getStringExtra("USER_UNIQUE_ID"));

        // The second tap on the same button, with the prefix now set, completes the login.
        tap(login, R.id.submit);
        assertEquals("1", prefs().getStringExtra("USER_UNIQUE_ID"));
    }

    @Test
    public void pickingACountryRestartsOnceInItsLanguage() {
        LoginActivity login = launch(LoginActivity.class);
        Spinner spinner = login.findViewById(R.id.spinner);
        // Under the test's default locale the spinner starts on the US entry.
        assertEquals("🇺🇸  US", ((TextView) spinner.getSelectedView()).getText().toString());

        spinner.setSelection(AdapterUtil.COUNTRY.CTR_JP.ordinal());
        // Lets the selection listener run before checking what it stored.
        idle();
        assertEquals("CTR_JP", prefs().getStringExtra("USER_COUNTRY"));
        assertTrue(login.isFinishing());

        // The restarted screen runs in Japanese, keeps Japan selected and starts nothing further,
        // so the pick does not loop into another restart.
        LoginActivity restarted = follow(LoginActivity.class);
        assertEquals("ja", Locale.getDefault().getLanguage());
        assertEquals(Locale.JAPANESE.getLanguage(), restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(AdapterUtil.COUNTRY.CTR_JP.ordinal(), ((Spinner) restarted.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(!restarted.isFinishing());
    }

    @Test
    public void aFreshInstallStoresACountryAndRestartsOnce() {
        // Removing the stored country makes the launch behave as a fresh install.
        prefs().removePreference("USER_COUNTRY");
        LoginActivity first = launch(LoginActivity.class);
        assertTrue(first.isFinishing());
        String country = prefs().getStringExtra("USER_COUNTRY");
        assertTrue(country.startsWith("CTR_"));

        // The second launch keeps the stored country and neither restarts nor finishes.
        LoginActivity second = follow(LoginActivity.class);
        assertEquals(country, prefs().getStringExtra("USER_COUNTRY"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(!second.isFinishing());
    }

    @Test
    public void privacyPolicyShowsAndCloses() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.policy);
        PolicyActivity2 policy = follow(PolicyActivity2.class);
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.policy_text));

        // Tapping the toolbar's first child finishes the policy screen.
        tap(((android.support.v7.widget.Toolbar) policy.findViewById(R.id.my_toolbar)).getChildAt(0));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void findPasswordSendsItsRequestToTheAdministrator() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.find_password);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        tap(find, R.id.submit);
        // Submitting with no ID shows the required-ID message and records no request.
        assertEquals(find.getString(R.string.required_id), dialogText());
        assertTrue(service.adminRequests.isEmpty());

        tapDialog(R.id.btn_left);
        type(find, R.id.userid, "alice");
        tap(find, R.id.submit);
        assertEquals("A message has been sent to the administrator.", dialogText());
        assertEquals(1, service.adminRequests.size());
        assertEquals("alice", service.adminRequests.get(0).userId);
        // The password request is recorded with type 0; the PIN request in HomeActivityTest uses
        // 1.
        assertEquals("0", service.adminRequests.get(0).type);
    }
}
