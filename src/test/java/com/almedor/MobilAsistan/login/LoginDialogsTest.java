/*
 * Shows the SDK's progress dialog over a plain Host screen and checks that its circle image has
 * both a drawable and an animation, and that dismiss hides the dialog.
 */
package com.almedor.MobilAsistan.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's progress dialog as the app's own screens (not AppCompat themed) show it. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    @Test
    public void progressDialogShowsARotatingCircleOnAnAppScreen() {
        LoginTestSupport.Host screen = LoginTestSupport.host();
        // Host extends BaseActivity rather than an AppCompat screen, so the dialog is checked
        // against the app's own theme.
        Dialog progress = LoginSdkUtils.showProgressDialog(screen);
        assertTrue(progress.isShowing());
        ImageView circle = (ImageView) progress.findViewById(R.id.imageViewCustomDialogCircle);
        assertNotNull(circle.getDrawable());
        assertNotNull(circle.getAnimation());
        progress.dismiss();
        assertFalse(progress.isShowing());
    }
}
