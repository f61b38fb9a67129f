package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The in-app settings: opened by voice and by the help panel's toggle, kept, and obeyed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class SettingsActionTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    /**
     * Every test starts from the contacts set up by Screen.phoneWithContacts, with no number and
     * with settings freshly read from storage, so values from an earlier test only show if they
     * were written to storage.
     */
    @Before
    public void phone() {
        Screen.phoneWithContacts();
        PhoneUtil.setMsisdn((String) null);
        restart();
    }

    /** A new process reads the settings from the phone's storage once. */
    private static void restart() {
        // loadSettings is called on the existing singleton through reflection, so whatever is kept
        // only in memory is replaced by what storage holds.
        ReflectionHelpers.callInstanceMethod(SettingsStore.getInstance(), "loadSettings");
    }

    /**
     * The settings form is reached through the help panel. The helper speaks the help command,
     * waits until the activity's showSettings flag is set and the toggle is visible, taps the
     * toggle, and returns once the first-name field of the form exists.
     */
    private MainActivity openSettingsByToggle() throws InterruptedException {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "yardım");
        Screen.settle(() -> activity.showSettings && activity.settingsToggle.getVisibility() == View.VISIBLE);
        activity.settingsToggle.performClick();
        Screen.settle(() -> activity.findViewById(R.id.ayarlarFirstName) != null);
        return activity;
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The voice path and the toggle path each start from their own main screen, and both must end
     * with the same settings form on screen.
     */
    @Test
    public void settingsOpenByVoiceAndByTheHelpToggle() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "uygulama ayarlarını aç");
        Screen.settle(() -> activity.container.findViewById(R.id.ayarlarFirstName) != null);
        Screen.settle(() -> Screen.shows(activity, "Ayarlar"));

        MainActivity toggled = openSettingsByToggle();
        // When opened by the toggle, the news toggle sits inside helpContainer, and the toggle
        // stays checked while the form is open.
        assertNotNull(toggled.helpContainer.findViewById(R.id.readNewsToggle));
        assertTrue(toggled.settingsToggle.isChecked());
    }

    /**
     * Nothing here presses a save button, so the typed text must reach storage as it is entered
     * for the restart to bring it back.
     */
    @Test
    public void nameAndBirthDateAreKeptAcrossARestart() throws Exception {
        MainActivity activity = openSettingsByToggle();
        type(activity, R.id.ayarlarFirstName, "Deniz");
        type(activity, R.id.ayarlarLastName, "Kara");
        type(activity, R.id.ayarlarDTarihi, "15.06.1990");
        // A real date keeps the invalid-date mark hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.invalidBirthDateIV).getVisibility());

        restart();
        MainActivity again = openSettingsByToggle();
        assertEquals("Deniz", ((EditText) again.findViewById(R.id.ayarlarFirstName)).getText().toString());
        assertEquals("Kara", ((EditText) again.findViewById(R.id.ayarlarLastName)).getText().toString());
        assertEquals("15.06.1990", ((EditText) again.findViewById(R.id.ayarlarDTarihi)).getText().toString());
    }

    /**
     * A real date is typed first, so storage holds a known value. The impossible date that follows
     * must show the mark and must not overwrite that value, which the reload proves.
     */
    @Test
    public void anInvalidBirthDateIsMarkedAndNotKept() throws Exception {
        MainActivity activity = openSettingsByToggle();
        type(activity, R.id.ayarlarDTarihi, "01.01.1980");
        type(activity, R.id.ayarlarDTarihi, "31.02.1990");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invalidBirthDateIV).getVisibility());
        restart();
        assertEquals("01.01.1980", SettingsStore.getInstance().getBirthDate());
    }

    /**
     * The first call command finds two matching contacts and shows a list. Choosing one both calls
     * it and keeps it as a favourite, so after a restart the same command calls at once with no
     * list. Deleting the favourite in settings brings the two-item list back after the next
     * restart.
     */
    @Test
    public void aChosenContactBecomesAFavouriteThatCallsDirectlyUntilDeleted() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "Ali'yi ara");
        Screen.settle(() -> activity.findViewById(R.id.listView) != null && ((ListView) activity.findViewById(R.id.listView)).getCount() == 2);
        ListView choices = (ListView) activity.findViewById(R.id.listView);
        // The list order is not relied on: the row whose last-name view holds the chosen surname
        // is picked, either 0 or 1.
        int demir = ((TextView) choices.getAdapter().getView(0, null, choices).findViewById(R.id.lastNameTextView))
                .getText().toString().contains("Demir") ? 0 : 1;
        shadowOf(choices).performItemClick(demir);
        Screen.settle(() -> called(activity, "tel:05327778899"));

        // After the reload, the favourite can only come from storage.
        restart();
        MainActivity again = Screen.openMainScreen();
        Screen.say(again, "Ali'yi ara");
        Screen.settle(() -> called(again, "tel:05327778899"));
        assertNull(again.findViewById(R.id.listView));

        MainActivity settings = openSettingsByToggle();
        // Tapping the favourites row opens their container, which shows the kept number and
        // display name.
        settings.findViewById(R.id.favoriteCallsTV).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.favoritesContainerLL).getVisibility());
        assertEquals("05327778899", ((TextView) settings.findViewById(R.id.favoriPhoneTV)).getText().toString());
        assertEquals("Ali Demir", ((TextView) settings.findViewById(R.id.favoriDisplayNameTV)).getText().toString());
        // After the delete, the favourite row is gone and the empty-favourites warning shows in
        // its place.
        settings.findViewById(R.id.favoriDeleteIV).performClick();
        assertNull(settings.findViewById(R.id.favoriPhoneTV));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.noFavWarningLL).getVisibility());

        // The two-item list returns after the reload, so the deletion was stored too.
        restart();
        MainActivity third = Screen.openMainScreen();
        Screen.say(third, "Ali'yi ara");
        Screen.settle(() -> third.findViewById(R.id.listView) != null && ((ListView) third.findViewById(R.id.listView)).getCount() == 2);
    }

    /**
     * Walks the activity's queue of started intents and consumes each one in turn. It returns true
     * at the first ACTION_CALL whose data equals uri, and false once the queue is empty.
     * Non-matching intents are taken off the queue, so a later check only sees intents started
     * after this one.
     */
    private static boolean called(MainActivity activity, String uri) {
        Intent started = shadowOf(activity).peekNextStartedActivity();
        while (started != null) {
            started = shadowOf(activity).getNextStartedActivity();
            if (Intent.ACTION_CALL.equals(started.getAction()) && uri.equals(started.getDataString()))
                return true;
            started = shadowOf(activity).peekNextStartedActivity();
        }
        return false;
    }

    /** The assistant's answer to "haberler" as the app receives it, with two news items. */
    private static void newsArrive(MainActivity activity) throws Exception {
        // The operation name sits under details.action.operation.method and the items under
        // details.data. Each item has a title, a text and a url.
        activity.dispatchEvent(new JSONObject("{\"details\":{\"action\":{\"operation\":{\"method\":\"showNews\"}},"
                + "\"data\":[{\"title\":\"Gündem\",\"text\":\"Yarın yağmur bekleniyor.\",\"url\":\"http://news.example/1\"},"
                + "{\"title\":\"Spor\",\"text\":\"Maç berabere bitti.\",\"url\":\"http://news.example/2\"}]}}"));
        // Returns only once the first item's text is on screen.
        Screen.settle(() -> Screen.shows(activity, "Yarın yağmur bekleniyor."));
    }

    /** Whether the first item's reading starts (its stop button shows) within the given time. */
    private static boolean firstNewsIsReadWithin(MainActivity activity, long millis) throws InterruptedException {
        ListView news = (ListView) activity.findViewById(R.id.newsListView);
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Screen.pass(20))
            if (news.getChildAt(0).findViewById(R.id.stopAnounceLL).getVisibility() == View.VISIBLE)
                return true;
        return false;
    }

    /**
     * Reading aloud is on by default, so the first batch of news is read. Turning the toggle off
     * must survive a restart, and the next batch must then stay silent.
     */
    @Test
    public void theNewsToggleDecidesWhetherNewsIsReadAloud() throws Exception {
        MainActivity reading = Screen.openMainScreen();
        newsArrive(reading);
        // The generous window allows for speech to start late.
        assertTrue(firstNewsIsReadWithin(reading, 10000));

        MainActivity activity = openSettingsByToggle();
        ToggleButton readNews = (ToggleButton) activity.findViewById(R.id.readNewsToggle);
        assertTrue(readNews.isChecked());
        readNews.performClick();
        restart();
        assertFalse(((ToggleButton) openSettingsByToggle().findViewById(R.id.readNewsToggle)).isChecked());
        MainActivity quiet = Screen.openMainScreen();
        newsArrive(quiet);
        // Only the absence of reading is checked, so the whole window is always waited out, and a
        // shorter window keeps the test short.
        assertFalse(firstNewsIsReadWithin(quiet, 3000));
    }

    /**
     * Logout goes through a confirmation dialog and then a round trip to the login SDK's activity.
     * When the result comes back, the number is cleared and the number and logout rows are hidden.
     */
    @Test
    public void logoutClearsTheNumber() throws Exception {
        PhoneUtil.setMsisdn("5321234567");
        MainActivity activity = openSettingsByToggle();
        assertEquals("5321234567", ((TextView) activity.findViewById(R.id.msisdnTV)).getText().toString());
        activity.findViewById(R.id.sysabexLogoutLL).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands the press to its listener through the main looper.
        Screen.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login activity is built from the exact intent the app asked for and left to finish
        // by itself. Its result code and result intent are then handed back to the main screen as
        // the system would.
        LoginSDKMainActivity sdk = Robolectric.buildActivity(LoginSDKMainActivity.class, request).setup().get();
        Screen.settle(sdk::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        // The number is cleared only after the result has been received, so this waits for it
        // instead of asserting at once.
        Screen.settle(() -> PhoneUtil.getMsisdn() == null);
        assertEquals(View.GONE, activity.findViewById(R.id.msisdnLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sysabexLogoutLL).getVisibility());

        // Without a number, "Adreslerim" asks for a login instead of opening the addresses.
        activity.findViewById(R.id.addressesTV).performClick();
        Screen.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginSDKMainActivity.class.getName(), login.intent.getComponent().getClassName());
        assertNull(login.intent.getStringExtra("isLogout"));
    }
}
