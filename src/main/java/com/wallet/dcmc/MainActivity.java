/*
 * Launch screen that holds the app back until permissions, a server probe and a store-version
 * check are done, then opens the login or join screen. onCreate picks the permission list by build
 * type and either calls appStart at once or leaves it to onRequestPermissionsResult. appStart
 * probes the server with isOnline and then runs ServiceCheckTask, which compares the store version
 * with the installed one. NORMAL opens LoginActivity. UPDATE shows a two-button dialog: one button
 * opens the store page, the other runs IsUserCheckTask, which posts the phone number and picks
 * LoginActivity or JoinActivity from the reply. The progress bar, phone number, versions and
 * dialogs are fields shared by the activity, its listeners and its tasks.
 */
package com.wallet.dcmc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.wallet.dcmc.certification.JoinActivity;
import com.wallet.dcmc.certification.LoginActivity;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.dialog.CustomTwoBtnDialog;
import com.wallet.dcmc.util.CheckConnect;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.MarketVersionChecker;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.PermissionCheck;
import com.wallet.dcmc.util.ResourceHolder;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String CONNECTION_CONFIRM_CLIENT_URL = "https://coin-service.example";

    /**
     * Starts the CheckConnect probe against the login endpoint and waits for it with join, so the
     * caller waits until the probe ends; appStart calls this on the UI thread. Returns the probe's
     * isSuccess value, or false if waiting throws.
     */
    public static boolean isOnline () {
        CheckConnect connect = new CheckConnect ( "https://coin-service.example/member/login_api" );
        connect.start ();
        try {
            connect.join ();
            final boolean success = connect.isSuccess ();
            Ti2Log.i( TAG, "is connected:" + success );
            return success;
        } catch ( Exception e ) {
            e.printStackTrace ();
            Ti2Log.i( TAG, "failed to connected" );
        }
        return false;
    }

    /**
     * Requested when BuildConfig.BUILD_TYPE is "debug"; it is the release set plus
     * external-storage write.
     */
    String[] mPermissions_debug = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Used for every build type other than "debug", so its length is also the grant count that
     * onRequestPermissionsResult needs.
     */
    String[] mPermissions_release = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        Ti2Log.i( TAG, "onRequestPermissionsResult code:" + requestCode + ", perm:" + permissions.length );

        String appName= getString ( R.string.check_permission );

        // This is the release build, so total_count is always the release list length, 2.
        int total_count = BuildConfig.BUILD_TYPE.equals ( "debug" )?
                mPermissions_debug.length: mPermissions_release.length;
        int count = 0;
        for ( int i = 0; i < permissions.length; i++ ) {
            Ti2Log.i( TAG, "onRequestPermissionsResult code:" + requestCode + ", perm:" + permissions[ i ] + ", ret:" + grantResults[ i ] );
            if ( grantResults[ i ] == PackageManager.PERMISSION_GRANTED ) {
                count++;
            }
            // shouldShowRequestPermissionRationale exists only from API 23; its answer is logged
            // and does not change the outcome.
            if ( Build.VERSION.SDK_INT >= 23 ) {
                boolean showRequestPermissionRationale = shouldShowRequestPermissionRationale ( permissions[ i ] );
                Ti2Log.i( TAG, "onRequestPermissionsResult::rejected :" + i + ", show:" + showRequestPermissionRationale + ", perm:" + permissions[ i ] );
            }
        }
        if ( count != total_count ) {
            // The dialog's button runs confirmListener, which opens this app's settings page and
            // finishes the activity.
            mCustomDialogOne = new CustomOneBtnDialog ( this, appName, confirmListener );
            mCustomDialogOne.show ();
        } else
            appStart();
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        // True in the release build, so logging is switched off before any other step logs.
        if ( BuildConfig.BUILD_TYPE.equals ( "release" ) ) {
            Ti2Log.setDebugLevel ( Ti2Log.DebugLevel.DEBUG_LEVEL_NONE );
        }
        super.onCreate ( savedInstanceState );
        Fabric.with ( this, new Crashlytics () );
        setContentView ( R.layout.activity_main );
        ButterKnife.bind ( this );
        // Must be set before any task runs, because IsUserCheckTask reads it in onPostExecute.
        mSharedPrefManager = SharedPrefManager.getInstance ( getApplicationContext () );
        // The bar starts hidden; each task shows it in onPreExecute and hides it again in
        // onPostExecute.
        bar = findViewById ( R.id.progress_loader );
        bar.setVisibility ( View.GONE );


        Ti2Log.i( TAG, "sdk_int:" + Build.VERSION.SDK_INT + ", M:" + Build.VERSION_CODES.M );
        String[] permissions = BuildConfig.BUILD_TYPE.equals ( "debug" )? mPermissions_debug: mPermissions_release;
        int ret = PermissionCheck.check ( this, getApplicationContext (), permissions );
        if ( ret == 1 ) return;
        else if ( ret == 0 ) { // granted
            appStart();
        }
    }

    /**
     * Runs on the UI thread once permissions pass. When offline it only shows a toast and leaves
     * the activity open, with no retry.
     */
    private void appStart () {
        if ( isOnline () ) {
            // Both branches run ServiceCheckTask. When no number is available, userPhoneNumber
            // stays null and IsUserCheckTask posts it as is.
            if ( DeviceUtils.getPhoneNumber ( MainActivity.this ) != null ) {
                // Phone Number
                userPhoneNumber = DeviceUtils.getPhoneNumber ( MainActivity.this );
                // userPhoneNumber is set before the task starts, so IsUserCheckTask, launched
                // later from the update dialog, posts this value.
                new ServiceCheckTask ( MainActivity.this ).execute ();
                Ti2Log.e ( TAG, "#USER_PHONE: " + userPhoneNumber );
            } else {
                // Service Check ---> isuser Check --->
                new ServiceCheckTask ( MainActivity.this ).execute ();
            }
        } else {
            Toast.makeText ( this, R.string.not_connected_to_the_Internet, Toast.LENGTH_LONG ).show ();
        }
    }

    /**
     * Asks the server whether the phone number belongs to a member and routes the user to
     * LoginActivity or JoinActivity. The only place that starts it is leftListener in the update
     * dialog.
     */
    private class IsUserCheckTask extends AsyncTask< Void, Integer, String > {

        @Override
        protected String doInBackground ( Void... params ) {
            String ret = postData ();
            Ti2Log.i( TAG, "IsUserCheckTask::doInBackground:" + ret );
            return ret;
        }

        public IsUserCheckTask () {
            super ();
        }

        @Override
        protected void onPostExecute ( String param ) {
            Ti2Log.i( TAG, "IsUserCheckTask::onPostExecute - #phone:" + param + ", pref:" + mSharedPrefManager.getStringExtra ( "USER_PHONE_NUMBER" ) );

            bar.setVisibility ( View.GONE );
            // matches tests the whole trimmed body against a pattern with no special characters,
            // so this is an exact comparison. A body of "null" opens JoinActivity; anything else,
            // including "" after a network failure, opens LoginActivity. Both paths finish this
            // activity.
            if ( !param.matches ( "null" ) ) {
                Intent intent = new Intent ( getApplicationContext (), LoginActivity.class );
                startActivity ( intent );
                finish ();
            } else {
                Intent intent = new Intent ( getApplicationContext (), JoinActivity.class );
                startActivity ( intent );
                finish ();
            }
        }

        @Override
        protected void onPreExecute () {
            bar.setVisibility ( View.VISIBLE );
            super.onPreExecute ();

        }

        /**
         * Runs on the background thread. Sends telephone as a UTF-8 form field in a POST, with
         * 5000 ms limits for connecting and for waiting on data. Returns the trimmed body, so "
         * null\n" becomes "null". A ClientProtocolException or IOException leaves result as "" and
         * returns that.
         */
        public String postData () {
            Ti2Log.i( TAG, "postData" );
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient ();
            HttpParams params = httpClient.getParams ();
            HttpConnectionParams.setConnectionTimeout ( params, 5000 );
            HttpConnectionParams.setSoTimeout ( params, 5000 );

            String result = "";

            try {
                ArrayList< NameValuePair > postParameters = new ArrayList< NameValuePair > ();
                postParameters.add ( new BasicNameValuePair ( "telephone", userPhoneNumber ) );
                Ti2Log.i( TAG, "request:https://coin-service.example/api/is_user.php?telephone=" + userPhoneNumber );
                HttpPost httpPost = new HttpPost ( "https://coin-service.example/api/is_user.php" );
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity ( postParameters, HTTP.UTF_8 );
                httpPost.setEntity ( entity );
                HttpResponse httpResponse = httpClient.execute ( httpPost );
                HttpEntity httpEntity = httpResponse.getEntity ();
                result = EntityUtils.toString ( httpEntity );

            } catch ( ClientProtocolException e ) {
                e.printStackTrace ();
            } catch ( IOException e ) {
                e.printStackTrace ();
            }
            return result.trim ();
        }
    }

    ProgressBar bar;
    /**
     * Written on the UI thread in appStart and read by IsUserCheckTask on its background thread.
     */
    String userPhoneNumber;


    /**
     * Chooses between the update dialog and the login screen by comparing the store version with
     * the installed versionName. The weak reference serves only the finish check in onPostExecute;
     * the rest of the task reaches the activity through MainActivity.this.
     */
    private class ServiceCheckTask extends AsyncTask< Void, Void, String > {

        private final WeakReference< Activity > activity;

        private ServiceCheckTask ( Activity activity ) {
            this.activity = new WeakReference<> ( activity );
        }

        @Override
        protected String doInBackground ( Void... params ) {
            ResourceHolder.getInst ().initialize ( MainActivity.this );
            Ti2Log.i( TAG, "ServiceCheckTask::doInBackground : " + getApplicationContext ().getPackageName () );
            store_version = MarketVersionChecker.getMarketVersion2 ( MainActivity.this.getPackageName () );
            Ti2Log.e ( TAG, "store_version : " + store_version );
            // When getMarketVersion2 returns null, the task returns NORMAL without reading the
            // installed version.
            if ( store_version != null ) {
                try {
                    device_version = getApplicationContext ().getPackageManager ().getPackageInfo ( getApplicationContext ().getPackageName (), 0 ).versionName;
                    Ti2Log.e ( TAG, "store_version : " + store_version + ", device:" + device_version );
                    // Compared part by part as numbers: store "1.10.0" against device "1.9.0"
                    // gives UPDATE, and equal versions give NORMAL.
                    if ( compareVersions ( store_version, device_version ) > 0 ) {
                        return "UPDATE";
                    }
                    return "NORMAL";
                } catch ( PackageManager.NameNotFoundException e ) {
                    e.printStackTrace ();
                }
            } else {
                return "NORMAL";
            }
            // Reached only when getPackageInfo throws NameNotFoundException, so onPostExecute then
            // gets null.
            return null;
        }

        @Override
        protected void onPostExecute ( String param ) {
            // Stops before touching the bar or dialogs when MiscUtil reports the activity
            // finished, so nothing is shown on a closing screen.
            if ( MiscUtil.isActivityFinish ( activity ) ) return;

            Ti2Log.i( TAG, "ServiceCheckTask::onPostExecute: param:" + param + ", #phone:" + userPhoneNumber );
            bar.setVisibility ( View.GONE );

            // UPDATE keeps this activity open under the dialog, while NORMAL goes straight to
            // LoginActivity and skips the is-user check.
            if ( param.matches ( "UPDATE" ) ) {
                mCustomDialog = new CustomTwoBtnDialog ( MainActivity.this,
                        "There is a new version. Do you want to update?",
                        leftListener, rightListener );
                mCustomDialog.show ();
            } else if ( param.matches ( "NORMAL" ) ) {
                Intent intent1 = new Intent ( getApplicationContext (), LoginActivity.class );
                startActivity ( intent1 );
                finish ();
            }
        }

        @Override
        protected void onPreExecute () {
            bar.setVisibility ( View.VISIBLE );
            super.onPreExecute ();

        }
    }

    /**
     * Both are written in ServiceCheckTask.doInBackground on the background thread. store_version
     * holds what getMarketVersion2 returned; device_version holds the installed versionName.
     */
    public String device_version;
    public String store_version;

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0 and a part's
     * non-digits are passed over.
     */
    private static int compareVersions ( String a, String b ) {
        // Splitting on a literal dot drops trailing empty parts, so "1.2." compares like "1.2".
        // The "0" prefix below lets a part with no digits, such as "rc", parse as 0.
        String[] x = a.split ( "\\." ), y = b.split ( "\\." );
        for ( int i = 0; i < Math.max ( x.length, y.length ); i++ ) {
            // A part with more digits than a long can hold makes parseLong throw
            // NumberFormatException, and this method does not catch it.
            long p = i < x.length ? Long.parseLong ( "0" + x[ i ].replaceAll ( "\\D", "" ) ) : 0;
            long q = i < y.length ? Long.parseLong ( "0" + y[ i ].replaceAll ( "\\D", "" ) ) : 0;
            // The first differing part decides the result. "1.2.9" against "1.3" stops at 2 versus
            // 3 and returns a negative value, while "2.0" against "2" reaches the end and returns
            // 0.
            if ( p != q ) return Long.compare ( p, q );
        }
        return 0;
    }

    /**
     * Created in ServiceCheckTask.onPostExecute; leftListener dismisses it through this field.
     */
    private CustomTwoBtnDialog mCustomDialog;
    /**
     * Set in onRequestPermissionsResult just before confirmListener can be clicked.
     */
    private CustomOneBtnDialog mCustomDialogOne;
    SharedPrefManager mSharedPrefManager;
    PackageInfo pInfo = null;


    /**
     * Opens this package's system settings page and finishes the activity, so only a new launch
     * runs onCreate and the permission check again.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener () {
        @Override
        public void onClick ( View v ) {
            mCustomDialogOne.dismiss ();
            Intent intent = new Intent ( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS )
                    .setData ( Uri.parse ( "package:" + getPackageName () ) );
            startActivity ( intent );
            finish ();
        }
    };

    /**
     * Dismisses the update dialog and moves on to the is-user check, which leads to login or join.
     */
    private View.OnClickListener leftListener = new View.OnClickListener () {
        @Override
        public void onClick ( View v ) {
            mCustomDialog.dismiss ();
            new IsUserCheckTask ().execute ();
        }
    };

    /**
     * Opens the store page through a market: URI. The dialog and activity stay as they are, so the
     * same dialog is still there on return.
     */
    private View.OnClickListener rightListener = new View.OnClickListener () {
        @Override
        public void onClick ( View v ) {
            Intent urlIntent = new Intent ( Intent.ACTION_VIEW,
                    Uri.parse ( "market://details?id=" + getPackageName () ) );
            startActivity ( urlIntent );
        }
    };

}
