/*
 * Screen for sending coins. On creation it fetches the user's wallet over HTTPS in a background
 * task, shows the balance split into an integer part and a decimal part, and fills the destination
 * address from the launching intent. The address can also come from the address book or a QR scan;
 * both reply through onActivityResult. Pressing send checks the address and amount against the
 * fetched balance, then passes both to SendAuthActivity2, whose reply opens a success or failure
 * dialog. The fetched myWalletInfo is the shared state that gates sending, and mCustomDialog holds
 * the last one-button dialog shown so that its listeners can dismiss it.
 */
package com.wallet.dcmc.coin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.wallet.dcmc.R;
import com.wallet.dcmc.certification.SendAuthActivity2;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.MyWalletInfo;
import com.wallet.dcmc.domain.SendResult;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MathUtils;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Coin Send
 *
 */
public class SendActivity extends AppCompatActivity {
    private final static String TAG = SendActivity.class.getSimpleName();

    /**
     * Request codes that let onActivityResult tell the address book's reply (REQ_ADDRESS) from the
     * send-authorization reply (REQ_SEND); the QR scanner replies under
     * IntentIntegrator.REQUEST_CODE instead.
     */
    private static final int REQ_ADDRESS = 0;
    private static final int REQ_SEND    = 1;

    /**
     * Extra keys read from a cancelled send-authorization reply, giving the failure code and its
     * reason text for the dialog.
     */
    public static final String REP_RESULT = "RESULT";
    public static final String REP_REASON = "REASON";

