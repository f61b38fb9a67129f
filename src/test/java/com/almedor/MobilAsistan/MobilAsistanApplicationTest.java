/*
 * Checks that the application object declared in the manifest sets up the Calligraphy default
 * font, the universal image loader and the state of the phone-state receiver. On a first start
 * without READ_PHONE_STATE the receiver is disabled. Once the permission is granted, running
 * onCreate again enables it.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class MobilAsistanApplicationTest {

    /**
     * getComponentEnabledSetting returns the enabled state that was last set for the receiver
     * component.
     */
    private static int phoneStateReceiverState(Application app) {
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, PhoneStateBroadcastReceiver.class));
    }

    @Test
    public void manifestApplicationStartsWithFontImageLoaderAndNoPhoneStateReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MobilAsistanApplication);
        // The static instance field is set to the running application.
        assertSame(app, MobilAsistanApplication.instance);
        assertNotNull(MobilAsistanApplication.getAppContext());

        String fontPath = CalligraphyConfig.get().getFontPath();
        assertEquals("fonts/Roboto-Regular.ttf", fontPath);
        assertEquals(R.attr.fontPath, CalligraphyConfig.get().getAttrId());
        InputStream font = app.getAssets().open(fontPath);
        // A first byte that is not -1 shows the font asset exists and is not empty.
        assertTrue(font.read() >= 0);
        font.close();

        assertTrue(ImageLoader.getInstance().isInited());

        // READ_PHONE_STATE is not granted at first start: the receiver is switched off.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, phoneStateReceiverState(app));
    }

    @Test
    public void grantedPhoneStatePermissionEnablesTheReceiverOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Calling onCreate again acts as the app's next start, so the receiver state is worked out
        // afresh with the permission now granted.
        app.onCreate();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, phoneStateReceiverState(app));
    }
}
