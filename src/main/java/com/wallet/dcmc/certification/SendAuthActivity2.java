/*
 * Confirms a coin transfer with a PIN. A submit tap starts FrozenTask with the entered phone
 * number; its onPostExecute starts LoginTask with the PIN, and that task's onPostExecute starts
 * SendCoinTask, so each network step runs only after the previous one succeeds. The address and
 * amount come from the launching intent, and the phone and PIN are copied into fields at tap time
 * for the background threads to read. A frozen account or a rejected PIN shows a one-button dialog
 * and re-enables submit. The send step always finishes the activity, with RESULT_OK or
 * RESULT_CANCELED plus REASON and RESULT extras.
 */
package com.wallet.dcmc.certification;

import android.app.Activity;
import android.app.Dialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wallet.dcmc.BuildConfig;
import com.wallet.dcmc.R;
import com.wallet.dcmc.coin.activity.FindpinnumberActivity;
import com.wallet.dcmc.coin.activity.HomeActivity;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.domain.SendResult;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.MiscUtil;
import com.wallet.dcmc.util.SFSSLSocketFactory;
import com.wallet.dcmc.util.SoundManager;
import com.wallet.dcmc.util.Ti2Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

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

public class SendAuthActivity2 extends AppCompatActivity {
    final static private String TAG = SendAuthActivity2.class.getSimpleName();
	@BindView(R.id.progress_loader)ProgressBar bar;
	@BindView(R.id.password)EditText password;//입력될 비밀번호
	@BindView(R.id.secret_key)EditText phoneNumber;//입력될 핸드폰번호
	@BindView(R.id.submit) Button submit;//확인버튼
	@BindView(R.id.my_toolbar) Toolbar toolbar;//툴바
	/**
	 * Copies of the two text fields, taken when submit is tapped and read later by FrozenTask and
	 * LoginTask on their worker threads.
	 */
	private String userPhoneNumber;
	private String userPassword;

