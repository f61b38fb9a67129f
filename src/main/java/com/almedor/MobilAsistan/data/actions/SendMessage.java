/*
 * Sends an SMS for the assistant screen after checking the SEND_SMS permission. sendMessage stores
 * the container, destination and text in fields, clears the container and hands a permission
 * request to PermissionHelper with this object as listener. The permission callbacks read those
 * fields. When permission is granted and the SIM is ready, sendWithSmsManager sends the text with
 * a PendingIntent whose one-off receiver reports success or failure. The other branches show a
 * message, and each branch calls resetToIdle, on success only after the text finishes.
 */
package com.almedor.MobilAsistan.data.actions;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.ViewGroup;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.permission.PermissionRequest;
import com.almedor.MobilAsistan.util.PhoneUtil;

import java.util.EventObject;

public class SendMessage implements PermissionListener {

    /**
     * These fields must be set by sendMessage before the permission callbacks run, since
     * permisionGranted and the result handlers read them; calling sendMessage again before a
     * callback overwrites them.
     */
    MainActivity context;
    ViewGroup containerAction;
    String destination;
    String message;

    public SendMessage(MainActivity context) {
        this.context = context;
    }

    public void sendMessage(ViewGroup containerAction, String destination, String message) {
        this.containerAction = containerAction;
        this.destination = destination;
        this.message = message;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessage.this.containerAction.removeAllViews();
            }
        });

        // The request names this object as listener, so the outcome arrives through
        // permisionGranted or permisionDenied rather than as a return value.
        PermissionRequest smsRequest = new PermissionRequest.Builder(context.getActivity())
                .setPermission(new String[]{Manifest.permission.SEND_SMS})
                .setPermissionShortName(new String[]{"SMS"})
                .setRationale(new String[]{"SMS gönderebilmek için bu izne ihtiyaç duyuyorum."})
                .setListener(this)
                .build();

        PermissionHelper.handleSinglePermission(smsRequest);
    }

    /**
     * The check turns a 10-character "5…" number into 11 characters with a leading "0"; numbers of
     * any other length or prefix are passed unchanged.
     */
    private void sendWithSmsManager(String destinationAddress, String message) {
        final PendingIntent sentPI = getSentIntent();
        // A 10-digit number starting with 5 is a mobile number without its leading 0
        if (destinationAddress != null && destinationAddress.startsWith("5") && destinationAddress.length() == 10)
            destinationAddress = "0" + destinationAddress;
        // The delivery intent is null, so only the sent result is reported; success means the
        // message left the device, not that it arrived.
        SmsManager.getDefault().sendTextMessage(destinationAddress, null, message, sentPI, null);
    }

    private PendingIntent getSentIntent() {
        Intent i = new Intent("sent" + System.nanoTime());
        // Each send has its own action, so its own PendingIntent and receiver.
        final PendingIntent sentPI = PendingIntent.getBroadcast(context.getActivity(), 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The receiver is registered for the generated action alone and unregisters itself in both
        // branches, so it handles a single result; if no broadcast ever arrives it stays
        // registered.
        context.getActivity().registerReceiver(new BroadcastReceiver() {

            @Override

            public void onReceive(Context receiverContext, Intent intent) {
                // SmsManager sets the result code on the sent broadcast; any code other than
                // RESULT_OK, whatever the error, takes the failure path.
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        sendMessageSuccess();
                        context.getActivity().unregisterReceiver(this);
                        break;
                    default:
                        sendMessageFailed();
                        context.getActivity().unregisterReceiver(this);
                        // The success text adds its own recommendation once it is typed.
                        new RandomRecommendationAction(context, null).inflate(containerAction);
                        break;

                }

            }

        }, new IntentFilter(i.getAction()));

        return sentPI;

    }

    /**
     * Failure resets to idle straight after the error view is added, unlike success, which waits
     * for its text.
     */
    final void sendMessageFailed() {

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ErrorAction(context, "Mesaj gönderiminde bir sorun oluştu. Lütfen tekrar dener misin?").inflate(containerAction, true);
                context.resetToIdle();
            }
        });
    }

    /**
     * Success shows a completion text, and only when it finishes runs a recommendation tagged with
     * this action's name and then resets to idle.
     */
    final void sendMessageSuccess() {

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ShowPlainText(context, "İşleminiz tamamlanmıştır.").inflate(containerAction, true, new ActionCompleteListener() {
                                    @Override
                                    public void onActionFinish(EventObject event) {
                                        context.runRandomRecommendationAction("Mesaj Gönderme");
                                        context.resetToIdle();
                                    }
                                }
                );


            }
        });
    }

    @Override
    public void permisionGranted() {
        // The SIM is checked only after permission is granted; without a ready SIM nothing is sent
        // and the simSMSError string is shown instead.
        if (PhoneUtil.isSimReady(context.getContext())) {
            this.sendWithSmsManager(this.destination, this.message);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ErrorAction(context, context.getContext().getString(R.string.simSMSError)).inflate(containerAction, true);
                    context.resetToIdle();
                }
            });

        }
    }

    @Override
    public void permisionDenied() {
        // Denial sends nothing; it shows a text asking the user to check permissions and resets
        // the activity to idle.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(containerAction, true);
                context.resetToIdle();
            }
        });


    }
}
