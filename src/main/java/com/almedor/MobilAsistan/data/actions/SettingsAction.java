/*
 * Builds and runs the settings screen inside MainActivity: inflate fills a container with profile
 * fields, social and behaviour toggles, the favourites list and the account rows, all loaded from
 * the SettingsStore singleton. Edits are written back through the inner MyTextWatcher and
 * MyOnCheckedListener classes on each text change or toggle flip, each keyed by its store key.
 * Those listeners also report a named action through Tracking. Turning the Facebook toggle on may
 * start a login whose outcome comes back through the listener methods at the end, which store the
 * profile picture URI or switch the toggle off again. Logging out goes through a confirmation
 * dialog and LoginHelper, then hides the phone-number rows.
 */
package com.almedor.MobilAsistan.data.actions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.matriksdata.view.controls.FacebookLoginListener;
import com.matriksdata.view.controls.FacebookProfileListener;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.foodorder.AddressActivity;
import com.almedor.MobilAsistan.login.LoginCallback;
import com.almedor.MobilAsistan.login.LoginHelper;
import com.almedor.MobilAsistan.util.AndroidUtils;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.ContactResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsAction implements FacebookProfileListener, FacebookLoginListener {

    /**
     * Host activity used for inflating, navigation, dialogs and the Facebook login; every listener
     * here reaches the screen through it.
     */
    MainActivity context;

    public SettingsAction(MainActivity context) {
        this.context = context;
    }

    /**
     * Expanded state of the favourites list; each tap on its header flips it and sets the arrow
     * icon and list visibility to match.
     */
    boolean isfavoriteCallListOpen = false;

    /**
     * Holds the favourites rows; assigned only in initFavoritesList when at least one favourite
     * exists, and read by the header click listener.
     */
    LinearLayout container;


    ImageView invalidBirthDateIV;
    private ViewGroup main_container;
    private ToggleButton facebookToggleBtn;
    /**
     * Width and height in pixels asked of the Facebook SDK for the stored profile picture URI.
     */
    private static final int FB_PROFILE_PIC_SIZE = 150;
    LinearLayout sysabexLogoutLL;
    LinearLayout msisdnLL;
    /**
     * Kept as a field so the asynchronous logout callbacks can dismiss the progress dialog they
     * did not create.
     */
    Dialog progressDialog;

    /**
     * Must run before any listener fires, since it assigns the view fields the listeners and
     * fail() use; the headline and all widgets are set up in one pass.
     */
    public void inflate(ViewGroup container) {

        View view = context.inflate(R.layout.ayarlar, null);
        container.addView(view);
        context.setHeadline("Ayarlar");

        invalidBirthDateIV = (ImageView) view.findViewById(R.id.invalidBirthDateIV);
        EditText ayarlarLastName = (EditText) view.findViewById(R.id.ayarlarLastName);
        EditText ayarlarFirstName = (EditText) view.findViewById(R.id.ayarlarFirstName);
        EditText ayarlarDTarihi = (EditText) view.findViewById(R.id.ayarlarDTarihi);
        TextView addressesTV = (TextView) view.findViewById(R.id.addressesTV);
        addressesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = PhoneUtil.getMsisdn();

                // A null number means no login yet, so the address screen is skipped in favour of
                // the login screen.
                if (phone == null) {
                    // not logged in yet: show the login screen after a short delay
                    context.enableSettingsToggle();
                    // The Timer runs showForceLogin on its own background thread 300 ms after the
                    // click, not on the calling thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            context.showForceLogin();
                        }
                    }, 300L);
                } else {
                    Intent i = new Intent(context, AddressActivity.class);

                    // A 10-digit number gets a leading 0, giving 11 digits before it is passed as
                    // the msisdn extra; any other length is passed unchanged.
                    if (phone.length() == 10) {
                        phone = "0" + phone;
                    }

                    i.putExtra("msisdn", phone);
                    context.startActivity(i);
                }


            }
        });

        TextView oldorderTV = (TextView) view.findViewById(R.id.oldorderTV);
        oldorderTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored order string is read as no past order, giving a dialog whose OK
                // button only closes it; otherwise the stored order is handed to AddressActivity.
                if (SettingsStore.getInstance().getOldOrder().contentEquals("")) {
                    new AlertDialog.Builder(context)
                            .setMessage("Henüz siparişiniz yok.")

                            .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    Intent i = new Intent(context, AddressActivity.class);
                    i.putExtra("order", SettingsStore.getInstance().getOldOrder());
                    context.startActivity(i);
                }


            }
        });


        sysabexLogoutLL = (LinearLayout) view.findViewById(R.id.sysabexLogoutLL);
        msisdnLL = (LinearLayout) view.findViewById(R.id.msisdnLL);

        TextView msisdnTV = (TextView) view.findViewById(R.id.msisdnTV);

        // The number row and the logout row are shown only while a number is known; the logout
        // success callback hides them again.
        if (PhoneUtil.getMsisdn() != null) {
            sysabexLogoutLL.setVisibility(View.VISIBLE);
            msisdnLL.setVisibility(View.VISIBLE);

            msisdnTV.setText(PhoneUtil.getMsisdn());
        } else {
            sysabexLogoutLL.setVisibility(View.GONE);
            msisdnLL.setVisibility(View.GONE);
        }

        facebookToggleBtn = (ToggleButton) view.findViewById(R.id.facebookConnectToggle);
        ToggleButton twitterToggleBtn = (ToggleButton) view.findViewById(R.id.twitterConnectToggle);
        ToggleButton readNewsToggleBtn = (ToggleButton) view.findViewById(R.id.readNewsToggle);
        ToggleButton addFavoritesToggleBtn = (ToggleButton) view.findViewById(R.id.addFavoritesToggle);

        // The stored values are set before any listener is attached, so filling the screen neither
        // saves settings again nor sends tracking actions; attaching listeners first would do
        // both.
        ayarlarLastName.setText(SettingsStore.getInstance().getLastName());
        ayarlarFirstName.setText(SettingsStore.getInstance().getName());
        ayarlarDTarihi.setText(SettingsStore.getInstance().getBirthDate());
        facebookToggleBtn.setChecked(SettingsStore.getInstance().isFbConnect());
        twitterToggleBtn.setChecked(SettingsStore.getInstance().isTwConnect());
        readNewsToggleBtn.setChecked(SettingsStore.getInstance().isReadNews());
        addFavoritesToggleBtn.setChecked(SettingsStore.getInstance().isAddFavorite());

        ayarlarLastName.addTextChangedListener(new MyTextWatcher("mobil_asistan_settings_lastname"));
        ayarlarFirstName.addTextChangedListener(new MyTextWatcher("mobil_asistan_settings_name"));
        ayarlarDTarihi.addTextChangedListener(new MyTextWatcher("mobil_asistan_settings_birthdate"));

        // Each pair holds the tracking action for on at index 0 and for off at index 1.
        facebookToggleBtn.setOnCheckedChangeListener(new MyOnCheckedListener("mobil_asistan_settings_fbconnect",
                new String[]{"fbConnectOn", "fbConnectOff"}));
        twitterToggleBtn.setOnCheckedChangeListener(new MyOnCheckedListener("mobil_asistan_settings_twconncet",
                new String[]{"twConnectOn", "twConnectOff"}));
        readNewsToggleBtn.setOnCheckedChangeListener(new MyOnCheckedListener("mobil_asistan_settings_readnews",
                new String[]{"newsAutoReadOn", "newsAutoReadOff"}));
        addFavoritesToggleBtn.setOnCheckedChangeListener(new MyOnCheckedListener("mobil_asistan_setting_addfavorite",
                new String[]{"favoriMatchOn", "favoriMatchOff"}));

        sysabexLogoutLL.setOnClickListener(new LogoutClickListener());


        initFavoritesList(view);

    }


    /**
     * Rebuilds the favourites list from the store's map: with no entries it removes the header
     * arrow, shows the warning and returns before any click listener or row is added. Otherwise it
     * adds one row per entry, and each delete button calls this method again after removing its
     * entry, so the rows always match the map.
     */
    final void initFavoritesList(View view) {

        final Map<String, String> favorites = SettingsStore.getInstance().getFavorites();

        final TextView favoriteCallsTV = (TextView) view.findViewById(R.id.favoriteCallsTV);
        LinearLayout noFavWarningLL = (LinearLayout) view.findViewById(R.id.noFavWarningLL);


        if (favorites.isEmpty()) {

            favoriteCallsTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            noFavWarningLL.setVisibility(View.VISIBLE);
            return;
        } else {
            noFavWarningLL.setVisibility(View.GONE);
        }


        // Set again on each rebuild; isfavoriteCallListOpen is not reset, so a rebuild keeps the
        // list in its open or closed state.
        favoriteCallsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfavoriteCallListOpen = !isfavoriteCallListOpen;
                favoriteCallsTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, isfavoriteCallListOpen ? R.drawable.ic_expand_less_white_24dp : R.drawable.ic_expand_more_white_24dp, 0);
                container.setVisibility(isfavoriteCallListOpen ? View.VISIBLE : View.GONE);
            }
        });


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        container = (LinearLayout) view.findViewById(R.id.favoritesContainerLL);

        final ContactResolver contactsResolver = new ContactResolver(context);

        // Each entry's key is shown as the favourite's name and its value as the phone number; the
        // display name is looked up from the device contacts by that number.
        for (final Map.Entry<String, String> e : favorites.entrySet()) {


            LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.favorites_item,
                    container, false);
            TextView favoriNameTV = (TextView) ll.findViewById(R.id.favoriNameTV);

            TextView favoriDisplayNameTV = (TextView) ll.findViewById(R.id.favoriDisplayNameTV);

            TextView favoriPhoneTV = (TextView) ll.findViewById(R.id.favoriPhoneTV);
            ImageView favoriDeleteIV = (ImageView) ll.findViewById(R.id.favoriDeleteIV);


            favoriNameTV.setText(e.getKey());
            String phoneNumber = e.getValue();
            favoriDisplayNameTV.setText(contactsResolver.findNameByNumber(phoneNumber));
            favoriPhoneTV.setText(phoneNumber);
            favoriDeleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the map the store returned, saves it, clears the rows and
                    // rebuilds; deleting the last entry leads to the empty branch and its warning.
                    favorites.remove(e.getKey());
                    SettingsStore.getInstance().saveFavorites();
                    container.removeAllViews();
                    initFavoritesList(view);


                }
            });
            container.addView(ll);
        }
    }

    /**
     * Parses with the "dd.MM.yyyy" pattern and accepts only if formatting the result gives back
     * the exact input. The default lenient parser turns "32.01.2020" into 01.02.2020, and
     * "1.1.2020" reformats as "01.01.2020", so both fail the comparison; text that cannot be
     * parsed returns false at once.
     */
    public boolean isValidDate(String dateToValidate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));

        Date date = null;
        try {
            date = sdf.parse(dateToValidate);
        } catch (ParseException e) {
            return false;
        }
        String formatedDate = sdf.format(date);

        return formatedDate.equals(dateToValidate);
    }

    /**
     * Saves one field under its settings key after every edit; the birth date field alone is
     * checked first.
     */
    class MyTextWatcher implements TextWatcher {


        private String settingsKey;

        public MyTextWatcher(String settingsKey) {
            this.settingsKey = settingsKey;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s == null)
                return;


            // An invalid birth date shows the warning icon and returns without saving, so
            // half-typed dates never reach the store; a valid one hides the icon, sends its zodiac
            // sign as a tracking action, then falls through to the save.
            if (settingsKey.equals("mobil_asistan_settings_birthdate")) {
                if (isValidDate(s.toString()) == false) {
                    invalidBirthDateIV.setVisibility(View.VISIBLE);
                    return;
                } else {
                    invalidBirthDateIV.setVisibility(View.GONE);
                }
                try {
                    String zodiacSign = getZodiacSign(s.toString());
                    // The ParseException cannot come from a date isValidDate has just accepted, so
                    // it is ignored.
                    Tracking.onAction(zodiacSign, zodiacSign);
                } catch (ParseException e) {
                    //ignore
                }
            }


            SettingsStore.getInstance().saveSetting(settingsKey, s.toString());
        }
    }


    /**
     * Saves the checked state as the string "true" or "false" and tracks the matching action name;
     * the array must hold at least two entries.
     */
    class MyOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private String settingsKey;
        private String[] paramValues;

        public MyOnCheckedListener(String settingsKey, String[] paramValues) {
            this.settingsKey = settingsKey;
            this.paramValues = paramValues;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsStore.getInstance().saveSetting(settingsKey, String.valueOf(isChecked));
            String actionName = paramValues[isChecked ? 0 : 1];
            Tracking.onAction(actionName, actionName);

            // Only switching the Facebook toggle on asks for the profile picture; switching it off
            // saves "false" and nothing more.
            if ("mobil_asistan_settings_fbconnect".equals(settingsKey) && isChecked) {
                getFBProfilePicture();
            }
        }
    }

    /**
     * With a current Facebook access token the picture URI is saved at once. Otherwise this object
     * is handed to the activity through setInputControl and setCommandControl, and a login asking
     * only for public_profile is started.
     */
    final void getFBProfilePicture() {

        if (AccessToken.getCurrentAccessToken() != null) {
            saveProfilePicture();
        } else {

            context.setInputControl(this);
            context.setCommandControl(this);
            LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));

        }

    }

    /**
     * Does nothing while the SDK has no current profile; otherwise logs and saves the URI of a 150
     * by 150 picture under the fbprofilepic key.
     */
    public static void saveProfilePicture() {


        Profile profile = Profile.getCurrentProfile();
        if (profile == null)
            return;

        Logger.logTagged("Facebook Profile Uri", profile.getProfilePictureUri(FB_PROFILE_PIC_SIZE, FB_PROFILE_PIC_SIZE).toString());
        SettingsStore.getInstance().saveSetting("mobil_asistan_setting_fbprofilepic", profile.getProfilePictureUri(FB_PROFILE_PIC_SIZE, FB_PROFILE_PIC_SIZE).toString());


    }

    @Override
    public void profileChanged() {

        saveProfilePicture();
    }

    @Override
    public void success() {

    }

    /**
     * A failed Facebook login unchecks the toggle when the screen exists; setChecked then runs
     * MyOnCheckedListener, which saves "false" and tracks fbConnectOff. Without the screen only
     * the stored value is reset.
     */
    @Override
    public void fail() {

        if (facebookToggleBtn != null) {
            facebookToggleBtn.setChecked(false);
        } else {
            SettingsStore.getInstance().saveSetting("mobil_asistan_settings_fbconnect", "false");
        }
    }


    /**
     * Maps a "dd.MM.yyyy" date to a Turkish zodiac sign name from its month and day. Each month
     * has one cut-off day: days below it take the first sign and the rest the second. For example,
     * 21.03.1990 is March with day 21, not below 21, so "Koç" is returned. Throws ParseException
     * when the date cannot be parsed.
     */
    final String getZodiacSign(String dateOfBirth) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));


        Calendar dob = Calendar.getInstance();
        dob.setTime(sdf.parse(dateOfBirth));

        int month = dob.get(Calendar.MONTH);
        int day = dob.get(Calendar.DAY_OF_MONTH);

        String zodiacSign = "";
        switch (month) {
            case Calendar.JANUARY:
                zodiacSign = day < 21 ? "Oğlak" : "Kova";
                break;
            case Calendar.FEBRUARY:
                zodiacSign = day < 19 ? "Kova" : "Balık";
                break;
            case Calendar.MARCH:
                zodiacSign = day < 21 ? "Balık" : "Koç";
                break;
            case Calendar.APRIL:
                zodiacSign = day < 21 ? "Koç" : "Boğa";
                break;
            case Calendar.MAY:
                zodiacSign = day < 21 ? "Boğa" : "İkizler";
                break;
            case Calendar.JUNE:
                zodiacSign = day < 22 ? "İkizler" : "Yengeç";
                break;
            case Calendar.JULY:
                zodiacSign = day < 23 ? "Yengeç" : "Aslan";
                break;
            case Calendar.AUGUST:
                zodiacSign = day < 23 ? "Aslan" : "Başak";
                break;
            case Calendar.SEPTEMBER:
                zodiacSign = day < 23 ? "Başak" : "Terazi";
                break;
            case Calendar.OCTOBER:
                zodiacSign = day < 24 ? "Terazi" : "Akrep";
                break;
            case Calendar.NOVEMBER:
                zodiacSign = day < 23 ? "Akrep" : "Yay";
                break;
            case Calendar.DECEMBER:
                zodiacSign = day < 22 ? "Yay" : "Oğlak";
                break;
        }
        return zodiacSign;
    }

    /**
     * Confirms logout with a warning dialog; only the positive button starts the logout, and the
     * negative button just closes it.
     */
    class LogoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            AlertDialog dialog = AndroidUtils.createAlertDialog(context, "Çıkış yapmanız durumunda uygulamanın \"Beni Hatırla\" özelliği devre dışı olacaktır. Tekrar bu özelliği aktif hale getirebilirsiniz.");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Çıkış", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    dialogInterface.dismiss();
                    // The progress dialog stays up until LoginHelper reports success or failure,
                    // and either callback dismisses it.
                    progressDialog = LoginSdkUtils.showProgressDialog(context.getContext());
                    LoginHelper.logout(context, new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // Clearing the number sends later taps on the addresses row down the
                            // login path instead of opening the address screen.
                            PhoneUtil.setMsisdn(null);
                            progressDialog.dismiss();

                            sysabexLogoutLL.setVisibility(View.GONE);
                            msisdnLL.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail() {
                            progressDialog.dismiss();
                            // On failure the number and rows stay as they were, so the user can
                            // try again from the same screen.
                            Toast.makeText(context.getContext(), "Ornektel oturumunuz sonlandırılırken bir hata oluştu. Tekrar dener misiniz?", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "İptal", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });

            dialog.show();

        }
    }

}
