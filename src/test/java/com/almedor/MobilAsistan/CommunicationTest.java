/*
 * Runs calls, SMS, notification reading and Facebook and Twitter posts from a spoken command
 * through MainActivity to their effects. Started intents are read from the activity shadow, the
 * last SMS from ShadowSmsManager, and posts and tweets from the lists recorded in GraphRequest and
 * StatusesService. Spoken text is read from StandInServer.said(). The server is a class rule, and
 * each test gets contacts and the SMS and call log permissions from Screen.phoneWithContacts.
 * Inbox answers the sms, call log and picker authorities with fixed rows, and is registered only
 * by the tests that need it.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.twitter.sdk.android.core.services.StatusesService;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;

/**
 * Calls, messages, the notification list and social posts, each from a spoken command to its
 * result, with the stand-in server answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class CommunicationTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    @Before
    public void phone() {
        Screen.phoneWithContacts(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
    }

    /** The favourites and the phone's last sent SMS outlive a test: none is left to the next one. */
    @Before
    @After
    public void forget() {
        // Favourites live in the SettingsStore singleton; one left behind would let a later
        // "Ali'yi ara" skip the choice list.
        SettingsStore.getInstance().getFavorites().clear();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static int count(View view, int id) {
        // Counts the visible views with the given id anywhere in the subtree, recursing through
        // every ViewGroup. Tests use it to prove a result card appears exactly once.
        int n = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                n += count(((ViewGroup) view).getChildAt(i), id);
        return n;
    }

    @Test
    public void spokenNumberIsDialledAfterTheCallingCard() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "05321112233'ü ara");
        // The card names the contact who owns the spoken number before any dialling happens.
        Screen.settle(() -> Screen.shows(activity, "Ayşe Kaya araniyor..."));
        assertTrue(Screen.shows(activity, "05321112233"));
        Intent[] dialled = new Intent[1];
        // A one-element array lets the lambda hand back the intent it found, since a lambda cannot
        // assign a local variable.
        Screen.settle(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, dialled[0].getAction());
        assertEquals("tel:05321112233", dialled[0].getDataString());
    }

    @Test
    public void cancelledCallIsNotDialled() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "05321112233'ü ara");
        Screen.settle(() -> activity.findViewById(R.id.cancelButtonLL) != null);
        activity.findViewById(R.id.cancelButtonLL).performClick();
        Screen.settle(() -> Screen.shows(activity, "İşleminiz iptal edilmiştir."));
        // Lets four seconds pass, so a dial scheduled after the card would have started by now if
        // the cancel had not stopped it.
        Screen.pass(4000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Exactly one visible item0LL card remains, so the cancel did not add a second card.
        assertEquals(1, count(activity.container, R.id.item0LL));
    }

    @Test
    public void chosenNamesakeIsDialledAndKeptAsFavourite() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "Ali'yi ara");
        // Waits for the two namesakes to be listed. Their order is not fixed, so the row to tap is
        // found by its value.
        Screen.settle(() -> activity.findViewById(R.id.listView) != null && ((ListView) activity.findViewById(R.id.listView)).getChildCount() == 2);
        ListView list = activity.findViewById(R.id.listView);
        int demir = ((NameValuePair) list.getItemAtPosition(0)).getValue().equals("Ali Demir") ? 0 : 1;
        list.performItemClick(list.getChildAt(demir), demir, demir);
        Intent[] dialled = new Intent[1];
        Screen.settle(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("tel:05327778899", dialled[0].getDataString());

        // Asked again, the favourite answers without the list.
        Screen.say(activity, "Ali'yi ara");
        Screen.settle(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("tel:05327778899", dialled[0].getDataString());
        // The second call goes straight to the favourite, so no choice list is on screen.
        assertNull(activity.findViewById(R.id.listView));
    }

    @Test
    public void nameNotInContactsIsPickedFromTheContactPicker() throws Exception {
        // Registers Inbox under "picked" so that the Uri the picker returns can be resolved to a
        // number.
        Robolectric.setupContentProvider(Inbox.class, "picked");
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "Zeynep'i ara");
        Screen.settle(() -> Screen.shows(activity, "Rehberinde Zeynep adında birini bulamadım."));
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        Screen.settle(() -> (picker[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_PICK, picker[0].intent.getAction());
        // The picker intent is also the next started activity. Taking it here leaves the later
        // getNextStartedActivity to return the dial intent.
        assertEquals(picker[0].intent, shadowOf(activity).getNextStartedActivity());
        // Delivers a successful pick with a Uri that Inbox answers with a single number, which
        // must then be dialled.
        shadowOf(activity).receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        Intent[] dialled = new Intent[1];
        Screen.settle(() -> (dialled[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("tel:05329990011", dialled[0].getDataString());
    }

    @Test
    public void dictatedSmsGoesToTheNumberAndItsSentResultShowsOnce() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "05324445566'ya yarın geliyorum diye mesaj gönder");
        // The pending question is the send confirmation that the spoken "evet" answers.
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> lastSms() != null);
        assertEquals("05324445566", lastSms().getDestinationAddress());
        assertEquals("yarın geliyorum", lastSms().getText());

        // The radio reports the message sent.
        lastSms().getSentIntent().send(activity, Activity.RESULT_OK, null);
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır.") && count(activity.container, R.id.item0LL) > 0);
        // Waits another half second and checks again, so a late duplicate of the result card would
        // be caught.
        Screen.pass(500);
        assertEquals(1, count(activity.container, R.id.item0LL));
    }

    @Test
    public void smsWithoutSimOrPermissionIsNotSent() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM, the send must stop at the SIM error. The second half restores the SIM but
        // denies SEND_SMS, and the denied request must end in the permissions question, again
        // without an SMS.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "05324445566'ya yarın geliyorum diye mesaj gönder");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> Screen.shows(activity, activity.getString(R.string.simSMSError)));
        assertNull(lastSms());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
        Screen.say(activity, "05324445566'ya yarın geliyorum diye mesaj gönder");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        Screen.settle(() -> Screen.shows(activity, "Gerekli izinleri verdiğine emin misin?"));
        assertNull(lastSms());
    }

    @Test
    public void notificationsListUnreadMessageThatIsReadAgainAnsweredAndDismissed() throws Exception {
        // Registers Inbox for SMS and the call log, so the notification list shows one unread
        // message and one missed call.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Robolectric.setupContentProvider(Inbox.class, CallLog.AUTHORITY);
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "bildirimlerimi göster");
        Screen.settle(() -> Screen.shows(activity, "1 okunmamış mesajın ve 1 cevapsız araman var."));
        assertTrue(Screen.shows(activity, "Cevapsız arama: Ali Demir"));

        // Finds the first child of the container with the notification item id, which is the
        // unread message line.
        View message = null;
        for (int i = 0; message == null && i < activity.container.getChildCount(); i++)
            if (activity.container.getChildAt(i).getId() == R.id.notificationItemText)
                message = activity.container.getChildAt(i);
        assertEquals("Ayşe Kaya: Akşam uğrar mısın?", ((android.widget.TextView) message).getText().toString());
        message.performClick();
        Screen.settle(() -> Screen.shows(activity, activity.getString(R.string.sms_reply)));
        assertTrue(Screen.shows(activity, "Akşam uğrar mısın?"));

        Screen.say(activity, "tekrar oku");
        // The spoken text is the lowercased message followed by the offer to read it again, which
        // shows that "tekrar oku" read it aloud.
        Screen.settle(() -> StandInServer.said().contains("akşam uğrar mısın?. tekrar okumamı ister misiniz?"));
        assertTrue(Screen.shows(activity, "Akşam uğrar mısın?"));

        Screen.say(activity, "cevapla");
        Screen.settle(() -> Screen.shows(activity, "Göndermek istediğin mesajı söyler misin?"));
        Screen.say(activity, "geliyorum");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> lastSms() != null);
        // The reply goes to the number of the original message's sender.
        assertEquals("05321112233", lastSms().getDestinationAddress());
        assertEquals("geliyorum", lastSms().getText());

        // Opened again, the message is dismissed by "okuma", which must not read it again.
        Screen.say(activity, "bildirimlerimi göster");
        Screen.settle(() -> activity.findViewById(R.id.notificationItemText) != null);
        activity.findViewById(R.id.notificationItemText).performClick();
        Screen.settle(() -> activity.pendingCommandListener != null);
        Screen.say(activity, "okuma");
        Screen.settle(() -> !Screen.shows(activity, "Akşam uğrar mısın?"));
        assertNull(activity.pendingCommandListener);
    }

    @Test
    public void postsAreKeptByFacebookAndTwitterAfterTheirLogins() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        // Counts the recorded posts first, because the list can hold posts from earlier tests;
        // only the newly added post is checked.
        int posts = GraphRequest.getPostedRequests().size();
        postOnFacebook(activity, posts);
        Screen.pass(500);
        assertEquals(posts + 1, GraphRequest.getPostedRequests().size());
        GraphRequest post = GraphRequest.getPostedRequests().get(posts);
        assertEquals("me/feed", post.getGraphPath());
        assertEquals("bugün hava çok güzel", post.getGraphObject().getString("message"));

        int tweets = StatusesService.getPostedTweets().size();
        Screen.say(activity, "twitter'da akşam maç var diye paylaş");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> StatusesService.getPostedTweets().size() > tweets);
        // The tweet starts with the dictated text followed by a space and a newline; what comes
        // after is not checked.
        assertTrue(StatusesService.getPostedTweets().get(tweets).text.startsWith("akşam maç var \n"));
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));
    }

    @Test
    public void postAfterFacebookIsConnectedInSettingsResumesAfterThePublishLogin() throws Exception {
        // Clears the access token and the connect setting so that Facebook starts out disconnected
        // and the settings toggle has to log in.
        AccessToken.setCurrentAccessToken(null);
        SettingsStore.getInstance().saveSetting("mobil_asistan_settings_fbconnect", "false");
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "uygulama ayarlarını aç");
        Screen.settle(() -> activity.findViewById(R.id.facebookConnectToggle) != null);
        activity.findViewById(R.id.facebookConnectToggle).performClick();
        Screen.settle(() -> AccessToken.getCurrentAccessToken() != null);
        int posts = GraphRequest.getPostedRequests().size();
        // After the login, a post must go through the same way as when already connected.
        postOnFacebook(activity, posts);
    }

    /** Says a Facebook post and its "evet", and waits for the post and the done message. */
    private static void postOnFacebook(MainActivity activity, int posts) throws Exception {
        Screen.say(activity, "facebook'ta bugün hava çok güzel diye paylaş");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> GraphRequest.getPostedRequests().size() > posts);
        Screen.settle(() -> Screen.shows(activity, "İşleminiz tamamlanmıştır."));
    }

    /** The phone's unread message from Ayşe, a missed call from Ali Demir, and the number the contact picker gives. */
    public static class Inbox extends MainActivityTest.Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, so the projection must be as wide as the
            // row added (two values for sms, one otherwise). The sms and call log branches read
            // selectionArgs[0], so those queries need selection arguments. Any other query gets an
            // empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getAuthority().equals("sms") && "0".equals(selectionArgs[0]))
                cursor.addRow(new Object[]{"05321112233", "Akşam uğrar mısın?"});
            else if (uri.getAuthority().equals(CallLog.AUTHORITY) && String.valueOf(CallLog.Calls.MISSED_TYPE).equals(selectionArgs[0]))
                cursor.addRow(new Object[]{"05327778899"});
            else if (uri.getAuthority().equals("picked"))
                cursor.addRow(new Object[]{"05329990011"});
            return cursor;
        }
    }
}