	/**
	 * Activity에 baseContext가 연결될 때 불리는 callback
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		/**
		 * updateBaseContextLocale()를 통해 변경 된
		 * context를 기본 context로 설정한다.
		 */
		Context context = LocaleHelper.updateBaseContextLocale
				(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage());
		// The wrapped context is handed to super, so resources and strings this activity loads
		// later resolve in the locale LocaleHelper chose.
		super.attachBaseContext(context);
	}

	String countryCode;
	String autoPhoneNumber;//기기에서 읽은 핸드폰번호

	/**
	 * Filled from the launch intent: coinAddress becomes the addr parameter of the send request,
	 * and coinNumber, parsed as a double, becomes its amount.
	 */
	public String coinAddress;
	public String coinNumber;
	/**
	 * Holds the dialog most recently shown; each new dialog replaces the reference, and the
	 * listeners dismiss whichever dialog it holds at that moment.
	 */
	Dialog mCustomDialog;
	SharedPrefManager mSharedPrefManager;

	public Intent intent;
	public SendResult sendResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_auth);
		ButterKnife.bind(this);
		mSharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
		intent = getIntent();
		coinAddress = intent.getStringExtra("coinAddress");
		coinNumber = intent.getStringExtra("coinNumber");
		// Stays hidden until a task's onPreExecute shows it.
		bar.setVisibility(View.GONE);
		toolbar.getNavigationIcon().setColorFilter(getResources().
				getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		// Back arrow: cancels with a REASON and RESULT "0", the same extras the send step uses for
		// failures.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("REASON", getString(R.string.cancelled));
				intent.putExtra("RESULT", "0");
				setResult(RESULT_CANCELED, intent);
				finish();
				overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
			}
		});

		autoPhoneNumber = DeviceUtils.getPhoneNumber(SendAuthActivity2.this);
		// Only debug builds make the phone field editable here; the device number only decides
		// whether the PIN field takes focus first.
		if(BuildConfig.BUILD_TYPE.equals("debug")) {
			setUseableEditText(phoneNumber, true);
			if (!MiscUtil.isEmpty(autoPhoneNumber)) {
				password.requestFocus();
			}
		}
		// In every build the field's text comes from the saved USER_PHONE_NUMBER preference, not
		// from the number read from the device.
		String phone = mSharedPrefManager.getStringExtra("USER_PHONE_NUMBER");
		phoneNumber.setText(phone);
		countryCode = DeviceUtils.getCountryZipCode(SendAuthActivity2.this).trim();//국가번호
		password.requestFocus();

	}
	private View.OnClickListener leftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog.dismiss();
		}
	};
	/**
	 * Clears the PIN so a retry after a rejection starts from an empty field.
	 */
	private View.OnClickListener failleftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			password.setText("");
			mCustomDialog.dismiss();
		}
	};
	/**
	 * Goes to HomeActivity and closes this screen; OtpRightListener does the same with
	 * OTPRegActivity.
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
	private View.OnClickListener OtpRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getApplicationContext(), OTPRegActivity.class);
			startActivity(intent);
			finish();
			mCustomDialog.dismiss();
		}
	};
	@OnClick({R.id.submit, R.id.findpin})
	public void onViewClicked(View view) {
		if (view.getId() == R.id.submit) {
			// matches("") is true only for an exactly empty string, so a PIN of one space passes
			// this check and is sent.
			if (password.getText().toString().matches("")) {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						getResources().getString(R.string.login_fail_password),leftListener);
				mCustomDialog.show();
				password.setFocusable(true);
				return;
			}
			// The values are copied here so that edits made while the requests run do not change
			// what is sent.
			userPhoneNumber = phoneNumber.getText().toString();
			userPassword = password.getText().toString();
			// Off until the request ends in a dialog, so a second tap can't send the coins twice.
			submit.setEnabled(false);
			// Starts the frozen → PIN → send chain; each later step is launched from the previous
			// task's onPostExecute.
			new FrozenTask().execute();

		}

		if (view.getId() == R.id.findpin) {
			// Opens the PIN recovery screen without finishing this one, so the user comes back to
			// the same form.
			Intent findpin_intent = new Intent(getApplicationContext(), FindpinnumberActivity.class);
			startActivity(findpin_intent);
		}


	}

	//EditText 사용 가능 여부 설정
	public void setUseableEditText(EditText editText, boolean state) {
		// Sets all four flags together, because enabled alone does not restore touch focus.
		// requestFocus runs even when state is false.
		editText.setClickable(state);
		editText.setEnabled(state);
		editText.setFocusable(state);
		editText.setFocusableInTouchMode(state);
		editText.requestFocus();
	}
	//코인전송
	private class SendCoinTask extends AsyncTask<Double, String, String> {
		/**
		 * Held weakly so that a finished activity can be detected in onPostExecute without the
		 * task keeping it alive.
		 */
		private final WeakReference<Activity> activity = new WeakReference<Activity>(SendAuthActivity2.this);
		@Override
		protected String doInBackground(Double... params) {
			// params[0] is the amount that LoginTask parsed from coinNumber.
			String ret = postData(params[0]);
			Ti2Log.i(TAG, "SendCoinTask::doInBackground:" + ret);
			return ret;
		}
		@Override
		protected void onPostExecute(String result) {
			// An empty result means the request threw or returned no body, because postData turns
			// a null response into "".
			if (MiscUtil.isEmpty(result)) {
				if (MiscUtil.isActivityFinish(activity)) {
					return;
				}
				SoundManager.getInst().play(SendAuthActivity2.this, R.raw.failed);
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						getString(R.string.not_connected_to_the_Internet), leftListener);
				mCustomDialog.show();
				Intent intent = new Intent();
				intent.putExtra("REASON", getString(R.string.not_connected_to_the_Internet));
				intent.putExtra("RESULT", "0");
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				//응답 코드에 따라 결과를 설정하고 종료
				if (result.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("REASON", "올바르지 않은 회원 ID");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}else if (result.equals("2")) {
					Intent intent = new Intent();
					intent.putExtra("REASON", "amount 가 보유 잔고보다 많이 입력");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}else if (result.equals("4")) {
					Intent intent = new Intent();
					intent.putExtra("REASON", "전송실패");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}else if (result.equals("5")) {
					Intent intent = new Intent();
					intent.putExtra("REASON", "Send Lock 걸린 회원");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}else if (result.equals("6")) {
					Intent intent = new Intent();
					intent.putExtra("REASON", "올바르지 않은 수량 혹은 지갑");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}else if (result.equals("3")) {
					// "3" is the only success: it plays the success sound and returns RESULT_OK
					// with no extras.
					SoundManager.getInst().play(SendAuthActivity2.this, R.raw.succeed);
					Ti2Log.i(TAG, "SendCoinTask done:");
					setResult(RESULT_OK);
					finish();
                } else {
					Intent intent = new Intent();
					intent.putExtra("REASON", "전송실패");
					intent.putExtra("RESULT", "0");
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//Service post
		public String postData(double number) {
			String response = null;
			HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Both the connect timeout and the socket read timeout are 5 * 1000 = 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
				nameValuePairs.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("dcmc")));
				nameValuePairs.add(new BasicNameValuePair("addr", coinAddress));
				// String.valueOf(double) always has a decimal part: a coinNumber of "2" is sent as
				// "2.0", and "1.5" as "1.5".
				nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(number)));
				MiscUtil.printParam(TAG, "https://api.example/send_coin_api", nameValuePairs);
				HttpPost httpPost = new HttpPost("https://api.example/send_coin_api");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				response = EntityUtils.toString(httpEntity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The body is trimmed so that a code such as "3\n" still equals "3"; any exception
			// leaves response null, which becomes "".
			return response != null ? response.trim() : "";
		}
	}




	//login
	private class LoginTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(Void... args) {
			String ret = postData();
			Ti2Log.i(TAG, "LoginTask::doInBackground:" + ret);
			return ret;
		}
		@Override
		protected void onPostExecute(String s) {

			Ti2Log.i(TAG, "LoginTask::onPostExecute: ret:" + s + ", #phone:" + userPhoneNumber);
			bar.setVisibility(View.GONE);
			// Submit stays disabled only on success, because the send then finishes the activity;
			// every failure branch re-enables it.
			submit.setEnabled(!s.contains("true"));
			// The exact codes are checked before the contains test, so only a reply other than
			// "1", "2" or "100" that contains "true" counts as success.
			if (s.equals("1")) {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						"올바르지 않은 회원 ID",failleftListener);
				mCustomDialog.show();
				return;
			} else if (s.equals("2")) {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						"올바르지 않은 핀번호",failleftListener);
				mCustomDialog.show();
				return;
			} else if (s.equals("100")) {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						"핀번호 확인 실패",failleftListener);
				mCustomDialog.show();
				return;
			} else if (s.contains("true")) {
				Ti2Log.i(TAG, "==> PID:" + userPhoneNumber + ", UID:" + s);
				// A missing or non-numeric coinNumber makes parseDouble throw here, on the UI
				// thread.
				new SendCoinTask().execute(Double.parseDouble(coinNumber));
			}else {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						"핀번호 확인 실패",failleftListener);
				mCustomDialog.show();
				return;
			}
		}
		public String postData() {
			String response = null;
			HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			try {
				String pin = userPassword;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("dcmc")));
				// The PIN is sent in the form body under "pin", together with the stored user_id.
				nameValuePairs.add(new BasicNameValuePair("pin", pin));
				// Only the id is logged: the PIN stays out of the device log.
				MiscUtil.printParam(TAG, "https://api.example/member/pin_api", nameValuePairs.subList(0, 1));
				HttpPost httpPost = new HttpPost("https://api.example/member/pin_api");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				response = EntityUtils.toString(httpEntity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response != null ? response.trim() : "";
		}
	}


	//Frozen 계정 확인
	private class FrozenTask extends AsyncTask<Void, Integer, String> {
		//progress bar 표시
		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(Void... args) {
			String ret = postData();
			Ti2Log.i(TAG, "FrozenTask::doInBackground:" + ret);
			return ret;
		}

		//background 수행한 후, 결과 처리
		@Override
		protected void onPostExecute(String s) {
			Ti2Log.i(TAG, "FrozenTask::onPostExecute: ret:" + s + ", #phone:" + userPhoneNumber);
			bar.setVisibility(View.GONE);
			// Any reply other than "ok" re-enables submit. A reply that is neither "ok" nor "no",
			// such as the empty string from a failed request, shows no dialog.
			submit.setEnabled(!s.equals("ok"));

			if (s.equals("ok")) {
				Ti2Log.i(TAG, "==> PID:" + userPhoneNumber + ", result:" + s);
				// LoginTask shows the progress bar again, because this task has just hidden it.
				new LoginTask().execute();
			} else if (s.equals("no")) {
				mCustomDialog = new CustomOneBtnDialog(SendAuthActivity2.this,
						getResources().getString(R.string.account_frozen), failleftListener);
				mCustomDialog.show();
				return;
			}
		}

		//network
		public String postData() {
			String response = null;
			HttpClient httpClient = SFSSLSocketFactory.getHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			try {
				String telephone = userPhoneNumber;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Only the phone number is sent; the server replies "ok" or "no".
				nameValuePairs.add(new BasicNameValuePair("telephone", telephone));
				MiscUtil.printParam(TAG, "https://api.example/api/frozen.php", nameValuePairs);
				HttpPost httpPost = new HttpPost("https://api.example/api/frozen.php");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				response = EntityUtils.toString(httpEntity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response != null ? response.trim() : "";
		}
	}
}
