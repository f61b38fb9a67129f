/*
 * Runs AddressActivity against a StandInServer started before each test, and checks what the
 * service keeps by calling it directly through post. The activity is opened with one extra: msisdn
 * shows the address list and edit fragments, and order shows the saved-order fragment. Fragments
 * are found by tag and driven through their fields. waitFor idles the main looper and polls until
 * a list or reply has arrived, and the controller left by open is torn down before the server
 * stops.
 */
package com.almedor.MobilAsistan.foodorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.galvevan.views.HorizontalMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * AddressActivity started as the settings rows and the openAddress key start it, against the stand-in
 * food-order service (customer 05321234567 with the accounts "Evim" and "İşim" in its data).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * Both are replaced in each test, and controller is set by open.
     */
    private StandInServer server;
    private ActivityController<AddressActivity> controller;

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port.
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        // An activity the test left alive is paused, stopped and destroyed before the server goes,
        // so its screens are gone first. Tests that destroyed it already are skipped by the
        // isDestroyed check.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * A number the service does not know gets a customer record on the first lookup. A direct
     * lookup returns the same id, and with no name stored the FullName holds the number. The list
     * then has only the add-new row.
     */
    @Test
    public void unknownNumberGetsANewCustomerOnTheFirstLookup() throws Exception {
        AddressActivity activity = open("msisdn", "05559876543");
        final AddressListFragment list = listFragment(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.customerId > 0;
            }
        });
        String customer = post("getCustomerByPhone", "telephoneId", "05559876543");
        // The dotted path through the converted SOAP reply is split into keys, one for each level,
        // for JsonUtils.
        String path = "soap:Envelope.soap:Body.GetCustomerByPhoneResponse.GetCustomerByPhoneResult.Customer";
        assertEquals(list.customerId, JsonUtils.getJsonElement(customer, (path + ".Id").split("\\.")).getAsInt());
        // no stored name: the number stands for it
        assertEquals("05559876543", JsonUtils.getJsonString(customer, (path + ".FullName").split("\\.")));
        assertEquals(1, list.addressContainer.getChildCount());
        assertEquals(activity.getString(R.string.add_new_address), text(list.addressContainer.getChildAt(0), R.id.addressNameTV));
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        AddressActivity activity = open("msisdn", "05321234567");
        final AddressListFragment list = listFragment(activity);
        // Three rows are expected: the customer's two accounts, then the add-new row last.
        waitForRows(list, 3);
        assertEquals("Evim", text(list.addressContainer.getChildAt(0), R.id.addressNameTV));

        // add: the last row opens an empty form
        list.addressContainer.getChildAt(2).performClick();
        AddressEditFragment form = editFragment(activity);
        // The town list must have arrived before the first pick can open it.
        waitForList(form, "getMcDonaldsTowns");
        form.addressDescription.setText("Annemler");
        pick(form, form.selectedCity, "Kadıköy");
        pick(form, form.selectedRegion, "Moda");
        pick(form, form.selectedNeighborhood, "Caferağa");
        pick(form, form.selectedStreet, "Şair Nefi Sokak");
        // The street pick sets addressId from the service's data.
        assertEquals(1002, form.addressId);
        form.buildingName.setText("Gül Apartmanı");
        form.buildingNo.setText("7");
        form.doorNo.setText("2");
        form.saveButton.performClick();
        // The new address becomes a fourth row and is placed before the add-new row, at index 2.
        waitForRows(list, 4);
        assertEquals("Annemler", text(list.addressContainer.getChildAt(2), R.id.addressNameTV));
        // The detail line is the street, the building name, "No:" with the building number, and
        // "D:" with the door number.
        assertTrue(text(list.addressContainer.getChildAt(2), R.id.addressDetailTV).startsWith("Şair Nefi Sokak Gül Apartmanı No:7 D:2"));

        // edit: the row opens the form filled in, and the stored town, sub-city and quarter are resolved
        list.addressContainer.getChildAt(2).performClick();
        form = editFragment(activity);
        // An existing address opens with the full-address lookup, which fills in the stored town.
        waitForList(form, "getMcDonaldsTownNeighborhoodFullAdress");
        assertEquals("Annemler", form.addressDescription.getText().toString());
        assertEquals("7", form.buildingNo.getText().toString());
        assertEquals(34, form.townId);
        form.addressDescription.setText("Annemin evi");
        form.doorNo.setText("4");
        form.saveButton.performClick();
        // The row count stays at four while the name changes, so saving an edit replaces the
        // address instead of adding one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.addressContainer != null && list.addressContainer.getChildCount() == 4
                        && "Annemin evi".equals(text(list.addressContainer.getChildAt(2), R.id.addressNameTV));
            }
        });
        assertTrue(text(list.addressContainer.getChildAt(2), R.id.addressDetailTV).contains("No:7 D:4"));

        // delete: the row's button removes it, and the list is fetched again
        list.addressContainer.getChildAt(2).findViewById(R.id.buttonDelete).performClick();
        waitForRows(list, 3);
        // After the delete, the second account is back at index 1 next to the add-new row.
        assertEquals("İşim", text(list.addressContainer.getChildAt(1), R.id.addressNameTV));
        // The direct lookup shows the delete reached the service and did not only change the
        // screen.
        assertFalse(post("getCustomerByPhone", "telephoneId", "05321234567").contains("Annemin"));
    }

    /**
     * Only the description is filled. Saving shows the required-fields alert and marks each field:
     * the description is accepted, while the city and building get warnings.
     */
    @Test
    public void emptyRequiredFieldsAreMarkedAndNothingIsSent() throws Exception {
        AddressActivity activity = open("msisdn", "05321234567");
        AddressEditFragment form = newAddressForm(activity);
        waitForList(form, "getMcDonaldsTowns");
        form.addressDescription.setText("Ofis");
        form.saveButton.performClick();
        idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("Lütfen gerekli alanları doldurunuz.", shadowOf(alert).getMessage().toString());
        assertIcon(form.descriptionValidationIcon, R.drawable.accepted);
        assertIcon(form.cityValidationIcon, R.drawable.warning);
        assertIcon(form.buildingValidationIcon, R.drawable.warning);
        // the watcher clears a warning as the field is filled in
        form.buildingName.setText("Kule");
        assertIcon(form.buildingValidationIcon, R.drawable.accepted);
        // Nothing reached the service, and the form is still on screen under its tag.
        assertFalse(post("getCustomerByPhone", "telephoneId", "05321234567").contains("Ofis"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ADDRESS_EDIT"));
    }

    /**
     * The form's fields are read back by view id from the recreated activity, because the old
     * fragment belongs to the destroyed one.
     */
    @Test
    public void openFormKeepsItsInputWhenTheScreenIsRecreated() throws Exception {
        newAddressForm(open("msisdn", "05321234567")).addressDescription.setText("Annemler");
        controller.recreate();
        idle();
        EditText description = (EditText) controller.get().findViewById(R.id.adressDescriptionET);
        assertNotNull(description);
        assertEquals("Annemler", description.getText().toString());
    }

    /**
     * Replies arrive after their screens are gone: first for a form left with back, then for the
     * list and an error after the activity is destroyed. The test passes if none of these throws,
     * including anything they post to the main looper.
     */
    @Test
    public void repliesAfterTheScreensAreGoneChangeNothing() throws Exception {
        AddressActivity activity = open("msisdn", "05321234567");
        AddressListFragment list = listFragment(activity);
        AddressEditFragment form = newAddressForm(activity);
        activity.onBackPressed();
        idle();
        // a save's reply for the form that was left, then the list's lookup and an error after the activity went
        form.onSuccess("createAccount", "");
        controller.pause().stop().destroy();
        list.onSuccess("getCustomerByPhone", post("getCustomerByPhone", "telephoneId", "05321234567"));
        list.onError();
        idle();
    }

    @Test
    public void savedOrderIsChangedThenDeleted() throws Exception {
        // The address group has order 0 and the drink group order 3, and the address group is
        // expected as the first row.
        String order = "{\"name\":\"Big Mac\",\"price\":\"19.90\",\"image_link\":\"\",\"params\":{"
                + "\"drink\":{\"label\":\"İçecek\",\"order\":3,\"values\":[{\"text\":\"Kola\",\"id\":\"21\",\"selected\":true},{\"text\":\"Ayran\",\"id\":\"22\"}]},"
                + "\"mdsaddress\":{\"label\":\"Adres\",\"order\":0,\"values\":[{\"text\":\"Evim\",\"account_id\":9001,\"selected\":true},{\"text\":\"İşim\",\"account_id\":9002}]}}}";
        AddressActivity activity = open("order", order);
        OldOrderFragment fragment = (OldOrderFragment) activity.getSupportFragmentManager().findFragmentByTag("OLD_ORDER");
        LinearLayout rows = (LinearLayout) fragment.getView().findViewById(R.id.layoutOrderSelects);
        assertEquals("Adres", text(rows.getChildAt(0), R.id.order_select_label));
        // The title is the name and price joined by " - ", followed by " TL".
        assertEquals("Big Mac - 19.90 TL", text(fragment.getView(), R.id.text_menu_title));

        // Tapping a cell selects it in its menu, and the selected address cell's text gains a
        // check mark.
        fragment.menus.get("mdsaddress").getCell(1).performClick();
        fragment.menus.get("drink").getCell(1).performClick();
        assertEquals("İşim ✓", text(fragment.menus.get("mdsaddress").getCell(1), R.id.text_value));
        fragment.getView().findViewById(R.id.saveButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SettingsStore.getInstance().getOldOrder().contains("Ayran");
            }
        });
        // Saving moves the selected flag in the stored JSON: the first address loses it, the
        // second gains it, and the second drink gains one. The activity then finishes.
        JSONObject saved = new JSONObject(SettingsStore.getInstance().getOldOrder());
        JSONObject address = saved.getJSONObject("params").getJSONObject("mdsaddress");
        assertFalse(address.getJSONArray("values").getJSONObject(0).has("selected"));
        assertTrue(address.getJSONArray("values").getJSONObject(1).getBoolean("selected"));
        assertTrue(saved.getJSONObject("params").getJSONObject("drink").getJSONArray("values").getJSONObject(1).has("selected"));
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // Opening the stored order again marks index 1 as the selected address. Deleting it leaves
        // an empty stored order.
        activity = open("order", SettingsStore.getInstance().getOldOrder());
        fragment = (OldOrderFragment) activity.getSupportFragmentManager().findFragmentByTag("OLD_ORDER");
        assertEquals(1, fragment.menus.get("mdsaddress").selectedIndexes.iterator().next().intValue());
        fragment.getView().findViewById(R.id.deleteButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SettingsStore.getInstance().getOldOrder().isEmpty();
            }
        });
    }

    /**
     * Builds an explicit intent carrying the single extra, runs the activity through setup, and
     * idles so its posted work runs. The controller is kept so stopServer can tear it down.
     */
    private AddressActivity open(String extra, String value) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra(extra, value);
        intent.setClassName("com.almedor.MobilAsistan", AddressActivity.class.getName());
        controller = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static AddressListFragment listFragment(AddressActivity activity) {
        return (AddressListFragment) activity.getSupportFragmentManager().findFragmentByTag("ADDRESS_LIST");
    }

    /**
     * Idles first, so a fragment transaction started by the last tap is committed before the tag
     * is looked up.
     */
    private static AddressEditFragment editFragment(AddressActivity activity) {
        idle();
        return (AddressEditFragment) activity.getSupportFragmentManager().findFragmentByTag("ADDRESS_EDIT");
    }

    /** Waits for the caller's addresses and taps the last row, which opens an empty form. */
    private static AddressEditFragment newAddressForm(AddressActivity activity) throws Exception {
        AddressListFragment list = listFragment(activity);
        waitForRows(list, 3);
        list.addressContainer.getChildAt(2).performClick();
        return editFragment(activity);
    }

    /** Opens the picker of a row as a tap does and taps the named item in the list it shows. */
    private static void pick(final AddressEditFragment form, TextView row, String item) throws Exception {
        waitForList(form, (String) row.getTag());
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        View cell = find(dialog.getWindow().getDecorView(), item);
        assertNotNull(item, cell);
        cell.performClick();
        idle();
        assertEquals(item, row.getText().toString());
    }

    /**
     * Searches depth-first in child order and returns null if nothing matches. On a TextView whose
     * text equals the target, it climbs to the nearest clickable ancestor, so the tap lands on the
     * list cell and not on its label.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View cell = view;
            while (!cell.isClickable() && cell.getParent() instanceof View) cell = (View) cell.getParent();
            return cell;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The reply for path must be cached, and the progress dialog closed, before the list counts as
     * loaded.
     */
    private static void waitForList(final AddressEditFragment form, final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.responseCache.containsKey(path) && !form.progressDialog.isShowing();
            }
        });
    }

    /**
     * The container must exist, hold exactly the given number of rows, and have no progress dialog
     * showing.
     */
    private static void waitForRows(final AddressListFragment list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.addressContainer != null && list.addressContainer.getChildCount() == rows
                        && !list.progressDialog.isShowing();
            }
        });
    }

    /**
     * Idles the main looper before each check, so callbacks posted there can change the state.
     * There are up to 1500 tries with 20 ms sleeps, about 30 seconds plus the idle time, before
     * the test fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id the icon's drawable was created from, not the drawable object
     * itself.
     */
    private static void assertIcon(ImageView icon, int drawable) {
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A call of the food-order service made directly, to see what it keeps. */
    private static String post(String call, String key, String value) throws IOException {
        // Calls the service at the server named by the property, under /service/mds/ followed by
        // the call's name. setDoOutput makes the connection a POST, and the body is a single
        // URL-encoded key=value field. The whole reply is returned as UTF-8 text.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mobilasistan.server") + "/service/mds/" + call).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((key + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
