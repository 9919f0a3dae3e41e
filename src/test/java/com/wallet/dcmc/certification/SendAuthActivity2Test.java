/*
 * Checks SendAuthActivity2, which takes an address and an amount in its intent, asks for the PIN,
 * sends the coins and returns a result to its caller. open logs a member in and launches the
 * screen with those extras; submit types a PIN and taps submit. Outcomes are read from the
 * balances and history kept by the service, and from the result code and the REASON and RESULT
 * extras. At the start alice holds 1250.75 and bob holds 20.
 */
package com.wallet.dcmc.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.coin.activity.FindpinnumberActivity;

import org.junit.Test;

public class SendAuthActivity2Test extends WalletTestBase {

    /** SendActivity's request: the address and the amount typed there. */
    private SendAuthActivity2 open(String member, String address, String amount) {
        loggedIn(member);
        // The extra names match the ones SendActivity puts on its request, as SendActivityTest
        // checks.
        Intent intent = new Intent(app(), SendAuthActivity2.class)
                .putExtra("coinAddress", address).putExtra("coinNumber", amount);
        return launch(SendAuthActivity2.class, intent);
    }

    /** A finger's tap, which the system gives only to an enabled view. */
    private static void touch(View view) {
        // Down and up share one timestamp at point (1,1); performClick calls the listener whatever
        // the view's state, but a dispatched touch clicks only when the view is enabled.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void submit(SendAuthActivity2 auth, String pin) {
        type(auth, R.id.password, pin);
        tap(auth, R.id.submit);
    }

    @Test
    public void rightPinSendsTheCoins() {
        String bob = service.members.get("bob").addr;
        SendAuthActivity2 auth = open("alice", bob, "10");
        // An empty PIN is refused with the password message.
        submit(auth, "");
        assertEquals(auth.getString(R.string.login_fail_password), dialogText());
        tapDialog(R.id.btn_left);

        type(auth, R.id.password, "1234");
        View submit = auth.findViewById(R.id.submit);
        // performClick starts the send; one main-looper task then runs, so the screen has reacted
        // but the service has not answered when the second tap arrives.
        assertTrue(submit.performClick());
        shadowOf(Looper.getMainLooper()).runOneTask(); // the next frame, before the service answers
        // If the button were still enabled, this touch would send again and the balances below
        // would be off by another 10.
        touch(submit); // a second tap sends nothing more
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
        // One send of 10: alice has 1250.75 - 10 = 1240.75, bob has 20 + 10 = 30, and her newest
        // history entry carries c_type 2.
        assertEquals("1240.75", balance("alice"));
        assertEquals("30", balance("bob"));
        assertEquals("2", service.members.get("alice").history.get(0).get("c_type"));
    }

    @Test
    public void refusedPinsShowTheirReason() {
        String bob = service.members.get("bob").addr;
        SendAuthActivity2 auth = open("alice", bob, "10");
        submit(auth, "9999");
        assertEquals("올바르지 않은 핀번호", dialogText());
        tapDialog(R.id.btn_left);
        // Dismissing the refusal clears the PIN field.
        assertEquals("", text(auth, R.id.password));

        // With the stored ID changed to an unknown member, the correct PIN is refused and alice's
        // balance stays 1250.75.
        prefs().putStringExtra("USER_ID", "nobody");
        submit(auth, "1234");
        assertEquals("올바르지 않은 회원 ID", dialogText());
        assertEquals("1250.75", balance("alice"));
    }

    @Test
    public void frozenAccountIsStopped() {
        // bob's account is frozen, so his send stops at the frozen message and his 20 stays.
        SendAuthActivity2 auth = open("bob", service.members.get("alice").addr, "1");
        submit(auth, "5678");
        assertEquals(auth.getString(R.string.account_frozen), dialogText());
        assertEquals("20", balance("bob"));
    }

    @Test
    public void refusedSendsReturnTheReason() {
        String alice = service.members.get("alice").addr, bob = service.members.get("bob").addr;
        // Each case is target address, amount and the reason returned: 5000 exceeds 1250.75, the
        // second address is unknown, and the last sends to alice's own address.
        String[][] cases = {
                {bob, "5000", "amount 가 보유 잔고보다 많이 입력"},
                {"Dnowhere", "1", "올바르지 않은 수량 혹은 지갑"},
                {alice, "1", "전송실패"},
        };
        for (String[] refused : cases) {
            SendAuthActivity2 auth = open("alice", refused[0], refused[1]);
            submit(auth, "1234");
            // A refused send sets RESULT_CANCELED and passes the reason and a RESULT of 0 back to
            // the caller.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
            assertEquals(refused[2], shadowOf(auth).getResultIntent().getStringExtra("REASON"));
            assertEquals("0", shadowOf(auth).getResultIntent().getStringExtra("RESULT"));
        }
        SendAuthActivity2 auth = open("alice", bob, "1");
        // With an unknown unique ID the send is refused as an invalid member, and after all these
        // refusals alice still has 1250.75.
        prefs().putStringExtra("USER_UNIQUE_ID", "3");
        submit(auth, "1234");
        assertEquals("올바르지 않은 회원 ID", shadowOf(auth).getResultIntent().getStringExtra("REASON"));
        assertEquals("1250.75", balance("alice"));
    }

    @Test
    public void findPinAndBackArrow() {
        SendAuthActivity2 auth = open("alice", service.members.get("bob").addr, "1");
        tap(auth, R.id.findpin);
        assertEquals(FindpinnumberActivity.class.getName(), started().getComponent().getClassName());

        // The toolbar's first child cancels with the cancelled reason and finishes the screen.
        tap(((Toolbar) auth.findViewById(R.id.my_toolbar)).getChildAt(0));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertEquals(auth.getString(R.string.cancelled), shadowOf(auth).getResultIntent().getStringExtra("REASON"));
        assertTrue(auth.isFinishing());
    }
}
