/*
 * Robolectric tests of member registration. The first test walks from Login through the terms
 * screen to JoinActivity, then back to a working login. The second checks that the form validates
 * one field at a time, in a fixed order. The third checks that each refusal from the service is
 * shown after a fixed failure text. fill() types a complete valid form, so each case changes a
 * single field.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.coin.activity.PolicyActivity;

import org.junit.Test;

public class JoinActivityTest extends WalletTestBase {

    /**
     * Start of every refusal dialog; the service's reason follows directly with no separator, so
     * the expected text is FAILED plus the reason.
     */
    private static final String FAILED = "It failed to register. Please contact administrator.";

    /**
     * A form every client check accepts: matching passwords, the same 4-digit PIN twice and a
     * digits-only phone number.
     */
    private static void fill(JoinActivity join) {
        type(join, R.id.userid, "dave");
        type(join, R.id.username1, "Dave");
        type(join, R.id.username2, "Choi");
        type(join, R.id.email, "dave@example.com");
        type(join, R.id.password, "dave2468");
        type(join, R.id.password2, "dave2468");
        type(join, R.id.pinnumber, "2468");
        type(join, R.id.pinnumber_confirm, "2468");
        type(join, R.id.phonenumber, "01077778888");
    }

    @Test
    public void newMemberJoinsThroughTheTermsAndCanLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.join);
        // Joining goes through the terms; agreeing opens JoinActivity and finishes the terms
        // screen.
        PolicyActivity policy = follow(PolicyActivity.class);
        tap(policy, R.id.agree);
        JoinActivity join = follow(JoinActivity.class);

        fill(join);
        tap(join, R.id.submit);
        assertEquals(join.getString(R.string.succeed_join), dialogText());
        // The setup gives a Korean SIM, so the member is stored with dialing code "82", even
        // though the picked country is US.
        assertEquals("82", service.members.get("dave").country);
        // A new member starts with a zero balance.
        assertEquals(0, service.members.get("dave").balance.signum());

        // Closing the success dialog starts LoginActivity, where the new id and password log in
        // and store the id and the service's address.
        tapDialog(R.id.btn_left);
        logIn(follow(LoginActivity.class), "dave", "dave2468");
        assertEquals("dave", prefs().getStringExtra("USER_ID"));
        assertEquals(service.members.get("dave").addr, prefs().getStringExtra("USER_ADDR"));
    }

    @Test
    public void eachMissingOrMismatchedFieldIsAskedForInOrder() {
        // Starts with an empty form. Each step submits, expects the message for the first failing
        // check, closes it and fills that field, so the steps' order is the order of the checks.
        JoinActivity join = launch(JoinActivity.class);
        // "246" passes the required-PIN check but fails the 4-digit one, and "2468" then fixes it.
        // The two confirm fields are asked for last, after every required field.
        Object[][] steps = {
                {R.id.userid, "dave", R.string.required_id},
                {R.id.username2, "Choi", R.string.required_name},
                {R.id.username1, "Dave", R.string.required_name},
                {R.id.email, "dave@example.com", R.string.required_email},
                {R.id.password, "dave2468", R.string.required_password},
                {R.id.pinnumber, "246", R.string.required_pin_number},
                {R.id.pinnumber, "2468", R.string.required_4_digit_pin_number},
                {R.id.password2, "dave2468", R.string.confirm_your_password},
                {R.id.pinnumber_confirm, "2468", R.string.confirm_your_pin},
        };
        for (Object[] step : steps) {
            tap(join, R.id.submit);
            assertEquals(join.getString((Integer) step[2]), dialogText());
            tapDialog(R.id.btn_left);
            type(join, (Integer) step[0], (String) step[1]);
        }
        // The last step's input is never submitted, and no earlier submit created the member.
        assertFalse(service.members.containsKey("dave"));
    }

    @Test
    public void refusalsShowTheServiceReason() {
        // Each row gives a field to spoil, its bad value and the reason the service returns. The
        // cases are a taken id, a PIN with a letter, a phone with dashes or empty, a taken e-mail,
        // and an existing member's phone, which gives the general failure.
        Object[][] cases = {
                {R.id.userid, "alice", "올바르지 않은 회원 ID"},
                {R.id.pinnumber, "24a8", "올바르지 않은 핀번호"},
                {R.id.phonenumber, "010-7777-8888", "올바르지 않은 연락처"},
                {R.id.phonenumber, "", "올바르지 않은 연락처"},
                {R.id.email, "alice@example.com", "중복이거나 올바르지 않은 메일"},
                {R.id.phonenumber, service.members.get("bob").phone, "가입 실패"},
        };
        for (Object[] refused : cases) {
            // A fresh screen for each case, so earlier input does not carry over.
            JoinActivity join = launch(JoinActivity.class);
            fill(join);
            type(join, (Integer) refused[0], (String) refused[1]);
            // The confirm gets the same PIN, so the client's match check passes and the bad PIN
            // reaches the service.
            if ((Integer) refused[0] == R.id.pinnumber) type(join, R.id.pinnumber_confirm, (String) refused[1]);
            tap(join, R.id.submit);
            assertEquals(FAILED + refused[2], dialogText());
        }
        // Without a SIM country the join sends no dialing code.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("");
        JoinActivity join = launch(JoinActivity.class);
        fill(join);
        tap(join, R.id.submit);
        assertEquals(FAILED + "올바르지 않은 국가코드", dialogText());
        // None of the refused attempts created the member.
        assertFalse(service.members.containsKey("dave"));
    }
}
