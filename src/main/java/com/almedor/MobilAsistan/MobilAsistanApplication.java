/*
 * Application subclass that, at process start, stores the app context and itself in static fields,
 * names the main thread, keeps the default display, and sets the default Roboto font through
 * Calligraphy. It also configures the global image loader and enables or disables the phone-state
 * receiver according to the READ_PHONE_STATE grant. isTablet derives a tablet flag from the kept
 * display's size and rotation; isTabletCached computes that flag once and reuses it.
 */
package com.almedor.MobilAsistan;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MobilAsistanApplication extends Application {
	public static MobilAsistanApplication instance ;	
	private static Context appContext = null;
	private Display display = null;
	private boolean tabletCached = false;
	private boolean tabletChecked = false;
	public void onCreate(){
      
        super.onCreate();
        // Kept static so getAppContext serves callers that have no Context; it stays null until
        // onCreate runs.
        appContext = getApplicationContext();
        Thread.currentThread().setName("UIThread");
        instance = this ;
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display =windowManager.getDefaultDisplay();
        // Must come before any call to isTablet or the screen-size getters, which all read this
        // display.
        setDisplay(display);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf").setFontAttrId(R.attr.fontPath)
                .build());

        initImageLoader();
        updatePhoneStateReceiver();
    }

    /**
     * The receiver component is enabled only while the permission is granted, and DONT_KILL_APP
     * avoids restarting the app on the change; this runs only from onCreate.
     */
    private void updatePhoneStateReceiver() {
        boolean readPhoneStatePermission= android.support.v4.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        //broadcastReceiver için bileşenlerin kontrolü.
        this.getPackageManager()
                .setComponentEnabledSetting(new ComponentName(getApplicationContext(), PhoneStateBroadcastReceiver.class),
                        readPhoneStatePermission ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void initImageLoader() {
		// Images are cached in memory and on disk by default; ImageLoader.getInstance must be
		// initialised here before other code loads images.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.build();
		ImageLoader.getInstance().init(config);

	}

	public static Context getAppContext() {
        return appContext;
    }
	
	public boolean isTablet(){
		int width = getScreenWidth();
		int height = getScreenHeight();
			
		// Counts as a tablet only when width exceeds height at rotation 0 or 180, or height
		// exceeds width at 90 or 270, and the shorter side is at least 600 pixels. For example,
		// 1280x800 at ROTATION_0 gives true, while 480x800 at ROTATION_0 gives false.
		switch (display.getOrientation()){
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			if (width>height){
				return height>=600;
			}
			break ;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			if (width<height){
				return width>=600;
			}
			break ;
		}
	
		return false;
	}
	
	public int getScreenHeight(){	
		return display.getHeight();
	}
	
	public int getScreenWidth(){	
		return display.getWidth();
	}
	
	/**
	 * Calls isTablet on the first call and returns the stored result afterwards, so a later
	 * rotation does not change the answer.
	 */
	public boolean isTabletCached(){
		if (tabletChecked){
			return tabletCached ;
		} else {
			tabletCached = isTablet();
			tabletChecked = true ;
			return tabletCached ;
		}
	}

	private void setDisplay (Display d){
		display = d ;
	}
}
