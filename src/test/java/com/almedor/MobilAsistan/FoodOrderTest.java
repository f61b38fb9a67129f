/*
 * Drives a voice food order from start to finish on the main screen. A spoken order opens the
 * order form, and a tap changes one row's choice. A spoken confirmation then sends the order to
 * MdsService, and the saved last order is recalled and sent again. The server's clock is set
 * through the standin.mds.time system property: one test runs inside opening hours and the other
 * outside them. Each test starts with a fresh server and an empty saved order, so the recall and
 * "not kept" checks see only that test's order.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.ViewGroup;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.galvevan.views.HorizontalMenu;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MdsService;
import standin.StandInServer;

/**
 * The food order on the main screen: the order command said, a choice changed by tap, "sipariş ver" said;
 * against the stand-in server (customer 05321234567 with the accounts "Evim" 9001 and "İşim" 9002).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {

    private StandInServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // A new server for each test, stopped in stop(), so MdsService.orders() holds only this
        // test's orders and get(0) is this test's first order.
        server = StandInServer.start(0);
        // Recording permission is granted before the screen opens, so the spoken lines below are
        // not held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PhoneUtil.setMsisdn("5321234567");
        // Clears any saved last order, so nothing from an earlier test can be recalled or found
        // saved here.
        SettingsStore.getInstance().saveSetting("mobil_asistan_setting_oldorder", "");
        activity = Screen.openMainScreen();
    }

    @After
    public void stop() {
        // The clock property is cleared before the server stops, so no later test inherits this
        // test's time of day.
        System.clearProperty("standin.mds.time");
        server.stop();
    }

    @Test
    public void orderByVoiceReachesTheServiceWithTheChosenIdsAndIsBroughtBack() throws Exception {
        // Noon falls inside opening hours; the refusal test below uses 03:00.
        System.setProperty("standin.mds.time", "12:00");
        orderForm("Big Mac siparişi ver, ketçap ve ayran olsun, işime");
        // the drink changed by tap: Kola instead of the Ayran said
        menu(3).getCell(0).performClick();
        Screen.say(activity, "sipariş ver");
        Screen.settle(() -> Screen.shows(activity, "Siparişiniz alınmıştır, 25 dakika içinde"));
        Map<String, String> order = MdsService.orders().get(0);
        // The customer id comes from the caller's line, and the account from the spoken
        // destination. The drink id is the tapped cell's, not the spoken one, so drinkId 21 proves
        // the tap overrode the voice.
        assertEquals("501", order.get("customerId"));
        assertEquals("9002", order.get("accountId"));
        assertEquals("1", order.get("paymentType"));
        assertEquals("11", order.get("sauceId"));
        assertEquals("21", order.get("drinkId"));
        Screen.settle(() -> Screen.shows(activity, "Sipariş numarası:" + order.get("OrderId")));
        // The saved last order is JSON whose name field holds the ordered product; this record is
        // what the recall below loads.
        assertEquals("Big Mac", new JSONObject(SettingsStore.getInstance().getOldOrder()).getString("name"));

        // the last order comes back with its choices and goes out as it was
        orderForm("son siparişimi getir");
        // getSelectedTag returns a list of the selected cells' tags, so the recalled form has the
        // account and drink preselected from the saved order.
        assertEquals(Arrays.asList("9002"), menu(0).getSelectedTag());
        assertEquals(Arrays.asList("21"), menu(3).getSelectedTag());
        Screen.say(activity, "sipariş ver");
        // The second order is counted rather than shown, and its ids must equal the first order's.
        Screen.settle(() -> MdsService.orders().size() == 2);
        assertEquals(order.get("accountId"), MdsService.orders().get(1).get("accountId"));
        assertEquals(order.get("drinkId"), MdsService.orders().get(1).get("drinkId"));
    }

    @Test
    public void orderOutsideOpeningHoursIsRefusedAndNotKept() throws Exception {
        System.setProperty("standin.mds.time", "03:00");
        orderForm("Big Mac sipariş etmek istiyorum");
        Screen.say(activity, "sipariş ver");
        Screen.settle(() -> Screen.shows(activity, "Restoran çalışma saatleri dışında sipariş veremiyorum."));
        // A refused order neither reaches the service nor replaces the saved last order.
        assertTrue(MdsService.orders().isEmpty());
        assertEquals("", SettingsStore.getInstance().getOldOrder());
    }

    private void orderForm(String words) throws Exception {
        Screen.say(activity, words);
        // The form counts as ready once its OK row exists and the activity holds a pending command
        // listener to take the confirming words; speaking earlier could miss the form.
        Screen.settle(() -> activity.findViewById(R.id.orderEditOkLL) != null && activity.pendingCommandListener != null);
    }

    /** The order form's rows in their order: address, payment, sauce, drink. */
    private HorizontalMenu menu(int row) {
        // Row indexes are child positions inside layoutOrderSelects, and each row holds its own
        // order_values_menu, so index 3 reaches the drink menu.
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layoutOrderSelects);
        return (HorizontalMenu) rows.getChildAt(row).findViewById(R.id.order_values_menu);
    }
}
