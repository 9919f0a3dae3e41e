/*
 * Asks for a four-digit PIN on a passcode keypad to authorise sending coins, with the address and
 * amount taken from the launching intent. When the fourth digit is typed and no check is running,
 * PinCheckTask posts the stored phone number and the PIN to the server. A non-zero reply starts
 * SendCoinTask, which posts the account id, address and amount, and the caller then gets
 * RESULT_OK, or RESULT_CANCELED with REASON and RESULT extras. A static volatile SendState flag
 * blocks a second check while one is in flight; a wrong PIN and onCreate set it back to idle.
 */
package com.wallet.dcmc.certification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wallet.dcmc.R;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.SendResult;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.SoundManager;
import com.wallet.dcmc.util.Ti2Log;

import in.arjsna.passcodeview.PassCodeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class SendAuthActivity extends AppCompatActivity {
    private final String PASSCODE = "1234";
    private PassCodeView passCodeView;
    public String coinAddress, coinNumber, pinnumber;
    /**
     * Set from getIntent in onCreate and read only there.
     */
    public Intent intent;

    SharedPrefManager mSharedPrefManager;

    public SendResult sendResult;

    private CustomOneBtnDialog mCustomDialog;
    /**
     * The dialog's single button only closes the dialog.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    public enum STATE {
        STATE_SEND,
        STATE_IDLE
    }

    /**
     * Static, so the flag is shared by every instance and outlives one; onCreate resets it for
     * that reason.
     */
    private static class SendState {
        private static volatile STATE state = STATE.STATE_IDLE;
    }

    private class SendCoinTask extends AsyncTask<Double, String, String> {
        public SendCoinTask() {
            super();
        }

        @Override
        protected String doInBackground(Double... params) {
            // params[0] is the amount that PinCheckTask parsed from coinNumber.
            String resp = postData( params[0]);
            Ti2Log.i(TAG, "SendCoinTask::doInBackground:"+resp);
            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // postData returns "" when the request throws or gives no body, so every network
            // failure lands here and is reported as no connection with RESULT "0".
            if(MiscUtil.isEmpty(result)){
                SoundManager.getInst().play(SendAuthActivity.this, R.raw.failed);
                mCustomDialog = new CustomOneBtnDialog(SendAuthActivity.this, getString(R.string.not_connected_to_the_Internet), leftListener);
                mCustomDialog.show();

                Intent intent = new Intent();
                intent.putExtra("REASON", getString(R.string.not_connected_to_the_Internet));
                intent.putExtra("RESULT", "0");
                setResult(RESULT_CANCELED, intent);
                finish();
            }else{
                SoundManager.getInst().play(SendAuthActivity.this, R.raw.succeed);
                Ti2Log.i(TAG, "SendCoinTask done:"+String.valueOf(SendState.state));
                Gson gson = new Gson();
                try {
                    // Gson throws JsonParseException on text that is not JSON; the catch turns
                    // that into the fallback failure below.
                    sendResult = gson.fromJson(result, SendResult.class);
                } catch (JsonParseException e) {
                    sendResult = null;
                }
                if (sendResult == null) {
                    // Not the service's answer, such as an error page: the send failed.
                    sendResult = new SendResult();
                    sendResult.setResult("0");
                    sendResult.setMsg(getString(R.string.send_failed));
                }
                // Only the exact string "1" counts as success; "0", or any other value, is
                // returned as a cancel carrying the server's message.
                if("1".equals(sendResult.getResult())){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("REASON", sendResult.getMsg());
                    intent.putExtra("RESULT", sendResult.getResult());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        }

        /**
         * String.valueOf on a double gives "12.5" for 12.5, but values of 10^7 or more come out in
         * exponent form such as "1.0E7".
         */
        public String postData(double bal) {
            HttpClient client = SFSSLSocketFactory.getHttpClient();
            HttpParams params = client.getParams();
            // Both the connect and the read timeout are 5 s; a timeout raises an IOException,
            // which is caught below and yields "".
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            String response = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("deId", "afahfdg"));
                nameValuePairs.add(new BasicNameValuePair("bitAccount", SharedPrefManager.getId("dcmc")));
                nameValuePairs.add(new BasicNameValuePair("sendAddress", coinAddress));
                nameValuePairs.add(new BasicNameValuePair("sendBtc", String.valueOf(bal)));

                // The log shows the parameters as a query string, but they are sent as a UTF-8
                // form body.
                Ti2Log.i(TAG, "request:http://127.0.0.1/Mobile/Wallet/sendFrom" + "?bitAccount=" + SharedPrefManager.getId("dcmc") + "&sendAddress=" + coinAddress + "&sendBtc=" + String.valueOf(bal));

                HttpPost httppost = new HttpPost("http://127.0.0.1/Mobile/Wallet/sendFrom");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse httpResponse = client.execute(httppost);
                response = EntityUtils.toString(httpResponse.getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed request leaves response null, so the result is "", which onPostExecute
            // treats as no connection.
            String result = "";
            if(null != response){
                result = response.trim();
            }
            return result;
        }
    }

    private class PinCheckTask extends AsyncTask<Void, Integer, Integer> {
        public PinCheckTask() {
            super();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer resp = postData();
            Ti2Log.i(TAG, "PinCheckTask::doInBackground:"+resp);
            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any non-zero number passes, for example "1" or "2". The state stays STATE_SEND
            // during the send, so no new check can start before the activity finishes.
            if (result != 0) {
                SendCoinTask task = new SendCoinTask();    //New instance of the AsyncTask class
                // coinNumber must be a numeric extra; a missing or non-numeric value makes
                // parseDouble throw here on the UI thread.
                task.execute(Double.parseDouble(coinNumber)); //Triggers the task.

            } else {
                // Back to idle so the user can enter the PIN again after the error is shown.
                SendState.state = STATE.STATE_IDLE;
                passCodeView.setError(true);
            }
        }

        public int postData() {
            HttpClient client = SFSSLSocketFactory.getHttpClient();
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            String response = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The phone number comes from the stored preferences, not from the intent.
                nameValuePairs.add(new BasicNameValuePair("telephone", mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER")));
                nameValuePairs.add(new BasicNameValuePair("pinnumber", pinnumber));

                Ti2Log.i(TAG, "request:https://wallet.example/api/login_pin.php" + "?telephone=" + mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER"));

                HttpPost httppost = new HttpPost("https://wallet.example/api/login_pin.php");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse httpResponse = client.execute(httppost);
                response = EntityUtils.toString(httpResponse.getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // "0" is the default, so a request that threw gives the same answer as a wrong PIN.
            String result = "0";
            if (null != response) {
                result = response.trim();
            }

            // A reply that is no number, such as an error page, counts as a wrong PIN.
            try {
                // The reply was trimmed first, so a body such as " 1\n" still parses to 1.
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }


    private void bindEvents() {
        passCodeView.setOnTextChangeListener(new PassCodeView.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                Ti2Log.i(TAG, "passCodeView::onTextChanged:"+String.valueOf(SendState.state) + ", len:"+text.length());
                // Only a length of exactly four starts a check, and only when idle; reaching four
                // digits again while a check runs does nothing.
                if (text.length() == 4 && SendState.state == STATE.STATE_IDLE) {
                    SendState.state = STATE.STATE_SEND;
                    // Stored in a field because PinCheckTask reads it later on its background
                    // thread.
                    pinnumber = text;
                    PinCheckTask task = new PinCheckTask();    //New instance of the AsyncTask class
                    task.execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language's locale before the resources are loaded.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    private static final String TAG = "SendAuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        ButterKnife.bind(this);

        // Resets the static flag, which may still be STATE_SEND from an earlier instance that
        // finished while a send was running.
        SendState.state = STATE.STATE_IDLE;

        Ti2Log.i(TAG, "onCreate:"+String.valueOf(SendState.state));

        intent = getIntent();
        coinAddress = intent.getStringExtra("coinAddress");
        // Kept as a string; it is parsed to a double only after the PIN is accepted.
        coinNumber = intent.getStringExtra("coinNumber");

        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        passCodeView = findViewById(R.id.pass_code_view);
        TextView textView = findViewById(R.id.promptview);

        // The bold font from the assets folder is shared by the keypad and the prompt text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Font-Bold.ttf");
        passCodeView.setTypeFace(typeface);
        passCodeView.setKeyTextColor(R.color.color_selector);
        passCodeView.setEmptyDrawable(R.drawable.empty_dot);
        passCodeView.setFilledDrawable(R.drawable.filled_dot);
        textView.setTypeface(typeface);

        // The listener is attached last, once the keypad is fully set up.
        bindEvents();
    }
}
