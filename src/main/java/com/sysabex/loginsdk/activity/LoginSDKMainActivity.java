/*
 * Runs the whole login flow inside one activity. onCreate copies configuration and styling from
 * intent extras into the SdkConfig singleton and derives a device id. It then either sends a
 * logout request and finishes, or requests the app config. The app-config, remember-me and
 * auth-token listeners call back into routeLogin, tryLightLogin, startLoginFlow and loginByMode,
 * which choose between a remember-me token request, light login and the login fragments. Fragments
 * report progress through the three callback interfaces this class implements. Every finish in
 * this class goes through finishWithResult, which hands a Bundle back to the caller through
 * setResult.
 */
package com.sysabex.loginsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sysabex.loginsdk.ColorRes;
import com.sysabex.loginsdk.DrawableRes;
import com.sysabex.loginsdk.Layout;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.fragment.EmailVerifiedListener;
import com.sysabex.loginsdk.fragment.LoginFragment;
import com.sysabex.loginsdk.fragment.OtpCallback;
import com.sysabex.loginsdk.fragment.OtpVerifiedListener;
import com.sysabex.loginsdk.fragment.RememberMeFragment;
import com.sysabex.loginsdk.fragment.SendMailFragment;
import com.sysabex.loginsdk.fragment.SendOTPFragment;
import com.sysabex.loginsdk.fragment.VerifyOtpFragment;
import com.sysabex.loginsdk.helper.LogoutRequest;
import com.sysabex.loginsdk.helper.LoginFlow;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.helper.LoginType;

import java.util.UUID;

