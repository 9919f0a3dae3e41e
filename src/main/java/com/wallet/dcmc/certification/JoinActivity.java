/*
 * Runs the account sign-up screen. onCreate loads the layout, binds the views, fills the phone
 * field and country code from the device, and builds a country spinner. The spinner's choice is
 * kept in shared preferences under USER_COUNTRY, and a change of choice restarts the screen.
 * Submit checks the form fields in a fixed order and stops at the first failure with a one-button
 * dialog. Otherwise it starts CreateAccountTask, which posts the form in the background and, back
 * on the UI thread, either stores the returned id and phone number or shows a failure message.
 * Login and cancel both open LoginActivity and close this screen.
 */
package com.wallet.dcmc.certification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.wallet.dcmc.R;
import com.wallet.dcmc.adapter.IconSpinnerAdapter;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.MyWalletInfo;
import com.wallet.dcmc.util.AdapterUtil;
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

public class JoinActivity extends AppCompatActivity {

    private static String TAG = "JoinActivity";
    ProgressBar bar;
    SharedPrefManager mSharedPrefManager;
    String autoPhoneNumber;
    String countryCode;
    MyWalletInfo myWalletInfo;
    /**
     * Set only from a successful sign-up response, which is also saved under USER_UNIQUE_ID.
     */
    public String uniqueId ;
    /**
     * Holds the dialog shown last; leftListener and loginleftListener dismiss whatever this refers
     * to when their button is pressed, so each new dialog replaces the reference.
     */
    private CustomOneBtnDialog mCustomDialog;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password2)
    EditText password2;
    @BindView(R.id.userid)
    EditText userid;
    @BindView(R.id.username2)
    EditText username2;
    @BindView(R.id.username1)
    EditText username1;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.pinnumber)
    EditText pinnumber;
    @BindView(R.id.pinnumber_confirm)
    EditText pinnumber_confirm;
    @BindView(R.id.phonenumber)
    EditText phoneNumber;

    Spinner spinner;

    /**
     * Copied from the phone field once submit passes every check, and saved under
     * USER_PHONE_NUMBER on success.
     */
    private String userPhoneNumber;

    /**
     * Accepts exactly four characters that Integer.parseInt can read: "1234" passes, "123" fails
     * the length test, and "12a4" fails the parse. Each failure is logged before returning false.
     */
    public static boolean checkInputOnlyNumber(String otpCode) {
        if (otpCode.length() != 4)
        {
            Ti2Log.e(TAG, "Input 4 digit numbers");
            return false;
        }

        try {
            Integer.parseInt(otpCode);
        } catch (NumberFormatException e) {
            Ti2Log.e(TAG, "Failed to parse otpCode. not number.");
            return false;
        }

        return true;
    }

    /**
     * Accepts exactly six ASCII letters and digits with at least one of each. "abc123" passes,
     * "abcdef" fails for lacking a digit, and "abc-12" fails at the first character outside a-z,
     * A-Z and 0-9. The two counts are checked only after the whole string has been scanned.
     */
    public static boolean checkInputOnlyNumberAndAlphabet(String otpCode) {
        int nAlpha = 0;
        int nNum = 0;

        if (otpCode.length() != 6)
        {
            System.err.println("6자리 비밀번호를 입력하세요.");
            return false;
        }

        for (int i=0; i<otpCode.length(); i++)
        {
            char c = otpCode.charAt(i);

            if (c >= 'a' && c <= 'z')
            {
                System.err.println(1);
                nAlpha++;
            }
            else if (c >= 'A' && c <= 'Z')
            {
                System.err.println(2);
                nAlpha++;
            }
            else if (c >= '0' && c <= '9')
            {
                System.err.println(3);
                nNum++;
            }
            else
            {
                System.err.println(4);
                return false;
            }
        }

        if (nNum == 0)
        {
            System.err.println("비밀번호는 숫자와 영문자 포함 6자리입니다.");
            return false;
        }

        if (nAlpha == 0)
        {
            System.err.println("비밀번호는 숫자와 영문자 포함 6자리입니다.");
            return false;
        }

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper picks a locale from the incoming context, and the base context is rebuilt
        // for that language before the activity attaches to it, so resources load in that
        // language.
        Locale locale = LocaleHelper.attachBaseContext(newBase);
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, locale.getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join2);

        // The progress bar is looked up by id rather than bound, and it stays hidden until
        // CreateAccountTask begins.
        bar = findViewById(R.id.progress_loader);
        bar.setVisibility(View.GONE);

        // Fills the @BindView fields and click handlers through JoinActivity_ViewBinding; toolbar
        // and the other bound fields cannot be used before this call.
        ButterKnife.bind(this);

        // SRC_ATOP tints the navigation icon white while keeping its shape.
        Drawable leftDrawable = toolbar.getNavigationIcon();
        leftDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        // Pre-fills the phone field from the device; the user can edit it, and postData sends the
        // edited text.
        autoPhoneNumber = DeviceUtils.getPhoneNumber(JoinActivity.this);
        phoneNumber.setText(autoPhoneNumber);

        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        // This trimmed device-derived code is what postData sends as the country field, whatever
        // the spinner shows.
        countryCode = DeviceUtils.getCountryZipCode(JoinActivity.this).trim();

        Drawable buttonDrawable = ResourceHolder.getInst().getLoginIcon();
        login.setCompoundDrawables(buttonDrawable, null, null, null);

        setSpinner();

    }

    /**
     * Chooses the country to show. A saved USER_COUNTRY is used if present; otherwise one is
     * derived from the default locale and saved. If nothing was saved, or if the saved country's
     * language differs from the default locale's language, the activity finishes and starts a
     * fresh copy so that attachBaseContext applies the setting. The spinner is still built in this
     * instance before it closes.
     */
    private void setSpinner() {
        String lang = mSharedPrefManager.getStringExtra("USER_COUNTRY");
        AdapterUtil.COUNTRY c1;
        if (!MiscUtil.isEmpty(lang)) {
            // valueOf throws IllegalArgumentException if the stored text is not the name of a
            // COUNTRY constant.
            c1 = AdapterUtil.COUNTRY.valueOf(lang);
            Ti2Log.e(TAG, "onCreate2-Country code:" + c1.locale + ", default:" + Locale.getDefault());
            if (!Locale.getDefault().getLanguage().equals(c1.locale.getLanguage()))
            {
                mSharedPrefManager.putStringExtra("USER_COUNTRY", c1.name());
                Intent refresh = new Intent(getApplicationContext(), JoinActivity.class);
                finish();
                startActivity(refresh);
            }
        }
        else
        {
            c1 = AdapterUtil.COUNTRY.getCountry(Locale.getDefault());
            Ti2Log.e(TAG, "onCreate1-Country code:" + c1.locale + ", default:" + Locale.getDefault());
            mSharedPrefManager.putStringExtra("USER_COUNTRY", c1.name());

            Intent refresh = new Intent(getApplicationContext(), JoinActivity.class);
            finish();
            startActivity(refresh);
        }

        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(new IconSpinnerAdapter(JoinActivity.this, com.wallet.dcmc.util.AdapterUtil.COUNTRY.values(), Color.GRAY));
        // The adapter lists all COUNTRY values in declaration order, so ordinal() is the matching
        // position.
        spinner.setSelection(c1.ordinal());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i maps back to a constant in the same order used to fill the adapter.
                AdapterUtil.COUNTRY c1 = AdapterUtil.COUNTRY.values()[i];

                String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");
                AdapterUtil.COUNTRY c2 = AdapterUtil.COUNTRY.valueOf(share);

                Ti2Log.i(TAG, "selectedIdx:" + i + ", c1:" + c1.name() + ", share:" + share + ", c2:" + c2);

                // When the selected country already matches the stored one, as it does for the
                // initial selection, the screen is left as it is.
                if (c1 == c2) return;

                // restart the screen so the newly chosen country takes effect
                mSharedPrefManager.putStringExtra("USER_COUNTRY", c1.name());
                Intent refresh = new Intent(getApplicationContext(), JoinActivity.class);
                finish();
                startActivity(refresh);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Login and cancel do the same thing: open LoginActivity with the extra activity=JOIN and
     * finish. Submit checks fields in this order: id, both name parts and email (each trimmed),
     * password, PIN presence, a PIN length of 4, password match and PIN match. The first failing
     * check shows its dialog, focuses that field and returns. Password and PIN are not trimmed, so
     * a value made only of spaces counts as filled.
     */
    @OnClick({R.id.login, R.id.submit, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("activity","JOIN");
                startActivity(intent);
                finish();
                break;
            case R.id.cancel:
                Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                intent2.putExtra("activity","JOIN");
                startActivity(intent2);
                finish();
                break;
            case R.id.submit:
                // matches("") is true only for an empty string, so this tests for an empty trimmed
                // value.
                if (userid.getText().toString().trim().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_id), leftListener);
                    mCustomDialog.show();
                    userid.requestFocus();
                    return;
                }

                if (username2.getText().toString().trim().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_name), leftListener);
                    mCustomDialog.show();
                    username2.requestFocus();
                    return;
                }

                if (username1.getText().toString().trim().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_name), leftListener);
                    mCustomDialog.show();
                    username1.requestFocus();
                    return;
                }

                if (email.getText().toString().trim().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_email), leftListener);
                    mCustomDialog.show();
                    email.requestFocus();
                    return;
                }

                if (password.getText().toString().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_password), leftListener);
                    mCustomDialog.show();
                    password.requestFocus();
                    return;
                }

                if (pinnumber.getText().toString().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_pin_number), leftListener);
                    mCustomDialog.show();
                    pinnumber.requestFocus();
                    return;
                }

                // Only the length is tested here, so "12ab" passes this step.
                if (pinnumber.getText().toString().length() != 4) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.required_4_digit_pin_number), leftListener);
                    mCustomDialog.show();
                    pinnumber.requestFocus();
                    return;
                }

                if (!password.getText().toString().equals(password2.getText().toString())) {
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getResources().getString(R.string.confirm_your_password), leftListener);
                    mCustomDialog.show();
                    password2.requestFocus();
                    return;
                }

                if(!pinnumber.getText().toString().equals(pinnumber_confirm.getText().toString())){
                    mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getResources().getString(R.string.confirm_your_pin), leftListener);
                    mCustomDialog.show();
                    pinnumber_confirm.requestFocus();
                    return;
                }

                // Saved here so onPostExecute can store it under USER_PHONE_NUMBER.
                this.userPhoneNumber = this.phoneNumber.getText().toString();

                // The network call runs in doInBackground, off the UI thread.
                new CreateAccountTask().execute();

                break;
        }
    }


    /**
     * onPreExecute shows the progress bar, doInBackground calls postData off the UI thread, and
     * onPostExecute hides the bar and acts on the trimmed response text on the UI thread.
     */
    private class CreateAccountTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = postData();

            Ti2Log.i(TAG, "CreateAccountTask::doInBackground:" + response);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // result is never null. On failure postData returns an empty string, which contains no
            // "99" and matches no listed code, so the failure dialog shows without extra text.
            Ti2Log.i(TAG, "CreateAccountTask::onPostExecute:" + result);

            bar.setVisibility(View.GONE);

            // a response containing "99" is taken as the new unique id
            if (result.contains("99") )
            {
                uniqueId = result;
                mSharedPrefManager.putStringExtra("USER_UNIQUE_ID", uniqueId);
                mSharedPrefManager.putStringExtra("USER_PHONE_NUMBER", userPhoneNumber);

                Ti2Log.i(TAG, "==> PID:" + userPhoneNumber + ", UID:" + uniqueId);

                mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, getString(R.string.succeed_join), loginleftListener);
                mCustomDialog.show();
            } else {
                // The codes 100 and 1 through 7 each pick a fixed message that is appended to the
                // English text; any other response leaves msg empty.
                String msg = "";
                if (result.equals("100")) msg = "가입 실패";
                if (result.equals("1")) msg = "올바르지 않은 회원명";
                if (result.equals("2")) msg = "올바르지 않은 회원 ID";
                if (result.equals("3")) msg = "올바르지 않은 PW";
                if (result.equals("4")) msg = "올바르지 않은 핀번호";
                if (result.equals("5")) msg = "올바르지 않은 국가코드";
                if (result.equals("6")) msg = "올바르지 않은 연락처";
                if (result.equals("7")) msg = "중복이거나 올바르지 않은 메일";

                mCustomDialog = new CustomOneBtnDialog(JoinActivity.this, "It failed to register. Please contact administrator." + msg, leftListener);
                mCustomDialog.show();
            }

        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground starts; onPostExecute hides it again.
            bar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Builds the form from the current field text and posts it URL-encoded as UTF-8 to the
         * join endpoint, with 5000 ms connect and read timeouts. It returns the trimmed response
         * body. Protocol and I/O errors are printed and give an empty string instead of an
         * exception. The EditText views are read from the background thread.
         */
        public String postData() {
            // The timeouts are set on the parameter object of the client that SFSSLSocketFactory
            // returns.
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);

            HttpResponse response = null;
            String responseString = null;
            try {
                // The number is split from the end: the last 4 digits, the 4 before them, and the
                // rest. For example "01012345678" gives st3 "010", st2 "1234" and st1 "5678". A
                // shorter number leaves the parts it lacks empty, and the service judges it.
                String st = JoinActivity.this.phoneNumber.getText().toString();
                String st1 = st.substring(Math.max(0, st.length() - 4), st.length());
                String st2 = st.substring(Math.max(0, st.length() - 8), Math.max(0, st.length() - 4));
                String st3 = st.substring(0, Math.max(0, st.length() - 8));

                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("username1", JoinActivity.this.username1.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("username2", JoinActivity.this.username2.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("userid", JoinActivity.this.userid.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("mail", JoinActivity.this.email.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("password", JoinActivity.this.password.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("password2", JoinActivity.this.password2.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("pin", JoinActivity.this.pinnumber.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("pin2", JoinActivity.this.pinnumber_confirm.getText().toString()));
        nameValuePairList.add(new BasicNameValuePair("country", JoinActivity.this.countryCode));
        // tel carries the whole phone text as typed, not the split parts.
        nameValuePairList.add(new BasicNameValuePair("tel", st));

        // Only the logged copy has its password and PIN values replaced by maskCredentials; the
        // list that is posted keeps the real values.
        MiscUtil.printParam(TAG, "https://api.example/member/join_api", maskCredentials(nameValuePairList));

        HttpPost httpPost = new HttpPost("https://api.example/member/join_api");
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
        response = httpClient.execute(httpPost);
        HttpEntity resEntity = response.getEntity();
        // EntityUtils reads the whole body into one String.
        responseString = EntityUtils.toString(resEntity);

    } catch (ClientProtocolException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }

    // responseString is null only when an exception skipped the assignment, and that case becomes
    // an empty string.
    return responseString != null ? responseString.trim() : "";
        }
    }


    /**
     * Used by every validation and failure dialog; it only dismisses the dialog and leaves the
     * form as typed.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    /**
     * Used by the success dialog: opens LoginActivity without the JOIN extra, finishes this
     * screen, then dismisses the dialog.
     */
    private View.OnClickListener loginleftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
            mCustomDialog.dismiss();
        }
    };

    /**
     * Returns a new list in the same order. Entries whose names start with password or pin
     * (password, password2, pin and pin2) get the value "****"; every other entry is the same
     * object as in the input.
     */
    private static List<NameValuePair> maskCredentials(List<NameValuePair> params) {
        List<NameValuePair> masked = new ArrayList<>();
        for (NameValuePair p : params) {
            String name = p.getName();
            if (name.startsWith("password") || name.startsWith("pin")) {
                masked.add(new BasicNameValuePair(name, "****"));
            } else {
                masked.add(p);
            }
        }
        return masked;
    }

    /**
     * Sets clickable, enabled, focusable and focusable-in-touch-mode to onoff, then requests focus
     * whether onoff is true or false.
     */
    public void setUseableEditText(EditText editText, boolean onoff) {
        editText.setClickable(onoff);
        editText.setEnabled(onoff);
        editText.setFocusable(onoff);
        editText.setFocusableInTouchMode(onoff);
        editText.requestFocus();
    }

    /**
     * Bound by ButterKnife.bind along with the other views; onCreate reads it right after that
     * call.
     */
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
}
