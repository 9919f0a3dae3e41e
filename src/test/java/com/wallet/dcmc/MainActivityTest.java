package com.wallet.dcmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.wallet.dcmc.certification.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends WalletTestBase {

    @Test
    public void launchAsksPermissionsThenOpensLogin() {
        MainActivity main = launch(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                request.requestedPermissions);

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        follow(LoginActivity.class);
    }
}
