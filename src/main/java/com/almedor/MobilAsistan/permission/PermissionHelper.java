/*
 * Drives runtime permission requests for an activity obtained from a PermissionRequest, whose
 * permission, rationale and short-name arrays are read in parallel by index. Before any system
 * request is made, a PermissionListener is registered on that activity so the outcome can be
 * reported back. If the permission is already held, the listener's granted callback is called
 * directly instead. The single-permission path may first show a rationale dialog, and the
 * microphone path requests straight away. The multi-permission path builds a non-cancelable dialog
 * with one button per permission, and there a denial the system will no longer prompt for leads to
 * the app's settings screen through openSettings.
 */
package com.almedor.MobilAsistan.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.AndroidUtils;

/**
 * All methods are static and no state is kept here; any pending listener lives on the activity.
 */
public class PermissionHelper {

    /**
     * Request code passed with every requestPermissions call in this class, including each per-row
     * request in the multi-permission dialog.
     */
    public static final int REQUEST_SINGLE_PERMISSION = 0;
    public static final int REQUEST_MULTIPLE_PERMISSIONS = 1;

    /**
     * Only index 0 of the permission and rationale arrays is used. If the permission is missing,
     * the listener is registered first and then either a rationale dialog or the system prompt
     * follows. If it is held, permisionGranted is called synchronously and nothing is registered
     * on the activity.
     */
    public static void handleSinglePermission(final PermissionRequest request) {
        
        if (ActivityCompat.checkSelfPermission(request.getPermissionActivity(), request.getPermission()[0]) != PackageManager.PERMISSION_GRANTED) {
            request.getPermissionActivity().setPermissionListener(request.getListener());
            // True when the user denied before without choosing not to be asked again; then the
            // rationale is shown first and the system prompt only follows the OK press.
            if (ActivityCompat.shouldShowRequestPermissionRationale(request.getPermissionActivity(), request.getPermission()[0])) {
                showMessageOKCancel(request.getPermissionActivity(), request.getRationale()[0],
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request runs only from the OK button, so closing the
                                // rationale dialog any other way makes no request at all.
                                ActivityCompat.requestPermissions(request.getPermissionActivity(), new String[]{request.getPermission()[0]},
                                        REQUEST_SINGLE_PERMISSION);
                            }
                        });
            }
            else{
                ActivityCompat.requestPermissions(request.getPermissionActivity(), new String[]{request.getPermission()[0]},
                        REQUEST_SINGLE_PERMISSION);
            }
        } else {
            request.getListener().permisionGranted();
        }
    }

    /**
     * Same check as handleSinglePermission but with no rationale step: a missing permission goes
     * straight to the system prompt.
     */
    public static void handleMicPermission(final PermissionRequest request){
        if (ActivityCompat.checkSelfPermission(request.getPermissionActivity(), request.getPermission()[0]) != PackageManager.PERMISSION_GRANTED) {
            request.getPermissionActivity().setPermissionListener(request.getListener());
            ActivityCompat.requestPermissions(request.getPermissionActivity(), new String[]{request.getPermission()[0]},
                    REQUEST_SINGLE_PERMISSION);
            } else {
                request.getListener().permisionGranted();
        }
    }

    public static void requestMultiplePermission(final PermissionRequest request){

    }

    /**
     * Shows one row per entry of getPermission(), so getRationale() and getPermissionShortName()
     * must be at least as long. The passed listener is attached to the dialog's only button and
     * runs whatever the user granted, so the caller has to check the permissions again itself.
     */
    public static void handleMultiplePermissions(final PermissionRequest request, final DialogInterface.OnClickListener listener){
        // Building and showing the dialog is posted to the UI thread, so callers may invoke this
        // from any thread.
        request.getPermissionActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = (LayoutInflater) request.getPermissionActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent; the dialog takes it as its content view further
                    // down.
                    ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.permission_dialog, null);
                    final LinearLayout container = (LinearLayout) scrollView.findViewById(R.id.permissionContainer);

                    for (int i = 0; i < request.getPermission().length; i++) {
                    // Final copy of the loop counter for the click and result callbacks, which run
                    // after the loop has moved on.
                    final int index = i;
                    // Passing container with attachToRoot false gives the row the container's
                    // layout params while leaving the explicit addView below to attach it.
                    LinearLayout permissionView = (LinearLayout) inflater.inflate(R.layout.permission_item, container, false);
                    TextView itemTxt = (TextView) permissionView.findViewById(R.id.requestPermissionTV);
                    final Button button = (Button) permissionView.findViewById(R.id.requestPermissionBtn);
                    itemTxt.setText(request.getRationale()[i]);

                    // Rows for missing permissions get a clickable request button; rows already
                    // granted get the blue granted style and no click handler.
                    if (ActivityCompat.checkSelfPermission(request.getPermissionActivity(), request.getPermission()[i]) != PackageManager.PERMISSION_GRANTED) {

                        // str_permission_request is a format string filled with this permission's
                        // short name.
                        button.setText(String.format(request.getPermissionActivity().getString(R.string.str_permission_request), request.getPermissionShortName()[i]));
                        button.setBackgroundResource(R.drawable.rounded_corner);
                        button.setTextColor(ContextCompat.getColor(request.getPermissionActivity(), R.color.ma_blue));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Registered anew on every click, replacing whichever listener an
                                // earlier row set, so only the row pressed last receives the
                                // result.
                                request.getPermissionActivity().setPermissionListener(new PermissionListener() {
                                    @Override
                                    public void permisionGranted() {
                                        // Switches the row to the same granted style used for
                                        // permissions already held when the dialog opened.
                                        button.setText(String.format(request.getPermissionActivity().getString(R.string.str_permission_granted), request.getPermissionShortName()[index]));
                                        button.setBackgroundResource(R.drawable.rounded_corner_blue);
                                        button.setTextColor(ContextCompat.getColor(request.getPermissionActivity(), android.R.color.white));
                                    }

                                    @Override
                                    public void permisionDenied() {
                                        // "Don't ask again" was checked: the permission can only be granted from the app settings
                                        if (!ActivityCompat.shouldShowRequestPermissionRationale(request.getPermissionActivity(), request.getPermission()[index])) {

                                            AlertDialog dialog = AndroidUtils.createAlertDialog(request.getPermissionActivity(), "Bir daha sorma seçeneğini işaretlediğiniz için bu izni ancak ayarlar ekranından onaylayabilirsiniz.");
                                            // Positive button dismisses this dialog and opens the
                                            // app's settings screen; the negative button below
                                            // only dismisses.
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ayarlara Git", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    openSettings(request.getPermissionActivity());
                                                }
                                            });
                                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "İptal", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();

                                        }
                                    }
                                });

                                // Only this row's permission is requested, so each row is asked
                                // for separately.
                                ActivityCompat.requestPermissions(request.getPermissionActivity(), new String[]{request.getPermission()[index]},
                                        REQUEST_SINGLE_PERMISSION
                                );

                            }
                        });

                    } else {


                        button.setText(String.format(request.getPermissionActivity().getString(R.string.str_permission_granted), request.getPermissionShortName()[i]));
                        button.setBackgroundResource(R.drawable.rounded_corner_blue);
                        button.setTextColor(ContextCompat.getColor(request.getPermissionActivity(), android.R.color.white));
                    }

                    container.addView(permissionView);

                }

                // Not cancelable, so back presses and outside taps cannot close it; the continue
                // button carrying the caller's listener is the only way out.
                AlertDialog alertDialog = new AlertDialog.Builder(request.getPermissionActivity(), R.style.DialogTheme)
                        .setView(scrollView)
                        .setPositiveButton(R.string.str_continue, listener)
                        .setCancelable(false)
                        .create();

                alertDialog.show();
            }
        });
    }

    /**
     * Only a positive button is added, so dismissing by back or an outside tap calls nothing.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Tamam", okListener)
                .create()
                .show();
    }

    /**
     * Opens the system app-details screen for this app, addressed by a package: URI built from the
     * activity's own package name.
     */
    public static void openSettings(Activity context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

}
