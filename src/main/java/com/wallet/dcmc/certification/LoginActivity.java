/*
 * Runs the login screen: it settles the user's country in shared preferences, restarting itself
 * whenever that country changes, then on submit checks the id and password fields and posts them
 * to the login service on a background task. LoginTask's reply picks the path: codes "1" to "3"
 * show a failure dialog, while a UserInfo JSON object is stored through SharedPrefManager and
 * starts OTPCheckTask, which opens OTP authentication or offers OTP registration. Both tasks read
 * the userId and userPassword fields that onViewClicked sets just before LoginTask starts. Every
 * dialog is kept in mCustomDialog so the click listeners can dismiss it.
 */
package com.wallet.dcmc.certification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wallet.dcmc.R;
import com.wallet.dcmc.adapter.IconSpinnerAdapter;
import com.wallet.dcmc.coin.activity.FindPasswordActivity;
import com.wallet.dcmc.coin.activity.HomeActivity;
import com.wallet.dcmc.coin.activity.PolicyActivity;
import com.wallet.dcmc.coin.activity.PolicyActivity2;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.dialog.CustomTwoBtnDialog;
import com.wallet.dcmc.domain.UserInfo;
import com.wallet.dcmc.util.AdapterUtil;
import com.wallet.dcmc.util.CountryToPhonePrefix;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.ResourceHolder;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * These views are assigned by ButterKnife.bind in onCreate through LoginActivity_ViewBinding,
     * so they are null before that call and again after unbind.
     */
    @BindView(R.id.progress_loader) ProgressBar bar;
    @BindView(R.id.userid)EditText userid;
    @BindView(R.id.password)EditText password;
    @BindView(R.id.submit)Button submit;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Holds the dialog on screen; each listener below dismisses whatever this field holds, so a
     * dialog must be stored here before it is shown.
     */
    Dialog mCustomDialog;
    SharedPrefManager mSharedPrefManager;
    /**
     * True when the starting intent carried a non-empty "activity" extra; the toolbar back button
     * then reopens JoinActivity.
     */
    boolean isJoinActivity;
    /**
     * Copied from the edit texts on the main thread just before LoginTask runs, and read from the
     * background thread by both postData methods.
     */
    private String userId;
    private String userPassword;
    Spinner spinner;

    String autoPhoneNumber;
    /**
     * Trimmed dialing prefix from the device; while it is empty, a submit tap fills it instead of
     * logging in.
     */
    String countryCode;

    UserInfo userInfo;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale LocaleHelper reports, so resources for this
        // activity are resolved in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    /**
     * Makes sure USER_COUNTRY holds a country and fills the spinner. When the stored country's
     * language differs from the default locale's, or nothing is stored yet, it saves the name and
     * restarts the activity; finish only ends the activity later, so the spinner below is still
     * set up on the closing instance.
     */
    private void setSpinner(){
        String share_country = mSharedPrefManager.getStringExtra("USER_COUNTRY");
        AdapterUtil.COUNTRY country;

        if (!MiscUtil.isEmpty(share_country)) {
            // Enum valueOf throws IllegalArgumentException if the stored string is not one of the
            // constant names.
            country = AdapterUtil.COUNTRY.valueOf(share_country);
            Ti2Log.e(TAG, "onCreate2-Country code:" + country.locale + ", default:" + Locale.getDefault());
            // Only the language part is compared, so switching between two countries that share a
            // language does not restart here.
            if (!Locale.getDefault().getLanguage().equals(country.locale.getLanguage())) {
                mSharedPrefManager.putStringExtra("USER_COUNTRY", country.name());

                Intent refresh = new Intent(getApplicationContext(), LoginActivity.class);
                finish();
                startActivity(refresh);
            }
        }
        else {
            // No stored country: derive it from the default locale, store it and restart, so the
            // next onCreate takes the branch above.
            country = AdapterUtil.COUNTRY.getCountry(Locale.getDefault());
            Ti2Log.e(TAG, "onCreate1-Country code:" + country.locale + ", default:" + Locale.getDefault());
            mSharedPrefManager.putStringExtra("USER_COUNTRY", country.name());

            Intent refresh = new Intent(getApplicationContext(), LoginActivity.class);
            finish();
            startActivity(refresh);
        }
        // country 스피너
        spinner = findViewById(R.id.spinner);
        // The adapter lists every constant in declaration order, so a spinner position equals the
        // enum ordinal; setSelection here and values()[position] below both depend on that.
        spinner.setAdapter(new IconSpinnerAdapter(this, AdapterUtil.COUNTRY.values(), Color.GRAY));
        spinner.setSelection(country.ordinal());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AdapterUtil.COUNTRY selectedCountry = AdapterUtil.COUNTRY.values()[position];
                String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");
                AdapterUtil.COUNTRY cc = AdapterUtil.COUNTRY.valueOf(share);
                Ti2Log.i(TAG, "selectedIdx:" + position + ", c1:" + selectedCountry.name() + ", share:" + share + ", c2:" + cc);
                // The spinner reports its initial selection too; since that equals the stored
                // country, this return keeps it from restarting the screen. Only a real change is
                // saved and triggers a restart.
                if (selectedCountry == cc) return;
                mSharedPrefManager.putStringExtra("USER_COUNTRY", selectedCountry.name());

                Intent refresh = new Intent(getApplicationContext(), LoginActivity.class);
                finish();
                startActivity(refresh);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bind looks up views, and mSharedPrefManager
        // must exist before setSpinner reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        String activityString = getIntent().getStringExtra("activity");
        isJoinActivity=!MiscUtil.isEmpty(activityString);
        mSharedPrefManager= SharedPrefManager.getInstance(getApplicationContext());
        setSpinner();
        bar.setVisibility(View.GONE);
        // Tints the back arrow white; getNavigationIcon returns null if the toolbar has no
        // navigation icon.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coming from the join flow, back returns to JoinActivity before this screen
                // closes with the end animations.
                if (isJoinActivity){
                    Intent intent = new Intent(getApplicationContext(), JoinActivity.class);
                    startActivity(intent);
                }
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });
        autoPhoneNumber = DeviceUtils.getPhoneNumber(LoginActivity.this);
        // With an id saved under "dcmc", the id field is prefilled below and the cursor goes
        // straight to the password.
        if(MiscUtil.isEmpty(SharedPrefManager.getId("dcmc"))){
            userid.requestFocus();
        }else{
            password.requestFocus();
        }
        userid.setText(SharedPrefManager.getId("dcmc"));
        countryCode= DeviceUtils.getCountryZipCode(LoginActivity.this).trim();

        Drawable drawable = ResourceHolder.getInst().getLoginIcon();
        // setCompoundDrawables draws the icon with its current bounds, so it shows only if those
        // bounds were set where the drawable was made.
        submit.setCompoundDrawables(drawable,null,null ,null);

    }

    @OnClick({R.id.submit, R.id.join, R.id.policy, R.id.find_password})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.join) {
           Intent intent = new Intent(getApplicationContext(), PolicyActivity.class);
           startActivity(intent);
        }else if (view.getId() == R.id.policy) {
            Intent intent = new Intent(getApplicationContext(), PolicyActivity2.class);
            startActivity(intent);
        }else if (view.getId() == R.id.find_password) {
            Intent intent = new Intent(getApplicationContext(), FindPasswordActivity.class);
            startActivity(intent);
        } else {
            // matches("") is true only for an empty string; the id is trimmed so a blank id counts
            // as empty, while the password is not trimmed, so spaces count as input.
            if (userid.getText().toString().trim().matches("")) {
                mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, getResources().getString(R.string.login_fail_phone), leftListener);
                mCustomDialog.show();
                userid.setFocusable(true);

            } else if (password.getText().toString().matches("")) {
                mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, getResources().getString(R.string.login_fail_password), leftListener);
                mCustomDialog.show();
                password.setFocusable(true);

            } else {
                // With no device prefix, this tap only derives one from the configured locale's
                // country via CountryToPhonePrefix and sends no request; a later tap reaches the
                // login branch once countryCode is non-empty.
                if (countryCode.matches("")) {
                    final Context context = getApplicationContext();
                    Resources resources = context.getResources();
                    Locale locale = resources.getConfiguration().locale;
                    String iso3CountryCode = locale.getCountry();
                    final CountryToPhonePrefix countryToPhonePrefix = new CountryToPhonePrefix();
                    countryCode = countryToPhonePrefix.prefixFor(iso3CountryCode);
                } else {
                    // The values are copied before execute because the task reads these fields,
                    // not the views.
                    userId = userid.getText().toString();
                    userPassword = password.getText().toString();
                    new LoginTask().execute();

                }

            }

        }
    }

