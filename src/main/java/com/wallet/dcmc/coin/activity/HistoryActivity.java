/*
 * Shows the user's wallet balance and transaction history. onCreate binds the views, reads stored
 * values and starts two background tasks, each posting the stored user id and number to the same
 * endpoint. One parses the reply as MyWalletInfo and writes the balance into two text views; the
 * other reads the reply's "history" array into the ListView. Each task stops in onPostExecute when
 * MiscUtil.isActivityFinish says so for its weak reference. An empty or unparsable balance reply
 * shows a no-connection dialog, while a failed history request leaves the list without an adapter.
 */
package com.wallet.dcmc.coin.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.wallet.dcmc.R;
import com.wallet.dcmc.adapter.HistoryListAdapter;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.CoinHistory;
import com.wallet.dcmc.domain.MyWalletInfo;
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

public class HistoryActivity extends AppCompatActivity {

    public String telephone;
    public String uniqueId;
    /**
     * Written by MyWalletInfoTask on the UI thread, and null after a failed parse.
     */
    public MyWalletInfo myWalletInfo;
    public SharedPrefManager mSharedPrefManager;
    private static final String TAG = "HistoryActivity";
    /**
     * Replaced on each error, so leftListener dismisses only the most recent dialog.
     */
    private CustomOneBtnDialog mCustomDialog;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress_loader)
    ProgressBar bar;

    @BindView(R.id.balance1)
    public TextView iotBalance1;

    @BindView(R.id.balance2)
    public TextView iotBalance2;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private View.OnClickListener leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the language LocaleHelper reports for the base context before any resources are
        // loaded.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base,
                LocaleHelper.attachBaseContext(base).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_history);

        // Must come first, because bar and toolbar are null until ButterKnife assigns them.
        ButterKnife.bind(this);
        bar.setVisibility(View.GONE);


        // The toolbar needs a navigation icon here; getNavigationIcon returns null without one.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });
        mSharedPrefManager = SharedPrefManager.getInstance(this);
        telephone = mSharedPrefManager.getStringExtra("USER_PASSWORD");
        uniqueId = mSharedPrefManager.getStringExtra("USER_UNIQUE_ID");

        // AsyncTask.execute uses the default serial executor, so this request and the history
        // request below run one after the other.
        new MyWalletInfoTask(this).execute();

        // The list is filled in its onPostExecute, so the screen never waits for the request.
        new MyWalletHistoryInfoTask(this).execute();
    }

    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
        private final WeakReference<Activity> activity;

        private MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            String entity = postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + entity);
            return entity;
        }

        @Override
        protected void onPostExecute(String result) {
            // Checked through the weak reference before any view or dialog is touched.
            if (MiscUtil.isActivityFinish(activity)) return;

            // An empty result means the request failed, because postData returns "" when no body
            // was read.
            if (MiscUtil.isEmpty(result)) {
                mCustomDialog = new CustomOneBtnDialog(
                        HistoryActivity.this,
                        getString(R.string.not_connected_to_the_Internet),
                        leftListener
                );
                mCustomDialog.show();
            } else {

                Gson gson = new Gson();
                // A body that is no MyWalletInfo object, such as an error page, is shown as no
                // connection.
                try {
                    myWalletInfo = gson.fromJson(result, MyWalletInfo.class);
                } catch (JsonParseException e) {
                    myWalletInfo = null;
                }
                if (myWalletInfo == null) {
                    mCustomDialog = new CustomOneBtnDialog(HistoryActivity.this,
                            getString(R.string.not_connected_to_the_Internet), leftListener);
                    mCustomDialog.show();
                    return;
                }
                // getCoinSlice splits the balance into two strings: the first is number-formatted
                // for balance1, and the second goes to balance2 unchanged.
                String[] sp = MathUtils.getCoinSlice(myWalletInfo.getBalance());
                iotBalance1.setText(MathUtils.setNumberFormatSetting(sp[0]));
                iotBalance2.setText(sp[1]);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Posts user_id and user_no as a UTF-8 form and returns the trimmed body, or "" after a
         * protocol or I/O error.
         */
        public String postData() {
            String entity = null;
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
                // getId and getNo are static lookups keyed by "dcmc", not calls on
                // mSharedPrefManager.
                parambody.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
                parambody.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("dcmc")));

                MiscUtil.printParam(TAG, "https://api.example/main_api", parambody);
                HttpPost httppost = new HttpPost("https://api.example/main_api");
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

    /**
     * Fetches the history list and shows it in onPostExecute.
     */
    private class MyWalletHistoryInfoTask extends AsyncTask<Void, Integer, ArrayList<CoinHistory>> {
        /**
         * Lets onPostExecute test the activity's state before it updates the list.
         */
        private final WeakReference<Activity> activity;

        private MyWalletHistoryInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<CoinHistory> doInBackground(Void... params) {
            ArrayList<CoinHistory> entity = postData();
            // Logs the list's toString, or null when postData failed.
            Ti2Log.i(TAG, "MyWalletHistoryInfoTask::doInBackground:" + entity);
            return entity;
        }

        @Override
        protected void onPostExecute(ArrayList<CoinHistory> list) {
            if (MiscUtil.isActivityFinish(activity)) return;
            // A null list leaves the ListView without an adapter, while an empty list still
            // installs one.
            if (list != null) {
                // Found by id only when results arrive, since this view is not bound.
                ListView listV = findViewById(R.id.history_listview);
                listV.setLongClickable(true);
                listV.setAdapter(new HistoryListAdapter(HistoryActivity.this, R.layout.history_listview, list));
                // Returning true marks each long click as consumed, so nothing else, such as a
                // context menu, acts on it.
                listV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        return true;
                    }
                });
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null on protocol or I/O failure, or when the reply holds no history array.
         * Otherwise returns a list, which may be empty.
         */
        public ArrayList postData() {
            // Same client and timeout setup as the balance request.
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
                parambody.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
                parambody.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("dcmc")));

                MiscUtil.printParam(TAG, "https://api.example/main_api", parambody);
                HttpPost httppost = new HttpPost("https://api.example/main_api");
                httppost.setEntity(new UrlEncodedFormEntity(parambody, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();

                String entity = EntityUtils.toString(httpEntity);

                // The body must be a JSON object with a "history" array. Any other reply, such as
                // "1" for an unknown member or an error page, gives null.
                JsonObject json_object = new Gson().fromJson(entity.trim(), JsonObject.class);
                // getAsJsonArray returns null when "history" is absent and throws
                // ClassCastException when it is not an array; both cases give null.
                JsonArray jarray = json_object != null ? json_object.getAsJsonArray("history") : null;
                if (jarray == null) return null;

                Ti2Log.i(TAG, "2entity------ ::" + jarray.toString());
                // Gson maps each element to a CoinHistory by field name, and the loop copies them
                // into an ArrayList in the server's order.
                CoinHistory[] histories = new Gson().fromJson(jarray, CoinHistory[].class);
                ArrayList<CoinHistory> historyList = new ArrayList<>();
                for (CoinHistory history : histories) {
                    Ti2Log.i(TAG, "2entity--xxxxx::" + history.toString());
                    historyList.add(history);
                }
                return historyList;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException | ClassCastException e) {
                e.printStackTrace();
            }

            // Reached only through one of the catch blocks.
            return null;
        }
    }
}
