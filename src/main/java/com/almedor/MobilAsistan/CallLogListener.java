/*
 * Logs each call state change reported by the telephony service, under the CallLogListener tag,
 * with the state's numeric value.
 */
package com.almedor.MobilAsistan;

import android.telephony.PhoneStateListener;

import com.almedor.MobilAsistan.util.Logger;

class CallLogListener extends PhoneStateListener {
    final PhoneStateBroadcastReceiver owner;

    CallLogListener(PhoneStateBroadcastReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        Logger.logTagged("CallLogListener", "call state " + state);
    }
}
