/*
 * Covers the home screen for a logged-in alice: the balance and version, and the buttons that
 * start other screens. It also covers the receive screen's QR code, the back-to-exit rule, error
 * reporting, and logout and PIN recovery from the drawer. Starts are read through started() and
 * followed with follow(); drawer items are fired through the NavigationView's menu. drawer is
 * static and package-visible, so ChangePasswordActivityTest reaches its screen the same way.
 */
package com.wallet.dcmc.coin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wallet.dcmc.MainActivity;
import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends WalletTestBase {

    @Before
    public void memberLoggedIn() {
        loggedIn("alice");
    }

    /**
     * Fires the drawer item by id, then idles so the started activity or dialog is in place before
     * the caller checks.
     */
    static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void homeShowsTheWalletAndOpensItsScreens() {
        HomeActivity home = launch(HomeActivity.class);
        // Home shows 1250.75 as 1,250 and 7500, a shorter fraction than the eight digits the
        // history and send screens show.
        assertEquals("1,250", text(home, R.id.balance1));
        assertEquals("7500", text(home, R.id.balance2));
        assertEquals("1.0.0", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.version).getTitle().toString());

        tap(home, R.id.layoutSendBtn);
        assertEquals(SendActivity.class.getName(), started().getComponent().getClassName());
        tap(home, R.id.layoutHistoryBtn);
        assertEquals(HistoryActivity.class.getName(), started().getComponent().getClassName());

        tap(home, R.id.layoutShareBtn);
        // Share goes through a chooser whose wrapped ACTION_SEND carries the app's store link.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.wallet.dcmc", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void receiveShowsTheAddressAsTextAndQrCode() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.layoutReceivBtn);
        ReceiveActivity receive = follow(ReceiveActivity.class);
        String address = service.members.get("alice").addr;
        assertEquals(address, text(receive, R.id.wallet_address));

        // Reads the QR bitmap's pixels and decodes them with ZXing, so the check is on what the
        // code encodes, not on how it is drawn.
        Bitmap qr = ((BitmapDrawable) ((ImageView) receive.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(address, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = launch(HomeActivity.class);
        // The first back only shows a toast; a second back right after it finishes the screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unknownMemberIsReported() {
        // An unknown unique ID is reported with the invalid-member text.
        prefs().putStringExtra("USER_UNIQUE_ID", "99");
        launch(HomeActivity.class);
        assertEquals("올바르지 않은 회원 ID", dialogText());
    }

    @Test
    public void unreachableOrFailingServiceIsReported() {
        // An unreachable service and a failing main_api are both shown as no connection.
        service.down = true;
        HomeActivity home = launch(HomeActivity.class);
        assertEquals(home.getString(R.string.not_connected_to_the_Internet), dialogText());

        service.down = false;
        service.failing.add("/main_api");
        home = launch(HomeActivity.class);
        assertEquals(home.getString(R.string.not_connected_to_the_Internet), dialogText());
    }

    @Test
    public void logoutForgetsTheMemberAndRestarts() {
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, R.id.logout);
        // Logout clears the unique ID, starts MainActivity and finishes home.
        assertEquals("", prefs().getStringExtra("USER_UNIQUE_ID"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void findPinSendsItsRequestToTheAdministrator() {
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, R.id.changePin);
        FindpinnumberActivity find = follow(FindpinnumberActivity.class);
        tap(find, R.id.submit);
        assertEquals(find.getString(R.string.required_id), dialogText());

        tapDialog(R.id.btn_left);
        type(find, R.id.userid, "alice");
        tap(find, R.id.submit);
        assertEquals("A message has been sent to the administrator.", dialogText());
        assertEquals("alice", service.adminRequests.get(0).userId);
        // The PIN request is recorded with type 1, where find-password uses 0.
        assertEquals("1", service.adminRequests.get(0).type);
    }
}
