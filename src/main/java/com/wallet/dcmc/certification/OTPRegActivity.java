/*
 * Registers a one-time-code key for the phone number stored under USER_PHONE_NUMBER. On create,
 * OTPKeyTask posts to the key endpoint and shows the trimmed reply in serverOtpCode, which the
 * user can copy through the tabToCopy view. Tapping submit starts OTPUpTask, which posts the phone
 * number, the typed code and the shown key. A nonzero integer reply opens HomeActivity, and zero,
 * including any network or parse failure, shows a failure dialog. The progress bar is visible
 * while either task runs.
 */
package com.wallet.dcmc.certification;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wallet.dcmc.R;
import com.wallet.dcmc.coin.activity.HomeActivity;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class OTPRegActivity extends AppCompatActivity {
    private static final String TAG = OTPRegActivity.class.getSimpleName();
    String autoPhoneNumber;
    @BindView(R.id.progress_loader)
    ProgressBar bar;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.server_otp_code)
    TextView serverOtpCode;
    @BindView(R.id.otp_code)
    EditText otpCode;
    @BindView(R.id.submit)
    Button submit;
    CustomOneBtnDialog mCustomDialog;
    SharedPrefManager mSharedPrefManager;
    private String userPhoneNumber;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }
    /**
     * Returns true only for exactly six ASCII characters that are all letters or digits, with at
     * least one digit and at least one letter; each character's class is printed to standard
     * error. Examples: abc123 gives true, 123456 gives false because it has no letter, and abc12!
     * returns false as soon as the loop reaches the exclamation mark.
     */
    public static boolean checkInputOnlyNumberAndAlphabet(String str){
        int type = 0;
        // 1 : 소문자 , 2 : 대문자 , 3 : 숫자 , 4 : 기타문자

        int alphabetCountA = 0;
        int numCount = 0;

        // A null str throws NullPointerException here, before any other check.
        if( str.length() != 6 ){
            System.err.println("6자리 비밀번호를 입력하세요.");
            return false;
        }

        for (int i = 0 ; i < str.length() ; i++) {
            char ch = str.charAt(i);


            // Only ASCII ranges are tested, so accented or other non-Latin letters fall to the
            // last branch and make the result false.
            if (ch >= 'a' && ch <= 'z') {
                // 영어 (소문자)
                type = 1;
            } else if (ch >= 'A' && ch <= 'Z') {
                // 영어 (대문자)
                type = 2;
            } else if (ch >= '0' && ch <= '9') {
                // 숫자
                type = 3;
            } else {
                // 기타문자
                type = 4;
            }

            switch (type) {
            // Lower case and upper case both count toward one shared letter total.
            case 1:
                System.err.println("1");
                alphabetCountA++;
                break;
            case 2:
                System.err.println("2");
                alphabetCountA++;
                break;
            case 3:
                System.err.println("3");
                numCount++;
                break;
            default:
                System.err.println("4");
                return false;
            }
        }

        // Reached only when all six characters were letters or digits.
        if(numCount==0){
           System.err.println("비밀번호는 숫자와 영문자 포함 6자리입니다.");
           return false;
        }else if(alphabetCountA==0){

           System.err.println("비밀번호는 숫자와 영문자 포함 6자리입니다.");
           return false;
        }else{
           return true;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ButterKnife.bind(this);
        // bind must come before this line, because only ButterKnife sets bar.
        bar.setVisibility(View.GONE);
        //Toolbar ui
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Unlike in OTPAuthActivity, the back arrow opens HomeActivity rather than only finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getApplicationContext(),  HomeActivity.class);
                startActivity(intent);
                OTPRegActivity.this.finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // Read before OTPKeyTask starts. OTPUpTask sends this value as the telephone field.
        userPhoneNumber = mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER");

        // The key request starts at once, so serverOtpCode may still lack the key if submit is
        // tapped before the reply arrives.
        new OTPKeyTask().execute();

    }

    @OnClick({R.id.submit, R.id.tabToCopy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // No check is made on the typed code here, and each tap starts a new task.
                new OTPUpTask().execute();
                break;
            case R.id.tabToCopy:
                // Copies whatever serverOtpCode shows at that moment, which is the server key only
                // after OTPKeyTask has set it.
                DeviceUtils.setClipBoardLink(this, serverOtpCode.getText().toString());
                break;
        }
    }

    /**
     * Dismisses the failure dialog and leaves the typed code in place.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCustomDialog.dismiss();
        }
    };



    public void setUseableEditText(EditText textView, boolean useable){
        textView.setClickable(useable);
        textView.setEnabled(useable);
        textView.setFocusable(useable);
        textView.setFocusableInTouchMode(useable);
        textView.requestFocus();
    }

    //Server Record
    private class OTPKeyTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... strings) {
            // Runs on the worker thread, and the returned string reaches onPostExecute on the main
            // thread.
            String ret = postData();
            Ti2Log.i(TAG, "OTPKeyTask::doInBackground");
            return ret;
        }
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE); //보이게
        }
        @Override
        protected void onPostExecute(String server_key) {
            Ti2Log.i(TAG, "OTPKeyTask::onPostExecute");
            bar.setVisibility(View.GONE);
            // An empty reply leaves serverOtpCode unchanged.
            if(!MiscUtil.isEmpty(server_key)) {
                serverOtpCode.setText(String.valueOf(server_key));
            }
        }
        /**
         * Posts with no body and returns the reply trimmed, so a trailing newline shows up neither
         * in the key view nor in the later m_secretkey field.
         */
        public String postData() {
            HttpClient client = SFSSLSocketFactory.getHttpClient();
            HttpParams params = client.getParams();
            // Connect and read timeouts are each 5000 ms, so a stalled server ends the task with
            // an empty result after about five seconds of silence.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            HttpPost post;
            HttpResponse response;
            HttpEntity entity;
            String ret = null;
            try {
                String url = "https://otpserver.example/api/key.php";
                Ti2Log.i(TAG, "request:"+url);
                post = new HttpPost(url);
                response = client.execute(post);
                entity = response.getEntity();
                ret = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On a network or protocol error this returns "", so no key is shown.
            return ret!=null?ret.trim():"";
        }
    }

    // check otp_Certification
    private class OTPUpTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... strings) {
            int ret = postData();
            Ti2Log.i(TAG, "OTPUpTask::doInBackground:"+ret);
            return ret;
        }
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE); //보이게
        }
        @Override
        protected void onPostExecute(Integer result) {
            Ti2Log.i(TAG, "OTPUpTask::onPostExecute: ret:"+result);
            bar.setVisibility(View.GONE);
            // Any nonzero reply, such as 1 or 7, is success. postData returns an int, so result is
            // never null and the second test always holds when reached.
            if (result != 0) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                OTPRegActivity.this.finish();
            }else if(result == 0){
                mCustomDialog = new CustomOneBtnDialog(OTPRegActivity.this,getResources().getString(R.string.fail_otp_up),leftListener);
                mCustomDialog.show();
            }
        }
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
                String url = "https://otpserver.example/api/otp_up.php";
                // Uses the number read in onCreate rather than reading the preferences again.
                String telephone = userPhoneNumber;
                // The key is taken from the view, so it is the text shown when the task runs, not
                // a value kept from OTPKeyTask.
                String secretKey = serverOtpCode.getText().toString();
                String code = otpCode.getText().toString();
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("telephone", telephone));
                nameValuePairs.add(new BasicNameValuePair("code", code));
                nameValuePairs.add(new BasicNameValuePair("m_secretkey", secretKey));
                // The query string only reaches the log. The request goes to the plain address
                // with all three fields in a UTF-8 form body.
                url += "?telephone="+telephone;
                Ti2Log.i(TAG, "request:"+url);
                post = new HttpPost("https://otpserver.example/api/otp_up.php");
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                response = client.execute(post);
                entity = response.getEntity();
                ret = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reply must be a bare integer. Other text, such as an error page, counts as a
            // failure.
            try {
                // Example: "1" with surrounding whitespace returns 1, while an empty body throws
                // NumberFormatException and returns 0.
                return ret!=null?Integer.parseInt(ret.trim()):0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