    @BindView(R.id.progress_loader)
    ProgressBar bar;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.coinWalletAddress)
    public EditText coinWalletAddress;   // Wallet address to send coins to
    @BindView(R.id.coinLength)
    public EditText coinLength;          // Number of coins to send
    @BindView(R.id.balance1)
    TextView balance1;                     // Coin Balance integer part
    @BindView(R.id.balance2)
    TextView balance2;                     // Coin Balance Decimal Places
    @BindView(R.id.addressBook)
    Button addressBook;
    @BindView(R.id.sendCoin)
    Button sendCoin;
    @BindView(R.id.scanQr)
    public Button scanQr;

    public static SendActivity sendActivity;

    // Whether the string can be parsed as a double
    public static boolean isStringDouble(String s) {
        // Any string Double.parseDouble accepts counts, including forms such as "NaN", "Infinity",
        // "1e3" or text with surrounding spaces, which is why the send check also tests that the
        // amount is greater than zero.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Receive and process the return value
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Three sources reply here: the address book or launching intent (REQ_ADDRESS), the
        // send-authorization screen (REQ_SEND) and the QR scanner. Each branch returns, and other
        // request codes fall through with no effect.
        if (requestCode == REQ_ADDRESS) {
            Ti2Log.i(TAG, "onActivityResult : req:" + requestCode + ", rep:" + responseCode + ", result:" + (intent != null ? intent.getStringExtra("RESULT_STRING") : ""));

            if (responseCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
                coinWalletAddress.requestFocus();

            } else {
                // On success the address arrives in the RESULT_STRING extra. Focus moves to the
                // amount field only when an address was actually delivered, so an empty one leaves
                // the cursor where it was.
                String str = intent.getStringExtra("RESULT_STRING");
                coinWalletAddress.setText(str);

                if (!MiscUtil.isEmpty(str))
                coinLength.requestFocus();
            }

            return;

        } else if (requestCode == REQ_SEND) {
            Ti2Log.i(TAG, "onActivityResult : req:" + requestCode + ", rep:" + responseCode + ", result:" + (intent != null ? intent.getStringExtra("RESULT_STRING") : ""));

            if (responseCode == Activity.RESULT_CANCELED) {
                // These defaults are used when the cancelled reply carries no intent. With an
                // intent, its extras replace both values, and a missing extra shows as the text
                // null.
                String result = "0";
                String reason = "Cancelled";
                if (intent != null) {
                    result = intent.getStringExtra(REP_RESULT);
                    reason = intent.getStringExtra(REP_REASON);
                }

                // The message has the form send_failed text, then "-reason(result)"; for example,
                // with no intent it ends in "-Cancelled(0)". Its button clears both input fields.
                mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.send_failed)+"-"+reason+"("+result+")",leftDeleteEditTextListener);
                mCustomDialog.show();
            } else {
                // Any code other than RESULT_CANCELED counts as success. The dialog's button opens
                // HistoryActivity and closes this screen.
                mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.send_success), finishListener);
                mCustomDialog.show();
            }

            return;

        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            Ti2Log.i(TAG, "onActivityResult : req:" + requestCode + ", rep:" + responseCode + ", result:" + (intent != null ? intent.getStringExtra("SCAN_RESULT") : ""));
            if (responseCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
                coinWalletAddress.requestFocus();
            } else {
                // The scanned text becomes the address as it is, with no format check.
                String str = intent.getStringExtra("SCAN_RESULT");
                Ti2Log.i(TAG, "onActivityResult::SCAN_RESULT:"+str);
                coinWalletAddress.setText(str);

                if (!MiscUtil.isEmpty(str))
                    coinLength.requestFocus();
            }
            return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the locale LocaleHelper reports for it before the activity
        // attaches, so resources load in that language.
        Context activityContext = LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage());
        super.attachBaseContext(activityContext);
    }

    public SharedPrefManager mSharedPrefManager;
    public String telephone;
    public String uniqueId;
    public String walletAddress;
    public SendResult sendResult;
    public MyWalletInfo myWalletInfo;

    private CustomOneBtnDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send);

        // Must run after setContentView, because it looks the bound views up in that layout. Every
        // later use of bar, toolbar and the input fields depends on it.
        ButterKnife.bind(this);

        bar.setVisibility(View.GONE);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applies the closing animation right after finish().
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        mSharedPrefManager = SharedPrefManager.getInstance(this);
        telephone = mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER");
        uniqueId = mSharedPrefManager.getStringExtra("USER_UNIQUE_ID");

        // The wallet fetch runs in the background. Until its onPostExecute sets myWalletInfo, a
        // press on send is rejected with fail_find_wallet.
        new MyWalletInfoTask(SendActivity.this).execute();

        // Runs synchronously, so an address passed by the caller is in the field before the fetch
        // finishes.
        addressFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Fills in the wallet address passed in the launching intent
    private void addressFromIntent() {
        // Reuses the REQ_ADDRESS branch of onActivityResult with the launching intent, so the
        // caller must put the address in its RESULT_STRING extra.
        onActivityResult(REQ_ADDRESS, Activity.RESULT_OK, getIntent());
    }

    /*
     * To get my wallet information
     *
     */
    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
        /**
         * Held weakly so that a pending request does not keep a closed activity alive;
         * onPostExecute checks it before touching any views.
         */
        private final WeakReference<Activity> activity;

        private MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... data) {
            // Runs on a worker thread. postData does not return null; on failure it returns an
            // empty string.
            String result = postData();

            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work once MiscUtil.isActivityFinish reports the activity gone.
            if(MiscUtil.isActivityFinish(activity))
                return;
            // An empty body is what postData returns after a network error, so it is reported as
            // no Internet connection.
            if (result == null || result.equals("")) {
                mCustomDialog = new CustomOneBtnDialog(SendActivity.this, getString(R.string.not_connected_to_the_Internet), leftListener);
                mCustomDialog.show();
            } else {
                Gson gson = new Gson();
                // Setting myWalletInfo here is what unlocks the send path in onViewClicked. A body
                // that is no wallet, such as an error page, leaves it locked.
                try {
                    myWalletInfo = gson.fromJson(result, MyWalletInfo.class);
                } catch (JsonParseException e) {
                    myWalletInfo = null;
                }
                if (myWalletInfo == null) {
                    mCustomDialog = new CustomOneBtnDialog(SendActivity.this, getString(R.string.not_connected_to_the_Internet), leftListener);
                    mCustomDialog.show();
                    return;
                }

                // getCoinSlice splits the balance string into two parts. The first is shown
                // through setNumberFormatSetting, the second unchanged in balance2.
                String[] coinList = MathUtils.getCoinSlice(myWalletInfo.getBalance());
                balance1.setText(MathUtils.setNumberFormatSetting(coinList[0]));
                balance2.setText(coinList[1]);
            }
        }

        public String postData() {
            // Connect and read timeouts are both 5000 ms, so a stalled server ends each phase of
            // the request after about five seconds.
            HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            String retVal = null;

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The wallet is chosen by the stored id and number under the "dcmc" key, sent as a
                // UTF-8 form body.
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
                nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("dcmc")));

                MiscUtil.printParam(TAG, "https://coin-server.example/main_api", nameValuePairs);

                HttpPost httpPost = new HttpPost("https://coin-server.example/main_api");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // Reads the whole body whatever the HTTP status, so an error page reaches
                // onPostExecute as text and is rejected there by the JSON parse.
                retVal = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failure leaves retVal null and maps it to an empty string. A successful body is
            // trimmed, so a whitespace-only body also becomes empty.
            return retVal == null ? "" : retVal.trim();
        }
    }
    /**
     * Button handler for the failure dialog; it clears the amount and address so the next send
     * starts from empty fields.
     */
    private View.OnClickListener leftDeleteEditTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            coinLength.setText("");
            coinWalletAddress.setText("");
            mCustomDialog.dismiss();
        }
    };
    /**
     * Only dismisses the dialog; used for the validation and fetch-error dialogs.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    /**
     * After a successful send, it opens HistoryActivity and finishes this screen, so pressing back
     * does not return to the completed form.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @OnClick({R.id.addressBook, R.id.scanQr, R.id.sendCoin})
    public void onViewClicked(View view) {
        Ti2Log.i(TAG, "onViewClicked:");

        switch (view.getId()) {
            case R.id.addressBook:
                Intent intent = new Intent(SendActivity.this, AddressBookActivity.class);
                // Passes the current address to the address book; its choice comes back under
                // REQ_ADDRESS.
                intent.putExtra("coinAddress", coinWalletAddress.getText().toString());

                startActivityForResult(intent, REQ_ADDRESS);
                break;

            case R.id.scanQr:
                // Starts the scanner for any barcode type; its result arrives under
                // IntentIntegrator.REQUEST_CODE.
                IntentIntegrator qrScan = new IntentIntegrator(SendActivity.this);
                qrScan.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                qrScan.setPrompt(getString(R.string.qr_message));
                qrScan.initiateScan();
                break;

            case R.id.sendCoin:
                if(myWalletInfo == null) {
                    mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.fail_find_wallet), leftListener);
                    mCustomDialog.show();
                    return;
                }

                // The checks run in this order: wallet loaded, address present, amount present,
                // amount a positive number, amount within balance. The first check that fails
                // shows its dialog and stops. With a balance of 10, "0" and "abc" fail the number
                // check, "12" fails the balance check and "10" passes.
                double doubleBalance = Double.parseDouble(myWalletInfo.getBalance());
                // matches("") is true only for an empty string, so an address made only of spaces
                // passes this check.
                if (coinWalletAddress.getText().toString().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.required_wallet_address), leftListener);
                    mCustomDialog.show();
                    coinWalletAddress.setFocusable(true);
                    return;
                }
                if (coinLength.getText().toString().matches("")) {
                    mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.required_coin_number), leftListener);
                    mCustomDialog.show();
                    coinLength.setFocusable(true);
                    return;
                }
                // Zero, a negative amount and NaN are no amount to send either.
                if (!isStringDouble(coinLength.getText().toString()) || !(Double.parseDouble(coinLength.getText().toString()) > 0)) {
                    mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.there_are_no_numbers), leftListener);
                    mCustomDialog.show();
                    coinLength.setFocusable(true);
                    return;
                }
                // The amounts are compared as doubles, so an amount equal to the balance is
                // allowed.
                if (Double.parseDouble(coinLength.getText().toString()) > doubleBalance) {
                    mCustomDialog = new CustomOneBtnDialog(this, getString(R.string.exceeded_the_number_of_coins), leftListener);
                    mCustomDialog.show();
                    coinLength.setFocusable(true);
                    return;
                }

                // Address and amount are passed on as the raw field text; SendAuthActivity2's
                // answer returns under REQ_SEND.
                Intent sendIntent = new Intent(this, SendAuthActivity2.class);
                sendIntent.putExtra("coinAddress", coinWalletAddress.getText().toString());
                sendIntent.putExtra("coinNumber", coinLength.getText().toString());

                startActivityForResult(sendIntent, REQ_SEND);
                break;
        }
    }
}
