/*
 * Drives MainActivity through whole conversations: spoken lines go through Screen.say, taps go to
 * views and dialog buttons, and a server shared by the class answers the commands. Assertions read
 * the screen's text and its fields, such as buttonState, pendingQuestion and lastCommand, and read
 * sent SMS through the SmsManager shadow. Speaker shadows AudioTrack to count written samples and
 * to raise the playback marker event, so the app's end-of-speech handling runs without real audio.
 * Its counter is static and reset before each test. Contacts returns a fixed set of three phone
 * rows.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.AudioStreamPlayer;
import com.galvevan.assistant.SpeechListener;
import com.galvevan.assistant.VoiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * The main screen driven as the user does: spoken lines through the recognizer the app created,
 * taps, and the stand-in server answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class MainActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    @Before
    public void phone() {
        Screen.phoneWithContacts();
        // Speaker.samples is static, so it is zeroed here so that each test counts only its own
        // speech.
        Speaker.samples.set(0);
        // The default SmsManager outlives a test: forget the messages earlier tests sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private MainActivity open() throws InterruptedException {
        MainActivity activity = Screen.openMainScreen();
        // The start's answer has come when its order prompt shows.
        Screen.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void startOffersTheUsualOrderAndListens() throws Exception {
        MainActivity activity = open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.main_order_prompt), shadowOf(prompt).getMessage().toString());
        // After the start prompt appears, the screen goes on to wait for speech.
        Screen.settle(() -> activity.buttonState == ButtonState.WAITING_FOR_RECORD);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The prompt's positive button runs the usual order as if spoken, and lastCommand records
        // it.
        Screen.settle(() -> "Bana bir Big Mac söyle".equals(activity.lastCommand));
    }

    @Test
    public void spokenCommandReachesItsActionWithEchoAndAnnouncement() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "gps'i kontrol et");
        // Reads the recognizer shadow of the activity's own SpeechRecognizer; the last intent it
        // was started with must ask for Turkish speech.
        Intent listening = ((ShadowSpeechRecognizer) Shadow.extract(activity.speechRecognizer)).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.getAction());
        assertEquals("tr-TR", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Screen.settle(() -> Screen.shows(activity, "Konum ayarlarını kontrol ediyorum."));
        // The echo shows the spoken line with its first letter raised: "gps'i" becomes "Gps'i".
        assertTrue(Screen.shows(activity, "Gps'i kontrol et"));
        Screen.settle(() -> Speaker.samples.get() > 0);
        // Once the announcement is spoken, the screen is not listening.
        assertEquals(ButtonState.NONE, activity.buttonState);
    }

    @Test
    public void missingParameterIsAskedAndAnsweredByVoice() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "Ayşe'ye mesaj gönder");
        Screen.settle(() -> Screen.shows(activity, "Göndermek istediğin mesajı söyler misin?"));
        // The cancel button is offered while a question is open.
        assertTrue(activity.cancelButton.getVisibility() == View.VISIBLE);

        Screen.say(activity, "yarın geliyorum");
        Screen.settle(() -> Screen.shows(activity, "'yarın geliyorum' mesajını gönderiyorum"));
        assertNotNull(activity.pendingQuestion);
    }

    @Test
    public void confirmQuestionAnsweredYesRunsItAndNoCancelsIt() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "Ayşe'ye iyi akşamlar diye mesaj gönder");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "merhaba");
        // An answer that is neither yes nor no repeats the question with a not-understood lead.
        Screen.settle(() -> Screen.shows(activity, "Anlayamadım. Ayşe için 'iyi akşamlar'"));
        Screen.say(activity, "hayır");
        Screen.settle(() -> Screen.shows(activity, "İşleminiz iptal edilmiştir."));
        // After a no, no SMS was sent.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        Screen.say(activity, "Ayşe'ye iyi akşamlar diye mesaj gönder");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.say(activity, "evet");
        Screen.settle(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        // A yes sends the text to the number of the single contact that matched the spoken name.
        assertEquals("05321112233", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("iyi akşamlar", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void twoContactsWithOneFirstNameAreOfferedToChoose() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "Ali'yi ara");
        // Both contacts sharing the first name are listed by surname before the spoken notice.
        Screen.settle(() -> Screen.shows(activity, "Yılmaz") && Screen.shows(activity, "Demir"));
        Screen.settle(() -> Screen.shows(activity, "Rehberinde birden fazla Ali var."));
    }

    @Test
    public void unknownCommandOffersTheWebSearch() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "zürafalar neden uzun");
        Screen.settle(() -> activity.findViewById(R.id.searchGoogleLayout) != null);
        // The search view carries the unrecognized phrase as its tag.
        assertEquals("zürafalar neden uzun", activity.findViewById(R.id.searchGoogleLayout).getTag());
        assertEquals(ButtonState.NONE, activity.buttonState);
        activity.findViewById(R.id.searchGoogleLayout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The phrase is percent-encoded as UTF-8: "ü" becomes %C3%BC and each space %20.
        assertEquals("http://www.google.com/#q=z%C3%BCrafalar%20neden%20uzun", search.getDataString());
    }

    @Test
    public void cancelDropsTheOpenQuestionAndGreets() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "Ayşe'ye iyi akşamlar diye mesaj gönder");
        Screen.settle(() -> activity.pendingQuestion != null && activity.cancelButton.getVisibility() == View.VISIBLE);
        activity.cancelButton.performClick();
        Screen.settle(() -> activity.container.getChildCount() == 0);
        // Cancel hides itself, shows the greeting headline and clears the open question and the
        // button state.
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
        assertTrue(Screen.shows(activity, activity.getString(R.string.what_can_i_do_headline)));
        assertEquals(ButtonState.NONE, activity.buttonState);
        assertNull(activity.pendingQuestion);
    }

    @Test
    public void soundOffKeepsAnswersSilentAndOnSpeaksThemAgain() throws Exception {
        MainActivity activity = open();
        activity.soundButton.performClick();
        Screen.pass(100);
        assertEquals(R.drawable.sound_off, shadowOf(activity.soundButton.getDrawable()).getCreatedFromResId());
        // The full and collapsed sound buttons show the same state, so a toggle from either
        // updates both.
        assertEquals(R.drawable.sound_off, shadowOf(activity.soundButtonCollapsed.getDrawable()).getCreatedFromResId());
        Screen.say(activity, "gps'i kontrol et");
        Screen.settle(() -> Screen.shows(activity, "Konum ayarlarını kontrol ediyorum."));
        Screen.pass(500);
        // With sound off, no sample is written even after time passes.
        assertEquals(0, Speaker.samples.get());

        activity.soundButtonCollapsed.performClick();
        Screen.pass(100);
        assertEquals(R.drawable.sound_on, shadowOf(activity.soundButton.getDrawable()).getCreatedFromResId());
        Screen.say(activity, "gps'i kontrol et");
        Screen.settle(() -> Speaker.samples.get() > 0);
    }

    @Test
    public void soundOffKeepsTheQuestionsSilentAndTheTalkGoesOn() throws Exception {
        MainActivity activity = open();
        activity.soundButton.performClick();
        Screen.say(activity, "Ayşe'ye mesaj gönder");
        Screen.settle(() -> Screen.shows(activity, "Göndermek istediğin mesajı söyler misin?"));
        Screen.say(activity, "yarın geliyorum");
        Screen.settle(() -> activity.pendingQuestion != null);
        Screen.pass(500);
        // Questions stay silent with sound off, yet the exchange still moves on to the next
        // question.
        assertEquals(0, Speaker.samples.get());
    }

    @Test
    public void micWithoutRecordAudioAsksForItAndWorksOnceGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = open();
        activity.micButton.performClick();
        Screen.pass(100);
        // Without the permission, the mic asks for it instead of listening, and the state stays
        // NONE.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ButtonState.NONE, activity.buttonState);

        // A denial opens a dialog whose positive button leads to the settings; the negative button
        // closes it.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(denied.isShowing());
        assertEquals("Ayarlara Git", denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        activity.micButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // After a grant is reported, spoken commands work again.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screen.say(activity, "gps'i kontrol et");
        Screen.settle(() -> Screen.shows(activity, "Konum ayarlarını kontrol ediyorum."));
    }

    @Test
    public void lostConnectionShowsTheExitDialog() throws Exception {
        MainActivity activity = open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which the broadcast reports to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog is told apart from the start prompt by being a newer dialog.
        Screen.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.main_no_connection), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.pass(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpListsExamplesAndATappedOneRuns() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "yardım");
        Screen.settle(() -> activity.helpContainer.getChildCount() > 0);
        // showSettings is true while the help list is shown.
        assertTrue(activity.showSettings);
        assertTrue(Screen.shows(activity, "\"Saat kaç\" de, saati söyleyeyim."));

        ViewGroup help = (ViewGroup) activity.helpContainer;
        View example = null;
        // The example is found by its row title, not its position.
        for (int i = 0; i < help.getChildCount(); i++) {
            TextView title = (TextView) help.getChildAt(i).findViewById(R.id.helpItemTitle);
            if (title.getText().toString().equals("Saat"))
                example = help.getChildAt(i);
        }
        assertNotNull(example);
        example.performClick();
        // Tapping the example runs its command: the command and its answer show, the help list
        // clears, and lastCommand holds the lower-cased command.
        Screen.settle(() -> Screen.shows(activity, "Saat kaç") && Screen.shows(activity, "Saat ") && activity.helpContainer.getChildCount() == 0);
        assertFalse(activity.showSettings);
        assertEquals("saat kaç", activity.lastCommand);
    }

    @Test
    public void aSpokenCommandClosesTheHelp() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "yardım");
        Screen.settle(() -> activity.helpContainer.getChildCount() > 0);
        Screen.say(activity, "saat kaç");
        // Speaking a command while help is shown closes the help as well.
        Screen.settle(() -> activity.helpContainer.getChildCount() == 0 && Screen.shows(activity, "Saat kaç"));
        assertFalse(activity.showSettings);
    }

    @Test
    public void aOneLetterAnnouncementReportsItsEnd() throws Exception {
        MainActivity activity = open();
        activity.micButton.performClick();
        Screen.settle(() -> activity.buttonState == ButtonState.NONE);
        AtomicBoolean ended = new AtomicBoolean();
        // A one-character text must still reach finish() on its listener.
        activity.AnounceTextOverHttp("a", new AnounceListener() {
            @Override
            public void finish() {
                ended.set(true);
            }
        });
        Screen.settle(ended::get);
    }

    @Test
    public void anAlertWithoutTextStillRunsItsOperation() throws Exception {
        MainActivity activity = open();
        // org.json accepts the unquoted keys and single quotes in this JSON. The alert object is
        // empty, and the operation must still run and open the help.
        ApiRequestTask.dispatchResponse(activity, new JSONObject(
                "{coming: {where: 'getCategory'}, result: {details: {action: {alert: {}, operation: {method: 'openHelp', inputs: []}}}}}"));
        Screen.settle(() -> activity.helpContainer.getChildCount() > 0);
    }

    @Test
    public void aPhraseQueuedWhileListeningIsSpokenAfterTheNextAnswer() throws Exception {
        MainActivity activity = open();
        Screen.say(activity, "Ayşe'ye mesaj gönder");
        Screen.settle(() -> Screen.shows(activity, "Göndermek istediğin mesajı söyler misin?") && activity.buttonState == ButtonState.WAITING_FOR_RECORD);
        // Plays a listening session by hand: the recognizer reports ready, a phrase is queued and
        // speech is resumed, then empty results come back. The queued phrase must be spoken after
        // the answer to the next spoken line.
        SpeechListener listening = new SpeechListener();
        listening.onReadyForSpeech(new Bundle());
        VoiceManager.setPending(new VoiceManager(activity), "sıradaki söz", false, true);
        new VoiceManager(activity).resumeAfterSpeech(false, new boolean[]{false, false});
        listening.onResults(new Bundle());
        Screen.say(activity, "yarın geliyorum");
        Screen.settle(() -> StandInServer.said().contains("sıradaki söz"));
    }

    @Test
    public void aSpeechStoppedTwiceStaysQuiet() throws Exception {
        // Passes only if playing and then stopping twice and setting the volume throw nothing.
        AudioStreamPlayer player = new AudioStreamPlayer(null);
        player.play("bir");
        Screen.settle(() -> Speaker.samples.get() > 0);
        player.stop();
        player.stop();
        player.setVolume(0.0f);
    }

    /**
     * The phone's speaker: counts the speech samples the app plays and reports the playback marker
     * once the audio up to it has played.
     */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static, so the tests can read the total over all tracks the app creates.
         */
        static final AtomicInteger samples = new AtomicInteger();
        @RealObject
        private AudioTrack track;
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Calls AudioTrack's hidden static postEventFromNative by reflection with a weak reference
         * to the track, the way native code delivers events. This makes the app's marker listener
         * run.
         */
        private final Runnable markerReached = () -> ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Returning the full size reports every sample as written.
            samples.addAndGet(size);
            return size;
        }

        @Implementation
        protected int native_set_marker_pos(int marker) {
            // Drops any earlier pending marker, so only the newest one fires.
            main.removeCallbacks(markerReached);
            if (marker > 0)
                main.postDelayed(markerReached, marker * 1000L / track.getSampleRate());
            return 0;
        }
    }

    /** The phone's contacts: Ayşe Kaya once, and two people named Ali. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query ignores its uri, projection, selection and sort, and returns the same
            // three rows, so matching by name happens in the app.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{1, "Ayşe Kaya", "05321112233"});
            cursor.addRow(new Object[]{2, "Ali Yılmaz", "05324445566"});
            cursor.addRow(new Object[]{3, "Ali Demir", "05327778899"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
