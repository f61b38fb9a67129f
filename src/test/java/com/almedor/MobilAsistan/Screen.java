package com.almedor.MobilAsistan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Drives the app as a user does and reads what its screen shows. */
final class Screen {

    /** The app's own clock (handlers, typing) moves on by this much a step. */
    private static final Duration STEP = Duration.ofMillis(50);

    private Screen() {
    }

    /** Runs the main looper and its clock while timers, requests and speech finish, until the condition holds. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        if (!await(condition, 10000))
            fail("the screen did not get there in time");
    }

    private static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the app run for the given time. */
    static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20);
        }
    }

    /** The visible texts of the activity's screen, in order. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static boolean shows(Activity activity, String part) {
        for (String text : texts(activity))
            if (text.contains(part))
                return true;
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * The user taps the mic (unless it already listens for an answer) and says the words; they come
     * back as the results of the recognizer the app created.
     */
    static void say(MainActivity activity, String words) throws InterruptedException {
        // A tap while the app speaks only silences it; the next one opens the mic.
        for (int taps = 0; activity.buttonState != ButtonState.WAITING_FOR_RECORD && taps < 2; taps++) {
            activity.micButton.performClick();
            await(() -> activity.buttonState == ButtonState.WAITING_FOR_RECORD, 2000);
        }
        settle(() -> activity.buttonState == ButtonState.WAITING_FOR_RECORD);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer shadow = Shadow.extract(recognizer);
        Bundle results = new Bundle();
        ArrayList<String> matches = new ArrayList<>();
        matches.add(words);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, matches);
        shadow.triggerOnReadyForSpeech(new Bundle());
        shadow.triggerOnResults(results);
    }

    /** The stand-in server for a test class (@ClassRule): started before its first test, stopped after its last. */
    static ExternalResource standInServer() {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() throws Throwable {
                server = StandInServer.start(0);
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /**
     * The phone: the user has granted the microphone, contacts, SMS and call permissions (and any
     * others given), and its contacts are MainActivityTest.Contacts.
     */
    static void phoneWithContacts(String... morePermissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(morePermissions);
        Robolectric.setupContentProvider(MainActivityTest.Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Starts the main screen as the launcher does and waits for its greeting. */
    static MainActivity openMainScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shows(activity, activity.getString(R.string.what_can_i_do_headline)));
        return activity;
    }
}
