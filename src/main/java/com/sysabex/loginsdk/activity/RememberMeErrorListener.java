/*
 * When the remember-me information request fails, prints the error and hands control to
 * tryLightLogin on the activity reached through the creating listener.
 */
package com.sysabex.loginsdk.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RememberMeErrorListener implements Response.ErrorListener {



    final AppConfigListener parent;

    RememberMeErrorListener(AppConfigListener listener) {

        this.parent=listener;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(error);

        parent.activity.tryLightLogin( parent.activity.getApplicationContext());
    }
}
