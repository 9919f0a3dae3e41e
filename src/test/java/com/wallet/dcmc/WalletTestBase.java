package com.wallet.dcmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.wallet.dcmc.certification.LoginActivity;
import com.wallet.dcmc.common.SharedPrefManager;

import coinservice.CoinService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app as a user does, against the coin service stand-in: each test gets a fresh app,
 * the stand-in's seed data, the permissions granted at launch, a Korean SIM and the country a user
 * picked (US).
 * Conscrypt stays out: as the JVM's first security provider it breaks the stand-in's HTTPS server,
 * which runs in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class WalletTestBase {

    protected CoinService service;

    @Before
    public void setUpApp() throws Exception {
        service = CoinService.start();
        service.reset();
        // SharedPrefManager keeps the preferences of the first app it saw; each test has a new app.
        for (String name : new String[]{"sharedPrefManager", "prefs", "editor"}) {
            Field field = SharedPrefManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Background work runs at once, so each tap's result is there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        prefs().putStringExtra("USER_COUNTRY", "CTR_US");
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPrefManager prefs() {
        return SharedPrefManager.getInstance(app());
    }

    /** The state LoginActivity leaves for a member who logged in. */
    protected void loggedIn(String id) {
        CoinService.Member member = service.members.get(id);
        prefs().putStringExtra("USER_ID", member.id);
        prefs().putStringExtra("USER_UNIQUE_ID", member.no);
        prefs().putStringExtra("USER_PHONE_NUMBER", member.id);
        prefs().putStringExtra("USER_ADDR", member.addr);
    }

    /** The member's balance at the stand-in, for example "1250.75". */
    protected String balance(String id) {
        return service.members.get(id).balance.stripTrailingZeros().toPlainString();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the app started, which must be of that class, now running. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    protected static Intent started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the id and password into the Login screen and taps its submit button. */
    protected static LoginActivity logIn(LoginActivity login, String id, String password) {
        type(login, R.id.userid, id);
        type(login, R.id.password, password);
        tap(login, R.id.submit);
        return login;
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The text of the dialog on screen. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("the dialog is closed", dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString();
    }

    /** Taps a button of the dialog on screen (R.id.btn_left or R.id.btn_right). */
    protected static void tapDialog(int button) {
        tap(ShadowDialog.getLatestDialog().findViewById(button));
    }
}
