package com.sysabex.loginsdk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;

public class LoginSdkUtils {
    /**
     * showMessageDialog matches type against these exact strings, ignoring case. Pass the
     * constants, since a literal such as "Positive" would not match the positive one.
     */
    public static String errorType = "Error";
    public static String positiveType = "Postive";
    public static String infoType = "Information";



    /**
     * Logs an info message if debugging is enabled.
     *
     * @param message log message
     */
    public static void logDebug(String message) {
        // Logs at info level under LoginSdkAttr.logTag; LoginSdkLog logs at debug level under its
        // own tag.
        if (LoginSdkAttr.debugEnabled) {
            Log.i(LoginSdkAttr.logTag, message);
        }
    }

    public static String getStringResource(Context context, String name) {
        if (context != null) {
            // A name with no string resource gives id 0, and getString(0) then throws
            // Resources.NotFoundException. A null context returns an empty string instead.
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return context.getString(id);
        }
        return "";
    }

    /**
     * Detects whether the device is on mobile data while Wi-Fi is neither connected nor connecting.
     *
     * @param context Application context
     * @return true if mobile data is connected or connecting and Wi-Fi is not, false otherwise
     */
    public static boolean isOnMobileData(Context context) {
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            // Both NetworkInfo objects and their states must exist; on a device lacking either
            // radio the result stays false.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                    manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                    manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null &&
                    manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != null) {

                NetworkInfo.State mobile =
                        manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                NetworkInfo.State wifi =
                        manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

                // Wi-Fi CONNECTED or CONNECTING forces false; otherwise the result is true only if
                // mobile is CONNECTED or CONNECTING. Example: Wi-Fi DISCONNECTED with mobile
                // CONNECTED gives true.
                connected = (wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING) ?
                        (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) :
                        false;
            }
        }

        return connected;
    }

    /**
     * Keeps the soft keyboard hidden when the window gets focus.
     *
     * @param activity Current activity
     */
    public static void keepSoftInputHidden(Activity activity) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Checks if the network operator is the SDK's home operator (MCC 286, MNC 01).
     *
     * @param context Application context
     * @return true if it is, false otherwise
     */
    public static boolean isHomeOperator(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String operatorName = telephonyManager.getNetworkOperatorName();
        String networkOperatorCode = telephonyManager.getNetworkOperator();
        logDebug("networkOperator: " + networkOperatorCode);
        logDebug("netWorkOperatorName: " + operatorName);

        boolean matches = false;

        if (networkOperatorCode != null && operatorName != null) {
            // The operator code is the MCC followed by the MNC, and five characters are needed for
            // both substrings. Example: "28601" gives MCC "286" and MNC "01". An empty or shorter
            // code returns false.
            if (networkOperatorCode != null && networkOperatorCode.length() >= 5) {
                String mcc = networkOperatorCode.substring(0, 3);
                String mnc = networkOperatorCode.substring(3, 5);

                // All three must match; every comparison ignores case.
                matches =
                        operatorName.equalsIgnoreCase("examplenet") &&
                                mcc.equalsIgnoreCase("286") &&
                                mnc.equalsIgnoreCase("01");
            }
        }

        return matches;
    }

    /**
     * Displays a message dialog with an icon (error, positive, or info) and a confirm button.
     *
     * @param type Type of message: error, positive, or info
     * @param message Message to show
     * @param context Application context
     * @param onClickListener Optional click listener
     * @return The shown dialog
     */
    public static Dialog showMessageDialog(String type, String message,
                                           Context context,
                                           View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(context);
        // Back presses and outside taps do nothing. When no listener is given, only the button
        // closes the dialog; a caller's listener must dismiss the returned dialog itself.
        dialog.setCancelable(false);
        // The title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_sdk_popup_one_button);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView messageTypeImage =
                (ImageView) dialog.findViewById(R.id.imageViewCommonPopupType);

        LoginSDKFontTextView messageType =
                (LoginSDKFontTextView) dialog.findViewById(R.id.loginSdkCommonPopupType);

        LoginSDKFontTextView messageInfo =
                (LoginSDKFontTextView) dialog.findViewById(R.id.loginSdkCommonPopupInfo);

        // The layout must declare these ids with these view types, or the casts throw
        // ClassCastException.
        LoginSDKFontTextView errorButton =
                (LoginSDKFontTextView) dialog.findViewById(R.id.buttonCommonPopup);

        // Apply dynamic button style
        errorButton.setBackgroundDrawable(SdkConfig.getInstance().getButtonBackground());
        errorButton.setTextColor(SdkConfig.getInstance().getButtonTextColor());

        // An unmatched or null type leaves the icon and header as the layout defines them.
        if (errorType.equalsIgnoreCase(type)) {
            messageTypeImage.setImageResource(R.drawable.lsdk_icon_error);
            messageType.setText(getStringResource(context, "commonPopupHeaderError"));
        } else if (positiveType.equalsIgnoreCase(type)) {
            messageTypeImage.setImageResource(R.drawable.lsdk_icon_positive);
            messageType.setText(getStringResource(context, "commonPopupHeaderPositive"));
        } else if (infoType.equalsIgnoreCase(type)) {
            messageTypeImage.setImageResource(R.drawable.lsdk_icon_info);
            messageType.setText(getStringResource(context, "commonPopupHeaderInfo"));
        }

        messageInfo.setText(message);
        messageInfo.setTextColor(SdkConfig.getInstance().getPageTextColor());

        if (onClickListener == null) {
            errorButton.setOnClickListener(new DialogDismissListener(dialog));
        } else {
            errorButton.setOnClickListener(onClickListener);
        }

        dialog.show();
        return dialog;
    }

    /**
     * Displays a custom progress dialog with rotating icon.
     *
     * @param context Application context
     * @return Progress dialog instance
     */
    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Neither back nor outside taps close this dialog, so the caller must dismiss the returned
        // instance.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_sdk_progress_loader);
        dialog.setCanceledOnTouchOutside(false);

        ImageView progressImage =
                (ImageView) dialog.findViewById(R.id.imageViewCustomDialogCircle);

        progressImage.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.rotate_indefinitely));

        dialog.show();
        return dialog;
    }

    /**
     * Does nothing.
     */
    public static void clearState() {
    }

    /**
     * Does nothing.
     */
    public static void release() {
    }

    /**
     * Converts a UTF-8 string read as ISO-8859-1 back to proper UTF-8 if valid.
     *
     * @param input Original string
     * @return Corrected UTF-8 string or original
     */
    public static String fixUtf8Encoding(String input) {
        // Each char becomes one ISO-8859-1 byte. If every char fits one and the bytes form valid
        // UTF-8 they are decoded as UTF-8; otherwise the input comes back unchanged. Input must
        // not be null.
        try {
            byte[] bytes = input.getBytes("ISO-8859-1");
            if (new String(bytes, "ISO-8859-1").equals(input) && isValidUtf8(bytes)) {
                return new String(bytes, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Gracefully fall through
        }
        return input;
    }

    /**
     * Checks if a given byte array contains a valid UTF-8 encoding.
     *
     * @param bytes Byte array to check
     * @return true if valid, false otherwise
     */
    public static boolean isValidUtf8(byte[] bytes) {
        int index = 0;
        // A leading UTF-8 byte-order mark (EF BB BF) is skipped before checking.
        if (bytes.length >= 3 &&
                (bytes[0] & 0xFF) == 0xEF &&
                (bytes[1] & 0xFF) == 0xBB &&
                (bytes[2] & 0xFF) == 0xBF) {
            index = 3;
        }

        int remaining = 0;
        for (int i = index, len = bytes.length; i < len; i++) {
            byte b = bytes[i];
            if ((b & 0x80) == 0) {
                continue;
            }
            // The lead byte's high bits give the sequence length: 110xxxxx needs one continuation
            // byte, 1110xxxx two, 11110xxx three. Any other lead byte fails, including a stray
            // 10xxxxxx.
            if ((b & 0xE0) == 0xC0) {
                remaining = i + 1;
            } else if ((b & 0xF0) == 0xE0) {
                remaining = i + 2;
            } else if ((b & 0xF8) == 0xF0) {
                remaining = i + 3;
            } else {
                return false;
            }

            // Each continuation byte must be 10xxxxxx, and a sequence cut off by the end of the
            // array fails. Example: C3 A7 passes, while C3 alone fails. An empty array passes.
            while (i < remaining) {
                i++;
                if (i >= len || (bytes[i] & 0xC0) != 0x80) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validates an email address using Android's pattern matcher.
     *
     * @param email Email to check
     * @return true if valid and not empty
     */
    public static final boolean isValidEmail(CharSequence email) {
        // Null or empty input is rejected before the pattern runs.
        return TextUtils.isEmpty(email) == false &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks whether an MSISDN is masked (contains '*').
     *
     * @param msisdn Input number
     * @return true if masked
     */
    public static boolean isMasked(String msisdn) {
        // msisdn must not be null. A '*' anywhere counts as masked, which is the same test
        // loginWithPassword uses.
        return msisdn.contains("*");
    }

    /**
     * Checks that a phone number is not empty and 10 or 11 characters long.
     *
     * @param number String to check
     * @return true if valid phone number
     */
    public static boolean isValidPhoneNumber(String number) {
        // Only length is checked, not characters, so any 10- or 11-character string passes,
        // asterisks included.
        return !TextUtils.isEmpty(number) && number.length() >= 10 && number.length() <= 11;
    }

    /**
     * Generates a simple hash for a given string.
     *
     * @param text Input string
     * @return Hashed long value or 0
     */
    public static long hashString(String text) {
        long result = 0;
        final int multiplier = 63;
        int min = 0;
        // Null or empty input returns 0.
        boolean isValid = text != null;
        isValid = isValid && text.length() > min;

        if (isValid) {
            result = 1;
            for (int i = 0, len = text.length(); i < len; i++) {
                // This is a base-63 polynomial seeded with 1, and long overflow wraps silently.
                // Example: "a" = 63 + 97 = 160; "ab" = 160 × 63 + 98 = 10178.
                result = result * multiplier + text.charAt(i);
            }
        }
        return result;
    }
}
