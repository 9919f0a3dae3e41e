/*
 * Changes alice's password from the home screen's drawer. The setup opens ChangePasswordActivity
 * through HomeActivityTest.drawer. confirm fills the three fields and taps confirm, so each test
 * then reads the dialog and the password the service holds.
 */
package com.wallet.dcmc.coin.activity;

import static org.junit.Assert.assertEquals;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.certification.LoginActivity;

import org.junit.Before;
import org.junit.Test;

public class ChangePasswordActivityTest extends WalletTestBase {

    private ChangePasswordActivity screen;

    @Before
    public void openFromTheDrawer() {
        loggedIn("alice");
        HomeActivity home = launch(HomeActivity.class);
        HomeActivityTest.drawer(home, R.id.changePass);
        screen = follow(ChangePasswordActivity.class);
    }

    private void confirm(String old, String changed, String again) {
        type(screen, R.id.old_password, old);
        type(screen, R.id.new_password, changed);
        type(screen, R.id.confirm_password, again);
        tap(screen, R.id.confirm);
    }

    @Test
    public void passwordIsChangedThenLoginAgain() {
        confirm("alice1234", "alice9999", "alice9999");
        assertEquals(screen.getString(R.string.password_correction_succeeded), dialogText());
        // The service now holds the new password.
        assertEquals("alice9999", service.members.get("alice").password);

        // Dismissing the success message sends the member back to the login screen.
        tapDialog(R.id.btn_left);
        follow(LoginActivity.class);
    }

    @Test
    public void emptyOrMismatchedFieldsAreAskedForInOrder() {
        // Checks run in field order: old password, then new password, then whether the
        // confirmation matches; none of them changes the stored password.
        confirm("", "", "");
        assertEquals(screen.getString(R.string.required_old_password), dialogText());
        confirm("alice1234", "", "");
        assertEquals(screen.getString(R.string.required_new_password), dialogText());
        confirm("alice1234", "alice9999", "alice9998");
        assertEquals(screen.getString(R.string.required_confirm_password), dialogText());
        assertEquals("alice1234", service.members.get("alice").password);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        // A wrong old password is refused, and alice1234 stays.
        confirm("guess", "alice9999", "alice9999");
        assertEquals(screen.getString(R.string.failed_password_old), dialogText());
        assertEquals("alice1234", service.members.get("alice").password);
    }

    @Test
    public void cancelReturnsHome() {
        tap(screen, R.id.cancel);
        follow(HomeActivity.class);
    }
}
