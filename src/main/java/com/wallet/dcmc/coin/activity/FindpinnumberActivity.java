/*
 * Lets a user enter an ID and ask for their PIN to be sent to an administrator. Pressing submit
 * checks that the field is not blank, shows a one-button notice, and then posts the trimmed ID and
 * a request type on a background task. onCreate must bind the views and load the shared-preference
 * manager before setSpinner runs, because the spinner reads and writes the stored USER_COUNTRY
 * value. Choosing another country, or a stored country whose language differs from the device
 * default, saves that country and restarts the app at HomeActivity. The server reply is only
 * logged.
 */
package com.wallet.dcmc.coin.activity;

import android.annotation.SuppressLint;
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
import com.wallet.dcmc.util.AdapterUtil;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MiscUtil;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FindpinnumberActivity extends AppCompatActivity {

    private static final String TAG = FindPasswordActivity.class.getSimpleName();

    /**
     * Assigned in onCreate before setSpinner runs; the spinner listener reads USER_COUNTRY through
     * it on every selection.
     */
    SharedPrefManager mSharedPrefManager;
    Spinner spinner;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Not bound by ButterKnife; onCreate finds it by id and hides it.
     */
    ProgressBar bar;
    @BindView(R.id.userid)
    EditText userid;

    String countryCode;

    /**
     * Holds the latest dialog so leftListener can dismiss it; each submit replaces it with a new
     * instance.
     */
    private CustomOneBtnDialog mCustomDialog;
    private View.OnClickListener leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the language LocaleHelper reports for it, so resources load
        // in that language before the activity is created.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    /**
     * Keeps the spinner and the stored USER_COUNTRY in step with the device locale. A stored name
     * is parsed with valueOf, so it must match a COUNTRY constant exactly or an
     * IllegalArgumentException is thrown. With no stored value, the country is derived from the
     * default locale and saved, and the activity restarts through HomeActivity.
     */
    private void setSpinner() {

        String country = mSharedPrefManager.getStringExtra("USER_COUNTRY");
        AdapterUtil.COUNTRY cur_country;
        if (!MiscUtil.isEmpty(country)) {
            cur_country = AdapterUtil.COUNTRY.valueOf(country);
            String language = Locale.getDefault().getLanguage();
            // Only language codes are compared, so two countries that share a language do not
            // cause a restart.
            String mylanguage = cur_country.locale.getLanguage();

            // Restart from home so the stored country's locale is applied
            if (!language.equals(mylanguage)) {
                mSharedPrefManager.putStringExtra("USER_COUNTRY", cur_country.name());
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

                // finish() only schedules the close, so the method keeps running and still builds
                // the spinner from cur_country.
                FindpinnumberActivity.this.finish();
                FindpinnumberActivity.this.startActivity(intent);
            }
        } else {
            cur_country = AdapterUtil.COUNTRY.getCountry(Locale.getDefault());
            mSharedPrefManager.putStringExtra("USER_COUNTRY", cur_country.name());

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

            FindpinnumberActivity.this.finish();
            FindpinnumberActivity.this.startActivity(intent);
        }

        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(new IconSpinnerAdapter(this, AdapterUtil.COUNTRY.values(), Color.GRAY));
        // The enum ordinal works as a position because the adapter is filled with COUNTRY.values()
        // in declaration order.
        int index = cur_country.ordinal();
        // When the listener later reports this initial position, the equality check inside it
        // returns early, so the first selection causes no restart.
        spinner.setSelection(index);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back through values(), the same array the adapter shows.
                AdapterUtil.COUNTRY selectCountry = AdapterUtil.COUNTRY.values()[position];
                // Reads the stored value rather than cur_country, so a change written since
                // setSpinner ran is seen.
                AdapterUtil.COUNTRY curCountry = AdapterUtil.COUNTRY.valueOf(mSharedPrefManager.getStringExtra("USER_COUNTRY"));

                if (selectCountry == curCountry) return;

                // The choice is saved first; the activity then closes and HomeActivity starts
                // under the new setting.
                mSharedPrefManager.putStringExtra("USER_COUNTRY", selectCountry.name());
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

                FindpinnumberActivity.this.finish();
                FindpinnumberActivity.this.startActivity(intent);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pinnumber);

        // Looked up by hand, not bound, and hidden from the start.
        bar = findViewById(R.id.progress_loader);
        bar.setVisibility(View.GONE);

        // Must come before the toolbar calls below, since toolbar stays null until binding.
        ButterKnife.bind(this);
        // The layout's toolbar must already have a navigation icon, because getNavigationIcon
        // returns null otherwise.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the end_enter and end_exit transition on back navigation.
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });
        // Must be assigned before setSpinner, which reads and writes the country through it.
        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());


        countryCode = DeviceUtils.getCountryZipCode(this).trim();
        setSpinner();
    }


    /**
     * The request type sent to board_write_pw_api: "1" asks the administrator for the PIN.
     */
    protected String requestType() {
        // Protected so a subclass can send another type with the same request.
        return "1";
    }

    /**
     * Wired to the submit view by FindpinnumberActivity_ViewBinding, which wraps the click in a
     * debouncing listener.
     */
    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        // matches("") is true only for an empty string, so after trim an ID made only of spaces is
        // also rejected.
        if (userid.getText().toString().trim().matches("")) {
            mCustomDialog = new CustomOneBtnDialog(
                    FindpinnumberActivity.this,
                    getString(R.string.required_id),
                    leftListener
            );
            mCustomDialog.show();

            // Returns focus to the ID field and stops before any request is sent.
            userid.requestFocus();
            return;
        }


        // The notice is shown as the request starts, before any reply arrives.
        mCustomDialog = new CustomOneBtnDialog(
                FindpinnumberActivity.this, "A message has been sent to the administrator.",
                leftListener);
        mCustomDialog.show();

        // Each press starts a new task, because an AsyncTask instance can run only once.
        new FindPinTask().execute();
    }


    /**
     * Non-static inner task, so postData reads the enclosing activity's userid field from the
     * background thread.
     */
    private class FindPinTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {

            String entity = postData();
            // Logs the trimmed reply, or an empty string when the request failed.
            Ti2Log.i(TAG, "FindPinTask::doInBackground:" + entity);
            return entity;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Posts user_id and type as a UTF-8 form and returns the trimmed body, or "" after a
         * protocol or I/O error.
         */
        public String postData() {
            String entity = null;
            // The client comes from SFSSLSocketFactory, and both timeouts below are set on its
            // params before execute.
            HttpClient httpclient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();



            /**
             * 네트워크로 연결할때 timeout 을 지정한다.
             */
            HttpConnectionParams.setConnectionTimeout(params, 5000);

            /**
             * 서버로 부터 데이터를 응답 받을때의 timeout을 지정한다.
             */
            HttpConnectionParams.setSoTimeout(params, 5000);
            try {
                List<NameValuePair> parambody = new ArrayList();
                // Sends the trimmed text, as validated.
                parambody.add(new BasicNameValuePair("user_id", userid.getText().toString().trim()));
                parambody.add(new BasicNameValuePair("type", requestType()));
                // Logs the URL and form fields before posting.
                MiscUtil.printParam(TAG, "https://api.example/board_write_pw_api", parambody);
                HttpPost httppost = new HttpPost("https://api.example/board_write_pw_api");
                httppost.setEntity(new UrlEncodedFormEntity(parambody, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                entity = EntityUtils.toString(httpEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // entity is null only when an exception was caught before the body was read.
            return entity != null ? entity.trim() : "";
        }
    }
}
