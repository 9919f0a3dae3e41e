/*
 * Robolectric tests of the launch screen's flow. MainActivity asks for phone-state and camera
 * permissions. On denial it offers the settings; otherwise it checks the store version and may
 * offer an update. Declining leads to Join or Login depending on whether the SIM's number belongs
 * to a member. Being offline shows a toast. Each test starts through launchAnswering and follows
 * the intents the app starts.
 */
package com.wallet.dcmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wallet.dcmc.certification.JoinActivity;
import com.wallet.dcmc.certification.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends WalletTestBase {

    /** Starts the launch screen and answers its permission request. */
    private MainActivity launchAnswering(int answer) {
        // launch has already idled the looper, so the permission request has been made by now.
        MainActivity main = launch(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                request.requestedPermissions);
        // Consumes the permission screen's intent, so later started() and follow() calls see the
        // app's own next screen.
        started(); // the system's permission screen
        // Both permissions get the same answer, e.g. {0, 0} for granted or {-1, -1} for denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        // Runs the work posted after the answer, such as the version check.
        idle();
        return main;
    }

    @Test
    public void launchAsksPermissionsThenOpensLogin() {
        launchAnswering(PackageManager.PERMISSION_GRANTED);
        follow(LoginActivity.class);
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() {
        // 1.10 is newer than 1.9, though not as text.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.wallet.dcmc").versionName = "1.9.0";
        service.store.put("com.wallet.dcmc", "1.10.0");
        MainActivity main = launchAnswering(PackageManager.PERMISSION_GRANTED);
        assertEquals("There is a new version. Do you want to update?", dialogText());

        // Accepting opens the store listing by market URI for this package; the same dialog's left
        // button is tapped afterwards.
        tapDialog(R.id.btn_right);
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.wallet.dcmc", market.getDataString());

        // Declining: a phone number that no member has leads to Join.
        tapDialog(R.id.btn_left);
        // follow fails unless the next started screen is JoinActivity.
        follow(JoinActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void declinedUpdateOnAMembersPhoneLeadsToLogin() {
        service.store.put("com.wallet.dcmc", "1.0.1");
        // Gives the SIM an existing member's phone number, so declining leads to Login instead of
        // Join.
        shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number(service.members.get("alice").phone);
        launchAnswering(PackageManager.PERMISSION_GRANTED);
        tapDialog(R.id.btn_left);
        follow(LoginActivity.class);
    }

    @Test
    public void deniedPermissionOffersTheSettings() {
        MainActivity main = launchAnswering(PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.check_permission), dialogText());

        // On denial, the left button opens this app's details page in system settings.
        tapDialog(R.id.btn_left);
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.wallet.dcmc", settings.getDataString());
    }

    @Test
    public void offlineShowsAToastAndGoesNowhere() {
        // With the service down nothing is started. getNextStartedActivity is null because
        // launchAnswering already consumed the permission intent.
        service.down = true;
        MainActivity main = launchAnswering(PackageManager.PERMISSION_GRANTED);
        assertEquals(main.getString(R.string.not_connected_to_the_Internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