//EditText Set Clickable
    public void setUseableEditText(EditText et, boolean usabled) {
        // Sets all four input flags to the same value and always requests focus, whichever way the
        // field is toggled.
        et.setVisibility(View.VISIBLE);
        et.setClickable(usabled);
        et.setEnabled(usabled);
        et.setFocusable(usabled);
        et.setFocusableInTouchMode(usabled);
        et.requestFocus();
    }
    /**
     * Used for login failures: clears the password so the user types it again, then closes the
     * dialog.
     */
    private View.OnClickListener failleftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            password.setText("");
            mCustomDialog.dismiss();
        }
    }; private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };
    /**
     * Declining OTP registration goes straight to HomeActivity and closes the login screen.
     */
    private View.OnClickListener OtpLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            mCustomDialog.dismiss();
        }
    };
    /**
     * Accepting OTP registration opens OTPRegActivity and closes the login screen.
     */
    private View.OnClickListener OtpRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), OTPRegActivity.class);
            startActivity(intent);
            finish();
            mCustomDialog.dismiss();
        }
    };


    /**
     * The progress bar is shown in onPreExecute, the request runs in doInBackground, and
     * onPostExecute hides the bar and sorts the reply on the UI thread.
     */
    private class LoginTask extends AsyncTask<Void, Integer, String> {
        @Override protected String doInBackground(Void... unused) {
            final String ret = postData();

            Ti2Log.i(TAG, "LoginTask::doInBackground:" + ret);
            return ret;
        }
        @Override protected void onPostExecute(final String result) {
            Ti2Log.i(TAG, "LoginTask::onPostExecute: ret:"+result+", #id:"+userId );
            bar.setVisibility(View.GONE);
            // postData never returns null, so equals can be called on the reply directly.
            if (result.equals("1")) {
                mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, "올바르지 않은 회원 ID", failleftListener);
                mCustomDialog.show();
            }else if(result.equals("2")){
                mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, "올바르지 않은 PW", failleftListener);
                mCustomDialog.show();
            }else if(result.equals("3")){
                mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, "로그인 정보 불일치로 실패", failleftListener);
                mCustomDialog.show();
            }else {
                // Any other reply is parsed as a UserInfo JSON object. An empty reply (postData
                // caught an exception) or one that is no such object, such as an error page, gives
                // no user and is shown as no connection.
                UserInfo user = null;
                try {
                    user = new Gson().fromJson(result, UserInfo.class);
                } catch (JsonParseException e) {
                    Ti2Log.w(TAG, "LoginTask: not a member: " + result);
                }
                if (user != null) {
                    Ti2Log.i(TAG, "==> result:" + result);
                    Ti2Log.i(TAG, "==> XXXXXXXXXXXXX result:" + user.toString());
                    // The member fields are stored before the OTP check so later screens can read
                    // them from SharedPrefManager.
                    mSharedPrefManager.putStringExtra("USER_UNIQUE_ID", user.getUser_no());
                    mSharedPrefManager.putStringExtra("USER_ID", user.getUser_id());
                    mSharedPrefManager.putStringExtra("USER_PHONE_NUMBER", user.getUser_id());
                    mSharedPrefManager.putStringExtra("USER_ADDR", user.getAddr());
                    Ti2Log.i(TAG, "==> PID:" + userId + ", UID:" + user.getUser_id());
                    // Chains the second request; OTPCheckTask shows the progress bar again for its
                    // own call.
                    new OTPCheckTask().execute();
                } else {
                    mCustomDialog = new CustomOneBtnDialog(LoginActivity.this, getString(R.string.not_connected_to_the_Internet), failleftListener);
                    mCustomDialog.show();
                }
            }
        }
        @Override protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        /**
         * Posts the form fields userid and password, UTF-8 encoded, with 5000 ms connect and read
         * timeouts, and returns the trimmed body.
         */
        public String postData() {
            String result = null;
            final HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            final HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {
                final String userid =  LoginActivity.this.userId;
                final String password =  LoginActivity.this.userPassword;
                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("password", password));
                // Only the id is logged: the password stays out of the device log.
                MiscUtil.printParam(TAG, "https://api.coinapp.example/member/login_api", nameValuePairs.subList(0, 1));

                HttpPost httppost = new HttpPost("https://api.coinapp.example/member/login_api");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                result = EntityUtils.toString(response.getEntity());
            }catch (ClientProtocolException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }
            // A failed call yields "" instead of null, which sends it to the JSON branch in
            // onPostExecute and from there to the no-connection dialog.
            return result != null ? result.trim() : "";
        }
    }

    /**
     * Asks whether the logged-in id already has OTP set up: "1" opens OTPAuthActivity, "0" asks
     * whether to register, and any other reply is only logged.
     */
    private class OTPCheckTask extends AsyncTask<Void, Integer, String> {
        @Override protected String doInBackground(Void... unused) {
            final String ret = postData();
            Ti2Log.i(TAG, "OTPCheckTask::doInBackground:" + ret);
            return ret;
        }
        @Override protected void onPostExecute(final String result) {
            Ti2Log.i(TAG, "OTPCheckTask::onPostExecute: ret:"+result+", #id:"+userId );
            bar.setVisibility(View.GONE);
            if (result.equals("1")) {
                final Intent intent = new Intent(getApplicationContext(), OTPAuthActivity.class);
                finish();
                startActivity(intent);
            }else if(result.equals("0")){
                mCustomDialog = new CustomTwoBtnDialog(LoginActivity.this, getResources().getString(R.string.request_otp), OtpLeftListener, OtpRightListener);
                mCustomDialog.show();
            } else {
                Ti2Log.w(TAG, "Invalid result:"+result);
            }
        }
        @Override protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        public String postData() {
            String result = null;
            final HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            final HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {

                final String userid =  LoginActivity.this.userId;
                final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The login id is sent as the telephone field; the two are the same value in this
                // flow.
                nameValuePairs.add(new BasicNameValuePair("telephone", userid));

                Ti2Log.i(TAG, "request:" + "https://api.coinapp.example/api/otp_chk.php" + "?" +
                        "telephone=" + userid);

                HttpPost httppost = new HttpPost("https://api.coinapp.example/api/otp_chk.php");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                result = EntityUtils.toString(response.getEntity());
            }catch (ClientProtocolException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }
            // Here a failed call defaults to "0", so a network error brings up the OTP
            // registration question rather than nothing.
            return result != null ? result.trim() : "0";
        }
    }

}
