/*
 * Tests SendActivity, which checks the address and amount and hands the send to SendAuthActivity2
 * for a result. The scanner and the authorisation screen are not run; their results are delivered
 * through receiveResult instead. The scanner's SCAN_RESULT fills the address, and the
 * authorisation's result code and extras choose between the success dialog and the failure
 * message. Fields are checked in a fixed order, and without wallet data the send stops before any
 * authorisation starts.
 */
package com.wallet.dcmc.coin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.certification.SendAuthActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SendActivityTest extends WalletTestBase {

    @Before
    public void memberLoggedIn() {
        loggedIn("alice");
    }

    private SendActivity openFromHome() {
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.layoutSendBtn);
        return follow(SendActivity.class);
    }

    @Test
    public void scannedAddressIsSentAfterAuthorisation() {
        SendActivity send = openFromHome();
        // 1250.75 is shown as 1,250 and 75000000, as on the history screen.
        assertEquals("1,250", text(send, R.id.balance1));
        assertEquals("75000000", text(send, R.id.balance2));

        tap(send, R.id.scanQr);
        // The scan is started for a result with ZXing's IntentIntegrator request code.
        ShadowActivity.IntentForResult scan = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        String bob = service.members.get("bob").addr;
        // A scan result is faked with bob's address in the SCAN_RESULT extra.
        shadowOf(send).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", bob));
        assertEquals(bob, text(send, R.id.coinWalletAddress));

        type(send, R.id.coinLength, "10");
        tap(send, R.id.sendCoin);
        // The send hands the address and amount to SendAuthActivity2 unchanged, under the extra
        // names that screen reads.
        ShadowActivity.IntentForResult auth = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(SendAuthActivity2.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals(bob, auth.intent.getStringExtra("coinAddress"));
        assertEquals("10", auth.intent.getStringExtra("coinNumber"));

        // RESULT_OK needs no data; dismissing the success dialog opens the history.
        shadowOf(send).receiveResult(auth.intent, Activity.RESULT_OK, null);
        assertEquals(send.getString(R.string.send_success), dialogText());
        tapDialog(R.id.btn_left);
        assertEquals(HistoryActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void failedSendShowsReasonAndCodeThenClearsTheFields() {
        SendActivity send = openFromHome();
        type(send, R.id.coinWalletAddress, service.members.get("bob").addr);
        type(send, R.id.coinLength, "10");
        tap(send, R.id.sendCoin);
        ShadowActivity.IntentForResult auth = shadowOf(send).getNextStartedActivityForResult();

        shadowOf(send).receiveResult(auth.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("REASON", "전송실패").putExtra("RESULT", "0"));
        // The failure text is send_failed, then a dash, the REASON, and the RESULT in brackets:
        // here send_failed followed by -전송실패(0).
        assertEquals(send.getString(R.string.send_failed) + "-전송실패(0)", dialogText());
        tapDialog(R.id.btn_left);
        // Both fields are cleared once the failure is dismissed.
        assertEquals("", text(send, R.id.coinWalletAddress));
        assertEquals("", text(send, R.id.coinLength));
    }

    @Test
    public void eachMissingOrWrongFieldIsAskedForInOrder() {
        SendActivity send = launch(SendActivity.class);
        // Each step is address, amount and expected message: an empty address, an empty amount, a
        // non-numeric amount, then 1250.76, one hundredth above alice's 1250.75.
        String[][] steps = {
                {"", "", send.getString(R.string.required_wallet_address)},
                {"DeS4F3cw9KTAb8dLcukC7edhDQ7cn5d4gE", "", send.getString(R.string.required_coin_number)},
                {"DeS4F3cw9KTAb8dLcukC7edhDQ7cn5d4gE", "ten", send.getString(R.string.there_are_no_numbers)},
                {"DeS4F3cw9KTAb8dLcukC7edhDQ7cn5d4gE", "1250.76", send.getString(R.string.exceeded_the_number_of_coins)},
        };
        for (String[] step : steps) {
            type(send, R.id.coinWalletAddress, step[0]);
            type(send, R.id.coinLength, step[1]);
            tap(send, R.id.sendCoin);
            assertEquals(step[2], dialogText());
            tapDialog(R.id.btn_left);
        }
        // No step got as far as starting the authorisation.
        assertNull(shadowOf(send).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheWalletNothingIsSent() {
        // Runs once with the service down and once with main_api failing; failing is never
        // cleared, but the first pass adds nothing to it.
        for (boolean down : new boolean[]{true, false}) {
            service.down = down;
            if (!down) service.failing.add("/main_api"); // an error page instead of the wallet
            SendActivity send = launch(SendActivity.class);
            assertEquals(send.getString(R.string.not_connected_to_the_Internet), dialogText());
            tapDialog(R.id.btn_left);

            type(send, R.id.coinWalletAddress, service.members.get("bob").addr);
            type(send, R.id.coinLength, "1");
            tap(send, R.id.sendCoin);
            // Even with valid fields, a send without loaded wallet data stops at fail_find_wallet.
            assertEquals(send.getString(R.string.fail_find_wallet), dialogText());
        }
    }
}
