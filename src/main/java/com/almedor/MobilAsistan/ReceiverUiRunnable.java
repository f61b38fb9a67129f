/*
 * Asks MainActivity to check connectivity again, going through the receiver's reference, whose get
 * may return null, in which case nothing is done.
 */
package com.almedor.MobilAsistan;

class ReceiverUiRunnable implements Runnable {

    final ConnectivityReceiver receiver;

    ReceiverUiRunnable(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        MainActivity activity = receiver.activityRef.get();
        if (activity != null) {
            activity.checkConnectivity();
        }
    }
}
