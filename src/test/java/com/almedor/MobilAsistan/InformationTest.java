/*
 * Checks the information answers of the main screen. Each test speaks a command, the class-wide
 * server answers it, and the test reads the views built for the answer. It also reads the resource
 * ids behind their pictures and the text the app sent to be spoken. MainActivityTest.Speaker is
 * installed as the AudioTrack shadow, so played speech is counted instead of going to real audio.
 * Reading news aloud is switched off before each test and back on after it.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almedor.MobilAsistan.data.SettingsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import standin.StandInServer;

/**
 * News, market rates, movies, weather, the daily tiles and a suggested app, each from a spoken command
 * answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class InformationTest {

    /**
     * Settings key holding "true" or "false" for whether news are read aloud down the list.
     */
    private static final String READ_NEWS = "mobil_asistan_settings_readnews";

    /**
     * As a ClassRule, one server is set up before the class's first test and torn down after its
     * last, so every test here shares it.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    @Before
    public void phone() {
        Screen.phoneWithContacts();
        // News are read aloud on a tap only: reading down the list on its own waits for the rows' first layout.
        SettingsStore.getInstance().saveSetting(READ_NEWS, "false");
    }

    @After
    public void readNewsAgain() {
        // Puts reading back on, so later tests sharing the settings store do not inherit the off
        // state.
        SettingsStore.getInstance().saveSetting(READ_NEWS, "true");
    }

    /** Whether the app has said the text (it sends it lower-cased). */
    private static boolean said(String text) {
        // Lower-cases with Turkish rules, where "I" becomes dotless "ı" and "İ" becomes "i". The
        // root locale would map these differently, and the lower-cased text the app sent would not
        // be found.
        return StandInServer.said().contains(text.toLowerCase(new Locale("tr", "TR")));
    }

    private static int picture(View image) {
        // The shadow reports the resource id the drawable was loaded from, so pictures are
        // compared by their R.drawable id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsAreListedByCategoryAndOneIsReadAloud() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "haberleri göster");
        Screen.settle(() -> Screen.shows(activity, "Köprüde bakım çalışması") && Screen.shows(activity, "Spor"));
        // Category cells are tagged by their index, so tag 0 is the first category.
        TextView agenda = (TextView) ((View) activity.findViewById(R.id.menu_categories)).findViewWithTag(0).findViewById(R.id.text_value);
        assertEquals("Gündem", agenda.getText().toString());
        // The selected category is drawn bold.
        assertEquals(Typeface.BOLD, agenda.getTypeface().getStyle());
        Screen.tap(activity, activity.getString(R.string.news_read));
        Screen.settle(() -> Screen.shows(activity, activity.getString(R.string.news_stop)));
        // Both the spoken heading and a full news body must have been sent to be spoken after the
        // read tap.
        Screen.settle(() -> said("Güncel haberler.")
                && said("Boğaz köprüsünde gece yapılacak bakım nedeniyle iki şerit üç gün kapalı kalacak."));

        Screen.tap(activity, "Spor");
        Screen.settle(() -> Screen.shows(activity, "Derbide gol sesi çıkmadı"));
        // Switching category replaces the list, so the previous category's headline is gone.
        assertFalse(Screen.shows(activity, "Köprüde bakım çalışması"));
    }

    @Test
    public void ratesShowTheirArrows() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "piyasalar nasıl");
        // Four decimals as given: 3.014 is no 3.0139 (3.014 * 10000 is just below 30140 in binary).
        Screen.settle(() -> activity.findViewById(R.id.textVAl1) != null && Screen.shows(activity, "3.0140"));
        assertEquals("3.0220", ((TextView) activity.findViewById(R.id.textVSat1)).getText().toString());
        assertEquals("925.0000", ((TextView) activity.findViewById(R.id.textVAl4)).getText().toString());
        // Arrow pictures are chosen per rate from the server's data: row 1's buy arrow is the
        // green one, row 2's sell arrow the red one.
        assertEquals(R.drawable.icon_dolar, picture(activity.findViewById(R.id.iconExchange1)));
        assertEquals(R.drawable.yesil_ok, picture(activity.findViewById(R.id.imageVArrowAlis1)));
        assertEquals(R.drawable.kirmizi_ok, picture(activity.findViewById(R.id.imageVArrowSatis2)));
        Screen.settle(() -> said("Güncel piyasa verileri."));
    }

    @Test
    public void moviesOfAGenreAndATappedMoviesDetails() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "vizyondaki filmler");
        Screen.settle(() -> Screen.shows(activity, "Kırık Saat") && Screen.shows(activity, "Gece Treni") && Screen.shows(activity, "Komedi"));
        Screen.tap(activity, "Komedi");
        Screen.settle(() -> Screen.shows(activity, "Yaz Tatili") && !Screen.shows(activity, "Kırık Saat"));

        ListView movies = (ListView) activity.findViewById(R.id.movieListView);
        // Calls performItemClick with the first visible row, position 0 and that position's id, as
        // a tap on the first movie of the filtered list.
        movies.performItemClick(movies.getChildAt(0), 0, movies.getItemIdAtPosition(0));
        Screen.settle(() -> Screen.shows(activity, "Alsancak Sinema: 12:00 18:00"));
        assertTrue(Screen.shows(activity, "Elif Şahin"));
        // Going back returns to the list still filtered to the tapped genre.
        Screen.tap(activity, activity.getString(R.string.movie_back));
        Screen.settle(() -> activity.findViewById(R.id.movieListView) != null && Screen.shows(activity, "Yaz Tatili"));
    }

    @Test
    public void weatherOfTheCitySaidShowsItsIcon() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "Erzurum'da hava nasıl");
        Screen.settle(() -> activity.findViewById(R.id.weatherIconIV) != null);
        // The icon is chosen from the weather the server gives for this city.
        assertEquals(R.drawable.b_13d, picture(activity.findViewById(R.id.weatherIconIV)));
        assertTrue(Screen.shows(activity, "Erzurum hava durumu."));
        Screen.settle(() -> said("Erzurum hava durumu."));

        // A city the weather service does not know gets the default picture.
        Screen.say(activity, "Atlantis'te hava nasıl");
        // The second answer replaces the first, so the new text and a present icon view are both
        // needed before the icon is read.
        Screen.settle(() -> Screen.shows(activity, "Atlantis hava durumu.") && activity.findViewById(R.id.weatherIconIV) != null);
        assertEquals(R.drawable.b_02d, picture(activity.findViewById(R.id.weatherIconIV)));
    }

    @Test
    public void eachDailyTileRunsItsCommand() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        // Traffic last: its question waits for an answer. The weather is of the caller's line where a number is known.
        String[][] tiles = {{"Hava Durumu", "hava durumu."}, {"Haberler", "Köprüde bakım çalışması"},
                {"Piyasalar", "3.0140"}, {"Trafik", "Nereden çıkacaksın?"}};
        // The greeting is spoken before every tap, so the tiles are on screen again for each pass.
        for (String[] tile : tiles) {
            Screen.say(activity, "günaydın");
            // The lambdas capture the loop's tile, which is a fresh variable on each pass.
            Screen.settle(() -> Screen.shows(activity, tile[0]));
            Screen.tap(activity, tile[0]);
            Screen.settle(() -> Screen.shows(activity, tile[1]));
        }
        // The user drops the traffic question, which would otherwise take the next words as its answer.
        activity.cancelButton.performClick();
        // An empty container shows the cancel has cleared the open question's views.
        Screen.settle(() -> activity.container.getChildCount() == 0);
    }

    @Test
    public void suggestedAppShowsItsIconAndOpensItsLink() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "not defteri uygulama öner");
        Screen.settle(() -> Screen.shows(activity, "Sesli notlarını sakla.")
                && ((ImageView) activity.findViewById(R.id.recommended_app_icon)).getDrawable() instanceof BitmapDrawable);
        // The icon is checked as a decoded bitmap 48 pixels wide, not a placeholder drawable.
        assertEquals(48, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.recommended_app_icon)).getDrawable()).getBitmap().getWidth());
        Screen.tap(activity, "Yükle");
        // The Install tap starts an activity, which the shadow records in place of opening another
        // app.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());
    }

    @Test
    public void listAnswersWithoutTheirListShowTheirErrors() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        String[][] answers = {{"showNews", "Haberleri getirirken bir hata oluştu. Tekrar dener misin?"},
                {"ShowAllCurrency", "Bir hata oluştu. Daha sonra tekrar dener misin?"},
                {"displayMovies", "Filmleri getirirken bir hata oluştu. Tekrar dener misin?"}};
        for (String[] answer : answers) {
            // Each answer names its category and method the same, with a null data list, to check
            // that every list screen turns a missing list into its own error line.
            activity.dispatchEvent(new JSONObject("{\"details\":{\"category\":\"" + answer[0] + "\",\"data\":null,"
                    + "\"action\":{\"operation\":{\"method\":\"" + answer[0] + "\",\"inputs\":[]}}}}"));
            Screen.settle(() -> Screen.shows(activity, answer[1]));
        }
    }
}
