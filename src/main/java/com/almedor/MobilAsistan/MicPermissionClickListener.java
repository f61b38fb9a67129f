/*
 * Microphone button handler: it builds a RECORD_AUDIO permission request with a Turkish rationale
 * and short name, and passes it to PermissionHelper. MicPermissionListener receives the outcome.
 */
package com.almedor.MobilAsistan;

import android.Manifest;
import android.view.View;

import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionRequest;

class MicPermissionClickListener implements View.OnClickListener {
    final MainActivity activity;

    MicPermissionClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Each array holds one entry, matching the single requested permission.
        PermissionRequest.Builder builder = new PermissionRequest.Builder(activity);
        builder.setListener(new MicPermissionListener(this))
                .setRationale(new String[]{"Uygulamayı kullanmaya devam edebilmek için Mikrofon iznine onay vermeniz gerekmektedir."})
                .setPermissionShortName(new String[]{"MİKROFON"})
                .setPermission(new String[]{Manifest.permission.RECORD_AUDIO});
        PermissionHelper.handleMicPermission(builder.build());
    }
}
