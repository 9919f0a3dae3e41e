/*
 * Home screen of a wallet app: it shows a balance fetched from a server, keeps a chosen country
 * that sets the app language, and links to the send, receive, history, share, password, PIN and
 * logout screens. On each resume or restart, CoinWalletInfoTask posts the stored user id and
 * number on a background thread, and its onPostExecute parses the JSON reply into myWalletInfo and
 * writes the two balance views. The country lives in shared preferences under USER_COUNTRY. Any
 * change to it finishes and relaunches this activity, so attachBaseContext can apply the language
 * to the new instance. Each nested task follows one pattern: a form POST with 5-second timeouts,
 * then a trimmed body, with a failed request mapped to a fallback value.
 */
package com.wallet.dcmc.coin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wallet.dcmc.MainActivity;
import com.wallet.dcmc.R;
import com.wallet.dcmc.adapter.IconSpinnerAdapter;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.MyWalletInfo;
import com.wallet.dcmc.util.AdapterUtil.COUNTRY;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MathUtils;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.ResourceHolder;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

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
import org.apache.http.util.EntityUtils;

/**
 * Drawer menu clicks reach onNavigationItemSelected because onCreate registers this activity as
 * the NavigationView listener.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private static final int REQ_ADDRESS = 0;

    /**
     * Assigned in onCreate from the application context; setSpinner, logout and the PIN and OTP
     * tasks read or clear it, so it must exist before setSpinner runs.
     */
    SharedPrefManager mSharedPrefManager;

    /**
     * Whole-number part of the balance, formatted by MathUtils.setNumberFormatSetting in
     * CoinWalletInfoTask.onPostExecute.
     */
    @BindView(R.id.balance1)
    public TextView iotBalance1;
    /**
     * Fraction part of the balance: the first four characters of the second slice.
     */
    @BindView(R.id.balance2)
    public TextView iotBalance2;

    /**
     * Latest parsed wallet reply; every wallet task overwrites it, and CoinWalletInfoTask sets it
     * to null when the reply is not valid JSON.
     */
    MyWalletInfo myWalletInfo;
    Intent goPage;

    /**
     * Window, in milliseconds, in which a second back press exits.
     */
    private final long FINISH_INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that showed the exit toast; zero until the first one, so the
     * first interval is the full current time and can never exit.
     */
    private long backPressedTime = 0;

    /**
     * All task dialogs share this field, and each new dialog replaces the reference, so
     * leftListener dismisses whichever dialog was created last.
     */
    private CustomOneBtnDialog mCustomDialog;
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    /**
     * Closes an open drawer first. Otherwise it exits only when the last toast press falls within
     * FINISH_INTERVAL_TIME. Example: a press at 10000 shows the toast and stores 10000; a press at
     * 11500 gives 1500, which is at most 2000, so the activity exits. A press at 12500 instead
     * gives 2500, which shows the toast again and restarts the window. A negative interval, from a
     * clock set back, also just restarts it.
     */
    @Override
    public void onBackPressed() {
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - backPressedTime;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
            super.onBackPressed();
        } else {
            backPressedTime = tempTime;
            Toast.makeText(this, R.string.press_back_message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs once before onCreate and wraps the base context in the language returned by
     * LocaleHelper, so a new language only shows up in a fresh instance of the activity.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    Spinner spinner;
    /**
     * Resolves the current country. With nothing stored, it takes the device locale's country,
     * stores it and relaunches. With a stored country whose language differs from the default
     * locale's, it stores the same value again and relaunches. The spinner is still filled below
     * either way, because finish does not stop this method.
     */
    private void setSpinner() {
        String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");

        COUNTRY c2;
        if (MiscUtil.isEmpty(share)) {
            c2 = COUNTRY.getCountry(Locale.getDefault());
            Ti2Log.e(TAG, "onCreate1-Country code:" + c2.locale
                    + ", default:" + Locale.getDefault());

            mSharedPrefManager.putStringExtra("USER_COUNTRY", c2.name());
            Intent it = new Intent(getApplicationContext(), HomeActivity.class);

            finish();
            startActivity(it);
        } else {
            // Enum.valueOf throws IllegalArgumentException if the stored text is not the name of a
            // COUNTRY constant.
            c2 = COUNTRY.valueOf(share);
            Ti2Log.e(TAG, "onCreate2-Country code:" + c2.locale
                    + ", default:" + Locale.getDefault());

            String lang = Locale.getDefault().getLanguage();
            String code = c2.locale.getLanguage();

            // Only the language codes are compared, so switching between two countries that share
            // a language never triggers this relaunch.
            if (!lang.equals(code)) {
                mSharedPrefManager.putStringExtra("USER_COUNTRY", c2.name());
                Intent it = new Intent(getApplicationContext(), HomeActivity.class);

                finish();
                startActivity(it);
            }
        }

        spinner = findViewById(R.id.spinner);
        // Adapter items follow COUNTRY.values() order, so each constant's ordinal is its spinner
        // position; the listener relies on the same mapping.
        spinner.setAdapter(new IconSpinnerAdapter(this, COUNTRY.values(), Color.GRAY));
        spinner.setSelection(c2.ordinal());

        // Android also reports the initial selection to this listener after layout, which the
        // equality check below has to absorb.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back through the same values() order used to fill the adapter.
                COUNTRY c1 = COUNTRY.values()[position];
                String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");
                // Reads the saved value fresh instead of the outer c2, so it compares against
                // whatever was stored last.
                COUNTRY c2 = COUNTRY.valueOf(share);
                Ti2Log.i(TAG, "selectedIdx:" + position + ", c1:" + c1.name()
                        + ", share:" + share + ", c2:" + c2);

                // The initial selection callback matches the stored country and returns here;
                // without this check every launch would relaunch again without end.
                if (c1 == c2) {
                    return;
                }

                // Stores before relaunching so the new instance's setSpinner finds the choice.
                mSharedPrefManager.putStringExtra("USER_COUNTRY", c1.name());
                Intent it = new Intent(getApplicationContext(), HomeActivity.class);

                finish();
                startActivity(it);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * ButterKnife binds the balance views and the click handler before onPostResume can start a
     * task, and mSharedPrefManager is set before setSpinner reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);
        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        navigationInitialize();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Blank title so the toolbar shows no app name; getSupportActionBar is non-null once
        // setSupportActionBar has run.
        getSupportActionBar().setTitle("");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // The toolbar navigation icon opens or closes the drawer
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else{
                    // ResourceHolder is told only when the drawer opens, not when it closes.
                    ResourceHolder.getInst().clickNaviIcon();
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // May schedule a relaunch; this instance still finishes its setup first.
        setSpinner();
    }

    Toolbar mToolbar;
    ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * Sets the drawer's version item title to the installed versionName; if the package lookup
     * fails, the item keeps its layout title. Passing a null tint list lets the menu icons keep
     * their own colors instead of the NavigationView tint.
     */
    private void navigationInitialize() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem navi_version = menu.findItem(R.id.version);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            String app_version = packageInfo.versionName;
            Ti2Log.i(TAG, "app_version:" + app_version);
            navi_version.setTitle(app_version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        navigationView.setItemIconTintList(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ids other than the three handled ones only close the drawer. Returning true tells
     * NavigationView to show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.changePass) {
            Intent intentPass = new Intent(getApplicationContext(), ChangePasswordActivity.class);
            startActivity(intentPass);
        } else if (id == R.id.changePin) {
            Intent intentPin = new Intent(getApplicationContext(), FindpinnumberActivity.class);
            startActivity(intentPin);
        } else if (id == R.id.logout) {
            // Clears every stored preference, USER_COUNTRY included, before opening MainActivity;
            // finish takes this screen off the back stack.
            mSharedPrefManager.removeAllPreferences();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the balance whenever the activity has resumed, the first start included.
     */
    @Override
    protected void onPostResume() {
        new CoinWalletInfoTask(this).execute();
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // onPostResume also runs after this, so returning from the background starts two requests;
        // whichever finishes last sets the shown balance.
        new CoinWalletInfoTask(this).execute();
        super.onRestart();
    }

    /**
     * One handler for the four bound buttons. Share sends plain text, built from the package name,
     * through a chooser titled Share.
     */
    @OnClick({R.id.layoutReceivBtn, R.id.layoutHistoryBtn,
            R.id.layoutSendBtn, R.id.layoutShareBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutSendBtn:
                goPage = new Intent(getApplicationContext(), SendActivity.class);
                startActivity(goPage);
                break;
            case R.id.layoutReceivBtn:
                goPage = new Intent(getApplicationContext(), ReceiveActivity.class);
                startActivity(goPage);
                break;
            case R.id.layoutHistoryBtn:
                goPage = new Intent(getApplicationContext(), HistoryActivity.class);
                startActivity(goPage);
                break;
            case R.id.layoutShareBtn:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share"));
                break;
        }
    }

    /**
     * Asks the PIN endpoint about the stored phone number. A reply of 0, which is also the value
     * for a failed request, opens FindpinnumberActivity. A reply of 1, or any other code, does
     * nothing.
     */
    private class CheckPinnumber extends AsyncTask<Void, Integer, Integer> {

        public CheckPinnumber() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... strings) {
            Integer result = postData();
            Ti2Log.i(TAG, "CheckPinnumber::doInBackground:" + result);

            return result;
        }

        protected void onPostExecute(Integer result) {
            if (result == 1) {

            } else if (result == 0) {
                Intent i = new Intent(getApplicationContext(), FindpinnumberActivity.class);
                startActivity(i);

            }
        }

        /**
         * Posts the phone number as the form field telephone, with 5-second connect and read
         * timeouts. If the request fails, "0" is used; otherwise the body is trimmed and parsed,
         * so " 1\n" becomes 1. A non-numeric body throws NumberFormatException on the worker
         * thread.
         */
        public int postData() {
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost httppost;
            String response = null;

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("telephone", mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER")));

                httppost = new HttpPost("https://api.service.example/member/pin_api");

                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httppost.setEntity(entityRequest);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity getResponseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(getResponseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                response = "0";
            } else {
                response = response.trim();
            }

            return Integer.parseInt(response);
        }
    }

    /**
     * Loads the balance for this screen; onPostResume and onRestart both start it.
     */
    private class CoinWalletInfoTask extends AsyncTask<Void, Integer, String> {
        /**
         * Checked in onPostExecute through MiscUtil.isActivityFinish, so no dialog or view update
         * happens on a finished screen.
         */
        private final WeakReference<Activity> activity;

        private CoinWalletInfoTask(HomeActivity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String result = postData();
            Ti2Log.i(TAG, "CoinWalletInfoTask::doInBackground:" + result);

            return result;
        }

        /**
         * Handles the reply in this order: empty means no connection, because postData turns
         * failures into an empty string; "1" means an invalid member; anything else is treated as
         * wallet JSON.
         */
        protected void onPostExecute(String result) {
            if (MiscUtil.isActivityFinish(activity)) {
                return;
            }

            if (MiscUtil.isEmpty(result)) {
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, getString(R.string.not_connected_to_the_Internet),
                        leftListener);
                mCustomDialog.show();
                return;
            }

            if (result.equals("1")) {
                // Invalid member ID
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, "올바르지 않은 회원 ID",
                        leftListener);
                mCustomDialog.show();
                return;
            }

            Gson gson = new Gson();
            // Any other reply that is no wallet, such as an error page, is shown as no connection.
            try {
                myWalletInfo = gson.fromJson(result, MyWalletInfo.class);
            } catch (JsonParseException e) {
                myWalletInfo = null;
            }
            if (myWalletInfo == null) {
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, getString(R.string.not_connected_to_the_Internet),
                        leftListener);
                mCustomDialog.show();
                return;
            }

            // getCoinSlice returns two parts; the second needs at least four characters or
            // substring throws. Example: the parts "1250" and "50000000" display as the formatted
            // "1250" and "5000".
            String[] slice = MathUtils.getCoinSlice(myWalletInfo.getBalance());
            iotBalance1.setText(MathUtils.setNumberFormatSetting(slice[0]));
            iotBalance2.setText(slice[1].substring(0, 4));
        }

        /**
         * Sends user_id and user_no from the "dcmc" entries with 5-second timeouts. Unlike the
         * integer tasks, a failure gives an empty string, which onPostExecute shows as no
         * connection.
         */
        public String postData() {
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost httppost;
            String response = null;

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("dcmc")));

                // Logs the URL and parameters before the request is sent.
                MiscUtil.printParam(TAG, "https://api.service.example/main_api", nameValuePairs);
                httppost = new HttpPost("https://api.service.example/main_api");

                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httppost.setEntity(entityRequest);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity getResponseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(getResponseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                response = "";
            } else {
                response = response.trim();
            }

            return response;
        }
    }

    /**
     * Follows the same request-and-parse flow for the "ltc" account id. onPostExecute parses and
     * slices the balance but writes no view, and fromJson has no catch here, so a malformed body
     * throws on the UI thread.
     */
    private class LTCWalletInfoTask extends AsyncTask<Void, Integer, String> {

        public LTCWalletInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String result = postData();
            Ti2Log.i(TAG, "LTCWalletInfoTask::doInBackground:" + result);

            return result;
        }

        protected void onPostExecute(String result) {
            // Unlike CoinWalletInfoTask, the empty check is written out inline, and there is no
            // "1" case.
            if (result == null || result.equals("")) {
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, getString(R.string.not_connected_to_the_Internet),
                        leftListener);
                mCustomDialog.show();
                return;
            }

            Gson gson = new Gson();
            myWalletInfo = gson.fromJson(result, MyWalletInfo.class);

            String slice[] = MathUtils.getCoinSlice(myWalletInfo.getBalance());

        }

        /**
         * Sends the fields deId and bitAccount; nulls and trimming are handled as in
         * CoinWalletInfoTask.postData.
         */
        public String postData() {
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost httppost;
            String response = null;

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("deId", "afahfdg"));
                nameValuePairs.add(new BasicNameValuePair("bitAccount", SharedPrefManager.getId("ltc")));

                httppost = new HttpPost("http://203.0.113.10/Mobile/Wallet/accountInfo");

                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httppost.setEntity(entityRequest);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity getResponseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(getResponseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                response = "";
            } else {
                response = response.trim();
            }

            return response;
        }
    }

    /**
     * Mirrors LTCWalletInfoTask with the "dash" account id and its own host.
     */
    private class DASHWalletInfoTask extends AsyncTask<Void, Integer, String> {

        public DASHWalletInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String result = postData();
            Ti2Log.i(TAG, "DASHWalletInfoTask::doInBackground:" + result);

            return result;
        }

        protected void onPostExecute(String result) {
            if (result == null || result.equals("")) {
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, getString(R.string.not_connected_to_the_Internet),
                        leftListener);
                mCustomDialog.show();
                return;
            }

            Gson gson = new Gson();
            myWalletInfo = gson.fromJson(result, MyWalletInfo.class);

            String slice[] = MathUtils.getCoinSlice(myWalletInfo.getBalance());

        }

        public String postData() {
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost httppost;
            String response = null;

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("deId", "afahfdg"));
                nameValuePairs.add(new BasicNameValuePair("bitAccount", SharedPrefManager.getId("dash")));

                // This endpoint is separate from the one LTCWalletInfoTask uses; only the host and
                // the account key differ between the two tasks.
                httppost = new HttpPost("http://203.0.113.11/Mobile/Wallet/accountInfo");

                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httppost.setEntity(entityRequest);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity getResponseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(getResponseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                response = "";
            } else {
                response = response.trim();
            }

            return response;
        }
    }

    /**
     * Asks the server to release the OTP for the stored phone number. Any nonzero reply clears all
     * preferences and returns to MainActivity. A reply of 0, which is also the value for a failed
     * request, shows the failure dialog.
     */
    private class OtpReleaseTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... strings) {
            Integer result = postData();
            Ti2Log.i(TAG, "OtpReleaseTask::doInBackground:" + result);

            return result;
        }

        protected void onPostExecute(Integer result) {
            Ti2Log.i(TAG, "OtpReleaseTask::onPostExecute: ret:" + result);
            if (result != 0) {
                mSharedPrefManager.removeAllPreferences();

                Intent reSplash = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(reSplash);
                finish();
            } else if (result == 0) {
                mCustomDialog = new CustomOneBtnDialog(HomeActivity.this, getResources().getString(R.string.fail_otp_release),
                        leftListener);
                mCustomDialog.show();
            }
        }

        /**
         * The log line shows the phone number as a query string, but the number is sent only as a
         * form field in the POST body; the reply is parsed as in CheckPinnumber.postData.
         */
        public int postData() {
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost httppost;
            String response = null;

            try {
                String phone = mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER");
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("telephone", phone));

                String url = "https://api.service.example/api/otp_del.php";
                Ti2Log.i(TAG, "request:" + url + "?telephone=" + phone);
                httppost = new HttpPost(url);

                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httppost.setEntity(entityRequest);

                HttpResponse httpResponse = httpclient.execute(httppost);
                HttpEntity getResponseEntity = httpResponse.getEntity();
                response = EntityUtils.toString(getResponseEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response == null) {
                response = "0";
            } else {
                response = response.trim();
            }

            return Integer.parseInt(response);
        }
    }

    /**
     * Has an empty body, so each scheduled run does no work.
     */
    TimerTask addTask = new TimerTask() {
        public void run() {
        }
    };
    Timer timer;

    /**
     * Runs addTask at once and then every 60000 ms. A TimerTask can be scheduled only once, so
     * calling this again, even after Stop_Period, throws IllegalStateException because addTask is
     * reused.
     */
    public void Start_Period() {
        timer = new Timer();
        timer.schedule(addTask, 0, 60000);
    }

    /**
     * Does nothing if Start_Period never ran; a cancelled Timer cannot be scheduled again.
     */
    public void Stop_Period() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
