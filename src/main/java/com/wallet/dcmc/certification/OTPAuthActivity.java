/*
 * Lets a user sign in with a one-time code. The entered code and the phone number stored under
 * USER_PHONE_NUMBER are posted to the OTP login endpoint on a background task. A nonzero integer
 * reply opens HomeActivity, and zero shows a dialog that clears the input. Before that, setSpinner
 * keeps the country stored under USER_COUNTRY in step with the default locale, and restarts the
 * activity whenever they differ or the user picks another country. The submit handler writes
 * userOtpCode, which the task's postData reads later, and mCustomDialog holds whichever dialog was
 * shown last so the listeners can dismiss it.
 */
package com.wallet.dcmc.certification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.wallet.dcmc.coin.activity.HomeActivity;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.util.AdapterUtil;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class OTPAuthActivity extends AppCompatActivity {
    private static final String TAG = OTPAuthActivity.class.getSimpleName();
    String autoPhoneNumber;
    @BindView(R.id.progress_loader)
    ProgressBar bar;

    @BindView(R.id.otp_auth_code)
    EditText otpAuthCode;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    private String userPhoneNumber;
    private String userOtpCode;
    SharedPrefManager mSharedPrefManager;
    Dialog mCustomDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language comes from LocaleHelper.attachBaseContext and is applied by
        // updateBaseContextLocale, so each restart that setSpinner starts builds its context
        // through this method again.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }
    Spinner spinner;
    /**
     * Picks the current country and restarts the activity when needed. It then fills the spinner
     * with every COUNTRY constant in declaration order, so a list index equals that constant's
     * ordinal.
     */
    private void setSpinner(){

        AdapterUtil.COUNTRY country = null;
        String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");
        // A stored value must be a COUNTRY constant name, because valueOf throws
        // IllegalArgumentException for any other text.
        if(!MiscUtil.isEmpty(share)){
            country = AdapterUtil.COUNTRY.valueOf(share);
            Ti2Log.e(TAG, "onCreate2-Country code:"+country.locale+", default:"+Locale.getDefault());
            // if country data is different to local default locale, restart activity
            if(!Locale.getDefault().getLanguage().equals(country.locale.getLanguage()))
            {
                mSharedPrefManager.putStringExtra("USER_COUNTRY", country.name());

                Intent intent = new Intent(this.getApplicationContext(),OTPAuthActivity.class);
                // finish() only marks the activity to close and does not return, so this instance
                // still goes on to set up the spinner below.
                this.finish();
                startActivity(intent);
            }
        }else{
            // With nothing stored, as on first launch, the country is derived from the default
            // locale and saved, and the activity is always restarted once.
            country = AdapterUtil.COUNTRY.getCountry(Locale.getDefault());
            Ti2Log.e(TAG, "onCreate1-Country code:"+country.locale+", default:"+Locale.getDefault());

            mSharedPrefManager.putStringExtra("USER_COUNTRY", country.name());

            Intent intent = new Intent(this.getApplicationContext(),OTPAuthActivity.class);
            this.finish();
            startActivity(intent);
        }

        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(new IconSpinnerAdapter(this, AdapterUtil.COUNTRY.values(), Color.GRAY));
        // Selecting the stored country's ordinal makes the first onItemSelected callback match the
        // saved value, so that callback returns early instead of restarting again.
        spinner.setSelection(country.ordinal());
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    @SuppressLint("ResourceAsColor")
                    public void onItemSelected(
                            AdapterView<?> adapter, View view, int selectedIdx, long l) {
                        // An index maps straight to a constant because the adapter was built from
                        // values(). Example: choosing index 2 while the stored name is the
                        // constant at index 0 saves the index-2 name and restarts, while choosing
                        // index 0 returns at the equality check.
                        AdapterUtil.COUNTRY c1 = AdapterUtil.COUNTRY.values()[selectedIdx];
                        String share = mSharedPrefManager.getStringExtra("USER_COUNTRY");
                        AdapterUtil.COUNTRY c2 = AdapterUtil.COUNTRY.valueOf(share);
                        Ti2Log.i(TAG, "selectedIdx:"+selectedIdx+", c1:"+c1.name()+", share:"+share+", c2:"+c2);
                        if(c1 == c2)    return;
                        mSharedPrefManager.putStringExtra("USER_COUNTRY", c1.name());

                        Intent intent = new Intent(OTPAuthActivity.this.getApplicationContext(),OTPAuthActivity.class);
                        OTPAuthActivity.this.finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapter) {
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_auth);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before any bound field is touched, and the preference manager
        // must exist before setSpinner reads USER_COUNTRY.
        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        setSpinner();
        bar.setVisibility(View.GONE);

        //Toolbar ui
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Closing from the toolbar finishes with the end_enter and end_exit transition instead of
        // the default animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTPAuthActivity.this.finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });
        otpAuthCode.setText("");
        setUseableEditText(otpAuthCode,true);
        submit.setCompoundDrawables(ResourceHolder.getInst().getLoginIcon(), null,
                null, null);

    }

    /**
     * Sets all four interaction flags to the same value, then requests focus even when useable is
     * false.
     */
    public void setUseableEditText(EditText textView, boolean useable){
        textView.setClickable(useable);
        textView.setEnabled(useable);
        textView.setFocusable(useable);
        textView.setFocusableInTouchMode(useable);
        textView.requestFocus();
    }
    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // matches("") is true only for a zero-length string, so input made only of spaces
                // still reaches the server.
                if(otpAuthCode.getText().toString().matches("")){
                    mCustomDialog = new CustomOneBtnDialog(this,getResources().getString(R.string.site_otp_auth_code_check),leftListener);
                    mCustomDialog.show();
                    otpAuthCode.setFocusable(true);
                }else{
                    // Kept in a field because the background task reads it inside postData rather
                    // than taking it as a parameter.
                    userOtpCode = otpAuthCode.getText().toString();
                    new OTPLogInTask().execute();
                }
                break;
        }
    }

    /**
     * Used by the login-failure dialog. Besides dismissing the dialog, it empties the code field
     * so the user types the code again.
     */
    private View.OnClickListener failleftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            otpAuthCode.setFocusable(true);
            otpAuthCode.setText("");
            mCustomDialog.dismiss();
        }
    };





    /**
     * Only dismisses the dialog; it is used for the empty-input warning.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };
    /**
     * Opens HomeActivity and closes this screen, then dismisses the dialog held in mCustomDialog.
     */
    private View.OnClickListener OtpLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),  HomeActivity.class);
            startActivity(intent);
            OTPAuthActivity.this.finish();
            mCustomDialog.dismiss();
        }
    };
    /**
     * Same as the left listener, but opens OTPRegActivity.
     */
    private View.OnClickListener OtpRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),  OTPRegActivity.class);
            startActivity(intent);
            OTPAuthActivity.this.finish();
            mCustomDialog.dismiss();
        }
    };



    //OTP login network task
    private class OTPLogInTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... strings) {
            // postData runs on the worker thread, and its int is boxed and handed to onPostExecute
            // on the main thread.
            int result = postData();
            Ti2Log.i(TAG, "OTPLogInTask::doInBackground:"+result);
            return result;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Integer server_key) {
            // Any nonzero reply counts as success, so a body of 1 or 42 opens HomeActivity either
            // way. Zero also covers network errors and non-numeric replies from postData.
            if (server_key != 0) {
                Intent intent = new Intent(getApplicationContext(),  HomeActivity.class);
                startActivity(intent);
                OTPAuthActivity.this.finish();
            }else{
                mCustomDialog = new CustomOneBtnDialog(OTPAuthActivity.this,getResources().getString(R.string.site_otp_auth_fail),failleftListener);
                mCustomDialog.show();

                return;
            }
        }
        /**
         * Blocks until the server replies or a 5000 ms connect or read timeout fires, so it must
         * run only off the main thread.
         */
        public int postData() {
            HttpClient client = SFSSLSocketFactory.getHttpClient();
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost post;
            HttpResponse response;
            HttpEntity entity;
            String ret = null;
            try {
                String url = "https://otpserver.example/api/otp_login.php";
                // The phone number is read from the USER_PHONE_NUMBER preference at request time.
                String telephone = mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER");
                String code = userOtpCode;
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("telephone", telephone));
                nameValuePairs.add(new BasicNameValuePair("code", code));
                // The query string built here only feeds the log line. The request itself goes to
                // the plain address with both fields in the form body.
                url += "?telephone="+telephone;
                Ti2Log.i(TAG, "request:"+url);
                post = new HttpPost("https://otpserver.example/api/otp_login.php");
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                response = client.execute(post);
                entity = response.getEntity();
                ret = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The body must be a bare integer, with surrounding whitespace allowed. Any other text,
            // such as an error page, counts as a failure.
            try {
                // Example: a body of " 1" followed by a newline trims to "1" and returns 1, while
                // "OK" throws NumberFormatException and returns 0.
                return ret!=null?Integer.parseInt(ret.trim()):0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