public class LoginSDKMainActivity extends AppCompatActivity implements
		EmailVerifiedListener, OtpCallback, OtpVerifiedListener {

	/**
	 * The 7L makes only the last multiplication long: 1000*60*60*24 is 86,400,000, which still
	 * fits in an int, and times 7 gives 604,800,000 ms.
	 */
	public static final Long SEVEN_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 7L;
	/**
	 * Set in onCreate before any request is sent, and passed to the request helpers and network
	 * checks.
	 */
	Context appContext;
	final FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Created in onCreate only when the preloader is not hidden, so it can be null. Every dismiss
	 * in these listeners and methods checks both null and isShowing first.
	 */
	Dialog loadingDialog;

	SharedPreferences.Editor prefsEditor;
	/**
	 * Opened in tryLightLogin just before the light-login request is sent.
	 */
	SharedPreferences rememberMePrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.login_sdk_main);
		appContext = getApplicationContext();
		// Both run before the logout or app-config request below, so SdkConfig already holds the
		// device id, client id, flags and styles when those paths read them.
		initDeviceId();
		readIntentSettings(getIntent());
		
		// isLogout is read as a string extra. When it is absent the value is false; otherwise
		// Boolean.valueOf applies, so only "true" in any case logs out.
		Boolean isLogout = getIntent().getStringExtra("isLogout")==null?false:Boolean.valueOf(getIntent().getStringExtra("isLogout"));
		if (isLogout){
			// Logout fires its request with a null listener and finishes at once, without waiting
			// for a reply.
			LogoutRequest.logout(this, null);
			finishWithMessage(true, "logout success");
		}else{		
			
			// The preloader shows unless the "hidePreloader" extra, stored through setHidePreloader,
			// is "true". Every later dismiss checks the same flag.
			if(!"true".equalsIgnoreCase(SdkConfig.getInstance().getHidePreloader()) ){
				loadingDialog = LoginSdkUtils.showProgressDialog(this);			
			}
			
			// The reply drives the rest of the flow. AppConfigListener stores settings and
			// requests remember-me info, and that request's listeners call routeLogin or
			// tryLightLogin.
			LoginRequests.requestAppSetup(appContext, SdkConfig.getInstance().getClientId(),
				new AppConfigListener(this),
				new AppConfigErrorListener(this));
			
		}

	}

	// Chooses between token login, light login and the login screens
	final void routeLogin() {

		SdkConfig settings = SdkConfig.getInstance();
		String chainId = settings.getChainId();

		// getDirectLogin holds the "isDirectLogin" extra. Only "false", the default, tries the
		// remember-me token and light login; any other value goes straight to the login screens.
		if ("false".equalsIgnoreCase(settings.getDirectLogin())) {

			String rememberMeToken = settings.getRememberMeToken();
			if (!TextUtils.isEmpty(rememberMeToken)) {

				// A stored chain id of "0" skips the token request and goes to light login.
				if (!"0".equals(chainId)) {

					String clientSecret = settings.getClientSecret();
					// A token request needs a remember-me token other than the literal string
					// "null" and a non-null client secret. Otherwise light login is tried.
					if (!"null".equals(rememberMeToken) && clientSecret != null) {
						requestAuthToken(clientSecret);
					} else {
						tryLightLogin(appContext);
					}

				} else {
					tryLightLogin(appContext);
				}

			} else {
				tryLightLogin(appContext);
			}
			
			
		} else {

			// The dialog is closed before the login fragment is added.
			if(!"true".equalsIgnoreCase(settings.getHidePreloader()) && loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loginByMode();
		}

	}

	/**
	 * Sends the token request with the stored client and chain ids and the given client secret,
	 * which is null when called from the OTP and email callbacks. Both listeners receive the
	 * SdkConfig singleton.
	 */
	private void requestAuthToken(String clientSecret) {

		
		LoginRequests.requestAppToken(
				appContext,
				SdkConfig.getInstance().getClientId(),
				SdkConfig.getInstance().getChainId(),
				clientSecret,
				new AuthTokenListener(this,
						SdkConfig.getInstance()),
				new AuthTokenErrorListener(this, SdkConfig.getInstance()));
	}

	// Before API 23 the id combines the Android id with telephony ids, later only the Android id
	@SuppressWarnings("deprecation")
	private void initDeviceId() {
		String deviceId;

		if (Build.VERSION.SDK_INT < 23) {

			TelephonyManager TelephonyMgr = (TelephonyManager) getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			String szImei = TelephonyMgr.getDeviceId();
			String m_szDevIDShort = ""
					+ Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);

			// Concatenating with "" turns a null IMEI or SIM serial into the text "null", so
			// hashCode is never called on null.
			String m_szTelephonyManager = "" + szImei;
			String m_szAmdTID = "" + TelephonyMgr.getSimSerialNumber();

			// The UUID's high 64 bits are LoginSdkUtils.hashString of the Android id. The low 64
			// bits put the IMEI text's hashCode in the top 32 bits and OR in the SIM serial text's
			// hashCode.
			UUID uuid = new UUID(LoginSdkUtils.hashString(m_szDevIDShort),
					((long) m_szTelephonyManager.hashCode() << 32)
							| m_szAmdTID.hashCode());

			// The stored id is the Android id text, a hyphen, then the UUID's string form.
			deviceId = m_szDevIDShort + "-" + uuid.toString();
		} else {

			// The "" prefix again turns a null Android id into the text "null".
			deviceId = "" + Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		SdkConfig.getInstance().setDeviceId(deviceId);
	}

	/**
	 * Light login is sent only on mobile data with the home operator and when dll is not "true".
	 * In every other case loginForce decides between the login screens and a failed finish, and
	 * the loading dialog is closed first in all cases.
	 */
	void tryLightLogin(final Context appContext) {
		if(!"true".equalsIgnoreCase(SdkConfig.getInstance().getHidePreloader()) ){
			if (loadingDialog != null&& loadingDialog.isShowing()) {

				loadingDialog.dismiss();
			}
		}
		if (LoginSdkUtils.isOnMobileData(appContext)
				&& LoginSdkUtils.isHomeOperator(appContext)) {

			// dll defaults to "true" in readIntentSettings, so without that extra light login is
			// skipped. loginForce, also "true" by default, then shows the login screens.
			if (Boolean.valueOf(SdkConfig
					.getInstance().getDisableLightLogin())) {
				if (Boolean.valueOf(SdkConfig
						.getInstance().getLoginForce())) {
					loginByMode();
				} else {
					Log.i("LoginSDKMainActivity ",
							"skip light login is true and loginForce=false");
					finishWithMessage(false, "skip light login is true and loginForce=false");
				}
			} else {

				rememberMePrefs = getSharedPreferences(
						"LLRememberMeInformation", android.content.Context.MODE_PRIVATE);

				LoginRequests.requestLightLogin(appContext,
						SdkConfig.getInstance().getClientId(),
						new LightLoginResponseListener(this),
						new LightLoginErrorListener(this));

			}

		} else {
			// Off mobile data or away from the home operator, the failure message is "LightLogin
			// Failed" rather than the skip message above.
			if (Boolean.valueOf(SdkConfig
					.getInstance().getLoginForce())) {
				loginByMode();
			} else {
				Log.i("LoginSDKMainActivity ",
						"loginForce=false");
				finishWithMessage(false, "LightLogin Failed");
			}
		}

	}
	
	/**
	 * Shows the remember-me fragment only when the skip flag is exactly Boolean.FALSE. A null or
	 * true value instead requests a remember-me token with the stored auth token, using
	 * LightLoginFallbackListener for errors.
	 */
	final void startLoginFlow() {

		SdkConfig settings = SdkConfig.getInstance();

		if (Boolean.FALSE.equals(SdkConfig.getInstance()
				.isSkip3gRememberMeScreen())) {
			// The add is skipped while finishing. commitAllowingStateLoss lets it go through even
			// after the activity's state has been saved.
			if (!isFinishing()) {
				fragmentManager.beginTransaction()
						.add(ViewIds.container, RememberMeFragment.newInstance())
						.commitAllowingStateLoss();
			}
		} else {

			LoginRequests.requestRememberMeToken(
					getApplicationContext(),
					SdkConfig.getInstance().getAuthToken(),
					new RememberMeResponseListener(this, settings),
					new LightLoginFallbackListener(this));

		}
			
	}

	/**
	 * Copies the string extras into SdkConfig and substitutes defaults for absent ones: dll and
	 * showLoginPage become "true", and isDirectLogin and hidePreloader become "false". The style
	 * extras are read last.
	 */
	private void readIntentSettings(Intent intent) {

		String inputEnv = intent.getStringExtra("Env");
		// "PROD" in any case is stored as "PROD"; any other value as given, or null when the extra
		// is absent.
		if (!TextUtils.isEmpty(inputEnv) && "PROD".equalsIgnoreCase(inputEnv)) {
			SdkConfig.getInstance().setEnvironment("PROD");
		} else {
			SdkConfig.getInstance().setEnvironment(inputEnv);
		}
		// appId becomes the client id used by the app-setup, token and light-login requests. It
		// has no default and is null when the extra is absent.
		SdkConfig.getInstance().setClientId(intent.getStringExtra("appId"));

		SdkConfig.getInstance().setDisableLightLogin(
				intent.getStringExtra("dll") == null ? "true" : intent
						.getStringExtra("dll"));

		SdkConfig.getInstance().setLoginForce(
				intent.getStringExtra("showLoginPage") == null ? "true"
						: intent.getStringExtra("showLoginPage"));

		SdkConfig.getInstance().setDirectLogin(
				intent.getStringExtra("isDirectLogin") == null ? "false"
						: intent.getStringExtra("isDirectLogin"));

		SdkConfig.getInstance().setHidePreloader(
				intent.getStringExtra("hidePreloader") == null ? "false"
						: intent.getStringExtra("hidePreloader"));

		readIntentStyles(intent);

	}

	/**
	 * Color extras are color resource ids, resolved to color values here through
	 * getResources().getColor, while drawable extras are stored as resource ids. Any color extra
	 * passed must be a valid color resource, or the lookup throws.
	 */
	private void readIntentStyles(Intent intent) {

		int pageBackgroundColor = intent.getIntExtra("pageBackgroundColor",
				ColorRes.lsdk_white);
		SdkConfig.getInstance().setPageBackgroundColor(getResources().getColor(pageBackgroundColor));

		int pageTextColor = intent.getIntExtra("pageTextColor",
				ColorRes.lsdk_black);
		SdkConfig.getInstance().setPageTextColor(getResources().getColor(pageTextColor));

		int headerBackgroundColor = intent.getIntExtra("headerBackgroundColor",
				ColorRes.lsdk_defaultHeaderColor);
		SdkConfig.getInstance().setHeaderBackgroundColor(getResources().getColor(headerBackgroundColor));
		
		
		int exitButtonDrawable = intent.getIntExtra("exitButtonDrawable", DrawableRes.lsdk_icon_ustbar_close);
		SdkConfig.getInstance().setExitButtonDrawable(exitButtonDrawable);

		int backButtonDrawable = intent.getIntExtra("backButtonDrawable", DrawableRes.lsdk_icon_ustbar_back);
		SdkConfig.getInstance().setBackButtonDrawable(backButtonDrawable);

		int checkedCheckBoxButtonDrawable = intent.getIntExtra("checkedCheckBoxButtonDrawable", DrawableRes.lsdk_icon_checkbox_active);
		SdkConfig.getInstance().setCheckedCheckBoxButtonDrawable(checkedCheckBoxButtonDrawable);

		int uncheckedCheckBoxButtonDrawable = intent.getIntExtra("uncheckedCheckBoxButtonDrawable", DrawableRes.lsdk_icon_checkbox_normal);
		SdkConfig.getInstance().setUncheckedCheckBoxButtonDrawable(uncheckedCheckBoxButtonDrawable);

		int operatorLogoDrawable = intent.getIntExtra("sysabexLogoDrawable", DrawableRes.lsdk_icon_ustbar_turkcellcircle);
		SdkConfig.getInstance().setLogoDrawable(operatorLogoDrawable);

		int captchaButtonDrawable = intent.getIntExtra("captchaButtonDrawable", DrawableRes.lsdk_icon_refresh);
		SdkConfig.getInstance().setCaptchaButtonDrawable(captchaButtonDrawable);

		String headerTitle = intent.getStringExtra("headerTitle");
		SdkConfig.getInstance().setHeaderTitle(headerTitle);

		int headerTextColor = intent.getIntExtra("headerTextColor", ColorRes.lsdk_white);
		SdkConfig.getInstance().setHeaderTextColor(getResources().getColor(headerTextColor));

		int hintTextColor = intent.getIntExtra("hintTextColor", ColorRes.lsdk_gray2);
		SdkConfig.getInstance().setHintTextColor(getResources().getColor(hintTextColor));

		int headerTextBackgroundColor = intent.getIntExtra("headerTextBackgroundColor", ColorRes.lsdk_defaultHeaderColor);
		SdkConfig.getInstance().setHeaderTextBackgroundColor(getResources().getColor(headerTextBackgroundColor));

		int positiveButtonColor = intent.getIntExtra("positiveButtonColor", ColorRes.lsdk_defaultSignInButtonColor);
		// Each button background is a single GradientDrawable stored in SdkConfig. The positive
		// and negative buttons get a 20-pixel corner radius, and the input background gets 8.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(20);
		drawable.setColor(getResources().getColor(positiveButtonColor));
		SdkConfig.getInstance().setButtonBackground(drawable);


		int positiveButtonTextColor = intent.getIntExtra("positiveButtonTextColor", ColorRes.lsdk_black);
		SdkConfig.getInstance().setButtonTextColor(getResources().getColor(positiveButtonTextColor));

		int negativeButtonColor = intent.getIntExtra("negativeButtonColor", ColorRes.lsdk_defaultNegativeButtonColor);
		GradientDrawable drawable2 = new GradientDrawable();
		drawable2.setCornerRadius(20);
		drawable2.setColor(getResources().getColor(negativeButtonColor));
		SdkConfig.getInstance().setPressedBackground(drawable2);

		int negativeButtonTextColor = intent.getIntExtra("negativeButtonTextColor", ColorRes.lsdk_black);
		SdkConfig.getInstance().setPressedTextColor(getResources().getColor(negativeButtonTextColor));

		int inputBackgroundColor = intent.getIntExtra("inputBackgroundColor", ColorRes.lsdk_gray_background);
		GradientDrawable drawable3 = new GradientDrawable();
		drawable3.setCornerRadius(8);
		drawable3.setColor(getResources().getColor(inputBackgroundColor));
		SdkConfig.getInstance().setDisabledBackground(drawable3);

		String  fontPath = intent.getStringExtra("fontPath");
		// An empty or absent fontPath leaves whatever font path the singleton already held.
		if(!TextUtils.isEmpty(fontPath)){
			SdkConfig.getInstance().setFontPath(fontPath);
		}

		
		// freeText is stored only when showFreeText is "true" in any case; otherwise the previous
		// value stays.
		if ("true".equalsIgnoreCase(intent.getStringExtra("showFreeText"))) {

			
				SdkConfig.getInstance().setFreeText(
						intent.getStringExtra("freeText"));

		}
	}
	
	@Override
	public void onBackPressed() {

		// The keyboard is hidden before either branch, so it does not stay open after a fragment
		// is popped.
		LoginSdkUtils.keepSoftInputHidden(LoginSDKMainActivity.this);
		// Only showFragment calls with backstack true, such as the OTP verify screen, create
		// entries. From any first screen, back therefore finishes the activity as "Canceled".
		if (fragmentManager.getBackStackEntryCount() == 0) {
			finishWithMessage(false,  "Canceled");
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Adds the fragment for the stored login mode without a back-stack entry. OTP_LOGIN and
	 * EMAIL_LOGIN both open SendOTPFragment and differ only later, in onOtpVerified. The
	 * email-without-OTP screen receives the masked msisdn stored from the remember-me info. A mode
	 * outside these four cases adds nothing.
	 */
	final void loginByMode() {

		SdkConfig settings = SdkConfig
				.getInstance();

		switch (settings.getLoginMode()) {

		case NON_LOGIN:
			showFragment(LoginFragment.newInstance());
			break;
		case OTP_LOGIN:
			showFragment(SendOTPFragment.newInstance());
			break;
		case EMAIL_LOGIN_WITHOUT_OTP:
			showFragment(SendMailFragment.newInstance(settings
					.getMaskedMsisdn()));
			break;
		case EMAIL_LOGIN:
			showFragment(SendOTPFragment.newInstance());
			break;

		}

	}

	/**
	 * No token, login type or secret is passed, so the result carries null authToken and
	 * clientSecret and the non-login type.
	 */
	public void finishWithMessage(boolean success, String message) {
		finishWithResult(success, message, null, null, null);
	}

	public void finishWithToken(boolean success, String message, String token,
			LoginType prevLogin) {
		finishWithResult(success, message, token, prevLogin, null);
	}

	/**
	 * setResult always uses RESULT_OK, so the caller must read the success flag. The message is
	 * added only when non-empty, and empty token or client secret values are sent as null. A null
	 * login type falls back to the non-login type before toString.
	 */
	public void finishWithResult(boolean success, String message, String token,
			LoginType prevLogin, String clientSecret) {

		if (prevLogin == null)
			prevLogin = LoginType.TcellLoginTypeNonLogin;

		Bundle returnData = new Bundle();
		if (!TextUtils.isEmpty(message)) {
			returnData.putString("message", message);
		}

		if(TextUtils.isEmpty(token)){
			token=null;
		}
	
		
		returnData.putString(
				"clientSecret",TextUtils.isEmpty(clientSecret)?null:clientSecret);
		
		returnData.putString("authToken", token);
		returnData.putBoolean("success", success);
		returnData.putString("loginType", prevLogin.toString());

		Intent in = new Intent();
		in.putExtras(returnData);
		setResult(RESULT_OK, in);
		finish();

	}

	private void showFragment(Fragment fragment) {
		showFragment(fragment, fragment.getClass().getSimpleName(), false);
	}

	private void showFragment(Fragment fragment, boolean backstack) {
		showFragment(fragment, fragment.getClass().getSimpleName(), backstack);
	}

	/**
	 * Adds the fragment on top of whatever the container holds instead of replacing it. The commit
	 * is skipped entirely while the activity is finishing.
	 */
	private void showFragment(Fragment fragment, String tag, boolean backstack) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(ViewIds.container, fragment, tag);
		if (backstack) {
			transaction.addToBackStack(tag);
		}
		if (!isFinishing()) {
			transaction.commitAllowingStateLoss();
		}

	}

	private void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, fragment.getClass().getSimpleName(), false);
	}

	/**
	 * Same as showFragment, except that replace removes every fragment already in the container
	 * first.
	 */
	private void replaceFragment(Fragment fragment, String tag, boolean backstack) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(ViewIds.container, fragment, tag);
		if (backstack) {
			transaction.addToBackStack(tag);
		}
		if (!isFinishing()) {
			transaction.commitAllowingStateLoss();
		}

	}

	@Override
	public void onSubmitted(String msisdn) {
		// Added with a back-stack entry, so back pops the verify screen and shows the one beneath
		// instead of cancelling.
		showFragment(VerifyOtpFragment.newInstance(msisdn), true);
	}

	@Override
	public void onCancelled() {
		// Replace discards every current screen and leaves only the login form.
		replaceFragment(LoginFragment.newInstance());
	}

	@Override
	public void onOtpVerified(String phone) {
		
		// OTP_LOGIN requests the token with a null client secret. EMAIL_LOGIN continues to the mail
		// screen with the phone number. Other modes do nothing.
		LoginFlow loginFlow = SdkConfig.getInstance().getLoginMode();
		switch (loginFlow) {
		case OTP_LOGIN:
			requestAuthToken(null);
			break;
		case EMAIL_LOGIN:
			showFragment(SendMailFragment.newInstance(phone));
			break;
		default:
		}
	}

	@Override
	public void onEmailVerified() {
		// Email verification always leads to the token request with a null client secret, whatever
		// the login mode.
		requestAuthToken(null);
	}

}
