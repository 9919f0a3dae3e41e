/*
 * Lets the user change their password: it checks three fields on the UI thread, then posts the old
 * and new password with the stored user id and shows the server's answer in a one-button dialog.
 * ChangePasswordTask shows the progress bar in onPreExecute, calls postData off the UI thread in
 * doInBackground, and hides the bar and picks the message in onPostExecute. After success, the
 * dialog's button opens LoginActivity and finishes this screen; every other dialog only closes.
 * The cancel button opens HomeActivity and finishes this screen.
 */
package com.wallet.dcmc.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wallet.dcmc.R;
import com.wallet.dcmc.certification.LoginActivity;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;

public class ChangePasswordActivity extends AppCompatActivity {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    @BindView(R.id.progress_loader)
    ProgressBar bar;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    private CustomOneBtnDialog mCustomDialog;
    public SharedPrefManager mSharedPrefManager;

    /**
     * Used only by the success dialog: it sends the user to LoginActivity and finishes this
     * activity so that Back does not return here.
     */
    private View.OnClickListener SuccessLeftListener = new View.OnClickListener() {
        public void onClick(View v) {
            // dismiss
            mCustomDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Shared by the validation dialogs and the failure dialog; it only closes the dialog.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            // dismiss
            mCustomDialog.dismiss();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        bar.setVisibility(View.GONE);


        Drawable d = toolbar.getNavigationIcon();
        d.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        // Must be set before ChangePasswordTask runs, because postData reads the user id from it.
        mSharedPrefManager = SharedPrefManager.getInstance(this);
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        // Fields are checked in the order old, new, confirm, and the first failure shows its
        // dialog and stops; for example old "a", new "b", confirm "c" shows the confirm-password
        // message.
        if (view.getId() == R.id.confirm) {
            if (oldPassword.getText().toString().matches("")) {
                mCustomDialog = new CustomOneBtnDialog(ChangePasswordActivity.this, getString(R.string.required_old_password), leftListener);
                mCustomDialog.show();
                // setFocusable only lets the field take focus; it does not move focus to it.
                oldPassword.setFocusable(true);
            } else if (newPassword.getText().toString().matches("")) {
                mCustomDialog = new CustomOneBtnDialog(ChangePasswordActivity.this, getString(R.string.required_new_password), leftListener);
                mCustomDialog.show();
                newPassword.setFocusable(true);
            } else if (!confirmPassword.getText().toString().equals(newPassword.getText().toString())) {
                mCustomDialog = new CustomOneBtnDialog(ChangePasswordActivity.this, getString(R.string.required_confirm_password), leftListener);
                mCustomDialog.show();
            } else {
                // A new task is created for each request because an AsyncTask instance can be
                // executed only once.
                new ChangePasswordTask().execute();
            }
        } else if (view.getId() == R.id.cancel) {
            // The intent is built before finish(), and startActivity still works after finish() in
            // the same call.
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Runs the request in the background; its String result is the trimmed server reply, or ""
     * when no reply was read.
     */
    private class ChangePasswordTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();

            Ti2Log.i(TAG, "ChangePasswordTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The server answers "99" on success. Any other text is shown as the failure message,
            // replaced by a fixed string when it mentions "old password", and "" after a network
            // error is shown as no connection.
            bar.setVisibility(View.GONE);

            //            여기서 성공, 실패인지 검사
            if (result.matches("99")) {
                mCustomDialog = new CustomOneBtnDialog(ChangePasswordActivity.this, getString(R.string.password_correction_succeeded), SuccessLeftListener);
                mCustomDialog.show();
            } else {
                String showText = result;
                // A case-sensitive substring check, so a reply such as "wrong old password" is
                // replaced by the fixed failed_password_old text.
                if (result.contains("old password")) {
                    showText = getString(R.string.failed_password_old);
                } else if (result.isEmpty()) {
                    showText = getString(R.string.not_connected_to_the_Internet);
                }
                mCustomDialog = new CustomOneBtnDialog(ChangePasswordActivity.this, showText, leftListener);
                mCustomDialog.show();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            bar.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        /**
         * Sends a form-encoded POST with four fields and returns the trimmed response body; on
         * ClientProtocolException or IOException, response stays null and "" is returned.
         */
        public String postData() {
            String response = null;

            HttpClient client = SFSSLSocketFactory.getHttpClient();

            HttpParams httpParams = client.getParams();
            // 5000 ms applies both to making the connection and, through the socket timeout, to
            // each wait for data.
            int timeout = 5000;

            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);

            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                String previous_password = oldPassword.getText().toString();
                params.add(new BasicNameValuePair("prev_password", previous_password));
                // The user id is read from shared preferences under the key "dcmc".
                String userId = mSharedPrefManager.getId("dcmc");
                params.add(new BasicNameValuePair("user_id", userId));
                String new_password = newPassword.getText().toString();
                params.add(new BasicNameValuePair("password", new_password));
                String confirm_password = newPassword.getText().toString();
                params.add(new BasicNameValuePair("password2", confirm_password));

                String url = "https://app-server.example/member/change_api";

                HttpPost httpPost = new HttpPost(url);
                // Encodes the name-value pairs as application/x-www-form-urlencoded in UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                HttpResponse responseAdd = client.execute(httpPost);

                HttpEntity httpResEntityPost = responseAdd.getEntity();
                // Reads the whole response body into one string.
                response = EntityUtils.toString(httpResEntityPost);

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimming removes surrounding whitespace so the exact "99" match in onPostExecute
            // works; for example a reply of "99\n" becomes "99".
            return response != null ? response.trim() : "";
        }
    }
}
