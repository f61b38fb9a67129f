/*
 * Launch screen that gates startup. onCreate hands work to SplashStartRunnable on a background
 * thread. startApp checks the stored license and either posts the license screen or, with the
 * license accepted, requests missing runtime permissions or runs StartupRunnable on a new thread.
 * continueStartup chooses an operator or generic login, and openMainActivity launches the main
 * screen with the extras gathered along the way.
 */
package com.almedor.MobilAsistan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.splunk.mint.Mint;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.almedor.MobilAsistan.login.LoginHelper;
import com.almedor.MobilAsistan.login.LoginProvider;
import com.almedor.MobilAsistan.permission.PermissionRequest;
import com.almedor.MobilAsistan.util.LicencePrefs;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.NetworkUtil;
import com.almedor.MobilAsistan.util.Tracking;

import java.util.Timer;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout splashLayout;
	FrameLayout contentLayout;
	Button acceptButton;
	ImageView contractCheckImage;
	private boolean licenseAccepted ;
	/**
	 * Parallel arrays: a permission, its short display name and its rationale share one index, so
	 * all three must keep the same order and length.
	 */
	private static final String[] requiredPermissions = new String[] { android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.READ_SMS, android.Manifest.permission.READ_CALL_LOG };
	private static final String[] permissionShortNames = new String[] { "REHBER", "KONUM", "SMS", "ARAMA" };
	private static final String[] permissionRationales = new String[] {"Arkadaşlarını isimleri ile arayabilmem için bu izne ihtiyaç duyuyorum.",
			"Konumuna uygun bilgileri sana getirebilmem için bu izne ihtiyaç duyuyorum.",
			"Okunmamış SMS'leri sana listeleyebilmem için bu izne ihtiyaç duyuyorum.", 
			"Cevapsız çağrıları sana listeleyebilmem için bu izne ihtiyaç duyuyorum."
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(this, Tracking.trackingKey);
		setContentView(R.layout.activity_splash);

		splashLayout = (RelativeLayout) findViewById(R.id.splashActivityRL);
		final Runnable runnable = new SplashStartRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public void startApp(boolean calledFromLicense) {
		// Re-read from preferences on each call, so the true value stored by acceptLicense is seen
		// when it calls back in.
		licenseAccepted = LicencePrefs.isLicenced(this);
		Mint.addExtraData("licenseStatus", String.valueOf(this.licenseAccepted));
		if (this.licenseAccepted) {
			// Hidden only when contentLayout has been set; the change is posted because startApp
			// may run on a background thread.
			if (this.contentLayout != null) {
				runOnUiThread(new LicenceScreenHide(this));
			}

			boolean hasAllPermissions = true;
			// Stops at the first permission that is not granted; a single missing one routes the
			// flow to the permission request.
			for (String permission : requiredPermissions) {
				if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					hasAllPermissions = false;
					break;
				}
			}

			Bundle extras = getIntent().getExtras();
			// A fresh license acceptance sets first_load, creating a Bundle when the launch intent
			// had no extras; openMainActivity reads this flag later.
			if (calledFromLicense) {
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putBoolean("first_load", true);
			}
			if(!hasAllPermissions){
				PermissionRequest permissionRequest = new PermissionRequest.Builder(this)
						.setPermission(requiredPermissions)
						.setPermissionShortName(permissionShortNames)
						.setRationale(permissionRationales)
						.build();

				runOnUiThread(new PermissionCheckRunnable(this,permissionRequest,extras));
			}
			else {
				// Startup runs on a new thread rather than the caller's.
				new Thread(new StartupRunnable(this, extras)).start() ;
			}
		} else {
			runOnUiThread(new LicenceScreenSetup(this));
		}

	}

	@Override
	public void onClick(View view) {
		// acceptButton accepts the license when it is selected and declines it otherwise;
		// contractOkButton toggles its own selection and swaps the tick image to match.
		if (view.getId() == R.id.acceptButton) {
			if (acceptButton.isSelected()) {
				acceptLicense();
			} else {
				declineLicense();
			}
		} else if (view.getId() == R.id.contractOkButton) {
			if (view.isSelected()) {
				view.setSelected(false);
				contractCheckImage.setImageResource(R.drawable.tick_bg);
			} else {
				view.setSelected(true);
				contractCheckImage.setImageResource(R.drawable.tick_icon);
			}
		}
	}

	/**
	 * Chooses a login provider and starts login; CustomerLookupCallback receives the outcome
	 * together with the extras.
	 */
	void continueStartup(Bundle extras) {
		// Prepares a Looper only for threads that lack one, because Looper.prepare throws on a
		// thread that already has one, such as the UI thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// The operator login is used only on a mobile connection of the matching operator
		LoginHelper.startLogin(this, NetworkUtil.getConnectionType().equalsIgnoreCase("mobile") ?
				(LoginSdkUtils.isHomeOperator(this) ? LoginProvider.operatorLogin() : LoginProvider.genericLogin())
				: LoginProvider.genericLogin(), new CustomerLookupCallback(this, extras));
	}

	/**
	 * Forwards the extras to MainActivity when present. On first load, FinishSplashTask closes the
	 * splash 500 ms later; otherwise the splash finishes at once.
	 */
	final void openMainActivity(Bundle extras) {
		Intent intent = new Intent(this, MainActivity.class);
		if (extras == null) {
			startActivity(intent);
		} else {
			startActivity(intent.putExtras(extras));
		}
		if (extras != null && extras.getBoolean("first_load", false)) {
			new Timer().schedule(new FinishSplashTask(this), 500L);
		} else {
			finish();
		}
	}

	public void acceptLicense() {
		// The acceptance is stored before startApp runs, because startApp re-reads it from
		// LicencePrefs.
		LicencePrefs.setLicenced(this, true);
		startApp(true);
	}

	public void declineLicense() {
		// Any exception while tracking or finishing is logged and reported to Mint instead of
		// propagating; if it is thrown before finish, the activity stays open.
		try {
			Logger.logMessage("Finish");
			Tracking.onLicenceDecline();
			Logger.logMessage("LicenceDecline Finish2");
			finish();
		} catch (Exception e) {
			Logger.logError(e);
			Mint.logExceptionMessage("MobilAsistanActivity", "licenceDecline", e);
		}
	}
}
