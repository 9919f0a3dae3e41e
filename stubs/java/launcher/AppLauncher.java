/*
 * Stand-in for the Android device and its launcher, so that the app can be started here: it starts
 * the coin service stand-in, then runs MainActivity under Robolectric as Android would. It answers
 * the permission request with "allow", follows each screen that the app starts to the next one,
 * and prints each screen reached and any dialog or toast text, until the app rests.
 * Started by the README's start command (surefire runs it with the stand-in's settings).
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import coinservice.CoinService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // as in the tests: the stand-in's HTTPS server runs in this JVM
public class AppLauncher {

    /** The app rests once nothing has happened for this many rounds of 100 ms. */
    private static final int QUIET_ROUNDS = 50;

    @Test
    public void run() throws Exception {
        CoinService.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest answered = null;
        Dialog dialog = null;
        CharSequence toast = null;

        for (int quiet = 0; quiet < QUIET_ROUNDS; quiet++) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (request != null && request != answered) {
                System.out.println("Permission request " + Arrays.toString(request.requestedPermissions) + ": allow");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                answered = request;
                shadowOf(app).getNextStartedActivity(); // the system's permission screen, answered here
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                quiet = -1;
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
                dialog = ShadowDialog.getLatestDialog();
                TextView text = dialog.findViewById(com.wallet.dcmc.R.id.txt_content);
                System.out.println("Dialog: " + (text == null ? "" : text.getText()));
                quiet = -1;
            }
            if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("Toast: " + toast);
                quiet = -1;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("The app hands " + next + " to another app");
                } else {
                    screen = show(next);
                }
                quiet = -1;
            }
            Thread.sleep(100);
        }
        System.out.println("The app rests on " + screen.getClass().getSimpleName());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
