/*
 * Form fragment for entering a new delivery address, or for editing one passed in as JSON, built
 * on a chain of lookups: town, then sub-city, then quarter, then street address. onCreateView
 * fills the form from the JSON and asks for the town list. Each lookup answer arrives in
 * onSuccess, which stores the parsed array in responseCache under its request path; for an edited
 * address it also feeds the stored names forward, so each answer starts the next lookup and fills
 * townId, neighborhoodName, district and fullAddress. Tapping a selector lists the cached array
 * for that selector's tag in a MaterialDialog. SaveAddressListener reads these fields and the text
 * boxes to create or update the account, and the progress dialog is shown before a request and
 * hidden where its chain ends or fails.
 */
package com.almedor.MobilAsistan.foodorder;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.JsonUtils;

import java.util.HashMap;

public class AddressEditFragment extends Fragment implements View.OnClickListener, ResponseListener {

    /**
     * Argument keys under which newInstance stores the address JSON, customer id and phone number
     * for onCreate to read back.
     */
    private static final String ARG_ADDRESS_JSON = "param1";
    private static final String ARG_CUSTOMER_ID = "param2";
    private static final String ARG_MSISDN = "param3";

    /**
     * Phone number from the arguments; it prefills the GSM box and may be null.
     */
    private String phone;

    ImageButton backButton;
    TextView addressTitle;
    RelativeLayout homeAddressSwitch;
    RelativeLayout companyAddressSwitch;
    TextView homeLabel;
    TextView businessLabel;

    TextView selectedCity;
    TextView selectedRegion;
    TextView selectedNeighborhood;
    TextView selectedStreet;

    ImageView selectCityIcon;
    ImageView selectRegionIcon;
    ImageView selectNeighborhoodIcon;
    ImageView selectStreetIcon;

    FrameLayout companyNameFrame;

    EditText addressDescription;
    EditText addressGsm;
    EditText companyName;
    EditText buildingName;
    EditText buildingNo;
    EditText doorNo;
    EditText addressDetail;
    Button saveButton;
    ImageView gsmValidationIcon;
    ImageView descriptionValidationIcon;
    ImageView cityValidationIcon;
    ImageView regionValidationIcon;
    ImageView neighborhoodValidationIcon;
    ImageView streetValidationIcon;
    ImageView companyValidationIcon;
    ImageView buildingValidationIcon;
    ImageView buildingNoValidationIcon;
    ImageView doorValidationIcon;
    ImageView addressDetailValidationIcon;

    /**
     * Latest parsed array per request path. onClick uses a view's tag as the key, so a selector
     * shows a list only once the answer for that same path has been stored. The cache lives as
     * long as this instance, so a second onCreateView on the same instance skips refetching the
     * towns.
     */
    HashMap<String, JsonArray> responseCache = new HashMap<>();
    /**
     * Every request sent through this manager reports back to this fragment's onSuccess or
     * onError.
     */
    RequestManager requestManager = new RequestManager(this);

    Dialog progressDialog;

    String addressJson;
    int customerId;
    /**
     * Names from the edited address that wait to be used by the lookup chain. Each is set to null
     * once used, so a later answer for the same level does not restart the chain. All four stay
     * null for a new address.
     */
    private String pendingTownName = null;
    private String pendingSubCity = null;
    private String pendingQuarter = null;
    private String pendingStreet = null;
    /**
     * Stays -1 until a town is resolved; SaveAddressListener accepts only values above 0, and
     * every lower-level lookup sends it.
     */
    int townId = -1;
    /**
     * Chosen sub-city, quarter and street; null means not chosen yet and makes save fail.
     */
    String neighborhoodName = null;
    String district = null;
    String fullAddress = null;
    /**
     * Stays -1 for a new address and is sent as is on save; an edited address takes AddressId from
     * its JSON.
     */
    int addressId = -1;
    /**
     * Stays "H" unless the edited address has AccountGroup "O"; sent as accountGroup on save.
     */
    String accountGroup = "H";



    /**
     * addressJson is the address JSON, or null for a new address. It is passed on as given.
     */
    public static AddressEditFragment newInstance(String addressJson, int customerId, String msisdn) {
        AddressEditFragment fragment = new AddressEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS_JSON, addressJson);
        args.putInt(ARG_CUSTOMER_ID, customerId);
        args.putString(ARG_MSISDN, msisdn);
        // The values go into the arguments Bundle, so the framework hands them back when it
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The public no-argument constructor lets the framework re-create the fragment; the values
     * come back through the arguments.
     */
    public AddressEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults: a null JSON (new-address mode),
        // customer id 0 and a null phone.
        if (getArguments() != null) {
            addressJson = getArguments().getString(ARG_ADDRESS_JSON);
            customerId = getArguments().getInt(ARG_CUSTOMER_ID);
            phone = getArguments().getString(ARG_MSISDN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_edit, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(new BackButtonListener(this));

        addressTitle = (TextView) rootView.findViewById(R.id.text_address_edit);

        homeLabel = (TextView) rootView.findViewById(R.id.homeTV);
        businessLabel = (TextView) rootView.findViewById(R.id.businessTV);

        companyNameFrame = (FrameLayout) rootView.findViewById(R.id.companyNameFrame);

        homeAddressSwitch = (RelativeLayout) rootView.findViewById(R.id.switchHomeAddress);
        homeAddressSwitch.setOnClickListener(new HomeTypeClickListener(this));

        companyAddressSwitch = (RelativeLayout) rootView.findViewById(R.id.switchCompanyAddress);
        companyAddressSwitch.setOnClickListener(new OfficeTypeClickListener(this));

        selectedCity = (TextView) rootView.findViewById(R.id.selectedCityTV);
        selectedRegion = (TextView) rootView.findViewById(R.id.selectedRegionTV);
        selectedNeighborhood = (TextView) rootView.findViewById(R.id.selectedNeighborhoodTV);
        selectedStreet = (TextView) rootView.findViewById(R.id.selectedStreetTV);

        selectCityIcon = (ImageView) rootView.findViewById(R.id.selectCityIV);
        selectRegionIcon = (ImageView) rootView.findViewById(R.id.selectRegionIV);
        selectNeighborhoodIcon = (ImageView) rootView.findViewById(R.id.selectNeighborhoodIV);
        selectStreetIcon = (ImageView) rootView.findViewById(R.id.selectStreetIV);

        selectedCity.setOnClickListener(this);
        selectCityIcon.setOnClickListener(this);

        selectedRegion.setOnClickListener(this);
        selectRegionIcon.setOnClickListener(this);

        selectedNeighborhood.setOnClickListener(this);
        selectNeighborhoodIcon.setOnClickListener(this);

        selectedStreet.setOnClickListener(this);
        selectStreetIcon.setOnClickListener(this);

        // girişler

        addressDescription = (EditText) rootView.findViewById(R.id.adressDescriptionET);
        addressGsm = (EditText) rootView.findViewById(R.id.addressGsmET);
        companyName = (EditText) rootView.findViewById(R.id.companyNameET);
        buildingName = (EditText) rootView.findViewById(R.id.buildingNameET);
        buildingNo = (EditText) rootView.findViewById(R.id.buildingNoET);
        doorNo = (EditText) rootView.findViewById(R.id.doorNoET);
        addressDetail = (EditText) rootView.findViewById(R.id.addressDetailET);

        // A null JSON leaves every pending name null, so the town answer only hides the dialog and
        // the user picks each level by hand.
        if (addressJson == null) {
            addressTitle.setText(R.string.title_new_address);
        } else {
            addressTitle.setText(R.string.title_edit_address);

            // The stored names are shown at once; onSuccess later resolves them into townId and
            // the other selection fields.
            pendingTownName = JsonUtils.getJsonString(addressJson, "TownName");
            pendingSubCity = JsonUtils.getJsonString(addressJson, "SubCity");
            pendingQuarter = JsonUtils.getJsonString(addressJson, "Quarter");
            pendingStreet = JsonUtils.getJsonString(addressJson, "StrAddress");

            // getAsInt takes a JSON number or a numeric string alike, e.g. 42 or "42" both give
            // 42.
            addressId = JsonUtils.getJsonElement(addressJson, "AddressId").getAsInt();

            // Only an exact "O" turns this into a company address. AutoClickRunnable is posted to
            // the company switch, so it runs on a later pass of the main loop, after this method
            // has returned.
            if (JsonUtils.getJsonString(addressJson, "AccountGroup").contentEquals("O")) {
                accountGroup = "O";
                companyAddressSwitch.post(new AutoClickRunnable(this));
            }

            addressDescription.setText(JsonUtils.getJsonString(addressJson, "AccountType"));

            selectedCity.setText(pendingTownName);
            selectedRegion.setText(pendingSubCity);
            selectedNeighborhood.setText(pendingQuarter);
            selectedStreet.setText(pendingStreet);

            companyName.setText(JsonUtils.getJsonString(addressJson, "CompanyName"));
            buildingName.setText(JsonUtils.getJsonString(addressJson, "AddressText"));
            // DoorNo fills the building number box and ApptNo fills the door number box.
            // SaveAddressListener sends them back the same way round: buildingNo as doorNo and
            // doorNo as appNo. Both are read as ints, so DoorNo 12 shows "12".
            buildingNo.setText(String.valueOf(JsonUtils.getJsonElement(addressJson, "DoorNo").getAsInt()));
            doorNo.setText(String.valueOf(JsonUtils.getJsonElement(addressJson, "ApptNo").getAsInt()));
            addressDetail.setText(JsonUtils.getJsonString(addressJson, "Landmark"));
        }
        addressGsm.setText(phone);

        // The request is skipped only when this same instance has already cached the town list; a
        // fresh instance always fetches it.
        if (!responseCache.containsKey("getMcDonaldsTowns")) {
            showProgressDialog();

            // The town list takes no parameters, so the form body is empty.
            HashMap<String, String> params = new HashMap<>();
            requestManager.sendRequest("getMcDonaldsTowns", params);
        }

        descriptionValidationIcon = (ImageView) rootView.findViewById(R.id.descriptionValidationIV);
        gsmValidationIcon = (ImageView) rootView.findViewById(R.id.gsmValidationIV);
        cityValidationIcon = (ImageView) rootView.findViewById(R.id.cityValidationIV);
        regionValidationIcon = (ImageView) rootView.findViewById(R.id.regionValidationIV);
        neighborhoodValidationIcon = (ImageView) rootView.findViewById(R.id.neighborhoodValidationIV);
        streetValidationIcon = (ImageView) rootView.findViewById(R.id.streetValidationIV);
        companyValidationIcon = (ImageView) rootView.findViewById(R.id.companyValidationIV);
        buildingValidationIcon = (ImageView) rootView.findViewById(R.id.buildingValidationIV);
        buildingNoValidationIcon = (ImageView) rootView.findViewById(R.id.noValidationIV);
        doorValidationIcon = (ImageView) rootView.findViewById(R.id.doorValidationIV);
        addressDetailValidationIcon = (ImageView) rootView.findViewById(R.id.detailValidationIV);

        // The watchers are attached after the prefill above, so setting those texts does not fire
        // them.
        addressDescription.addTextChangedListener(new AddressDescriptionWatcher(this));
        addressGsm.addTextChangedListener(new PhoneNumberWatcher(this));
        buildingName.addTextChangedListener(new BuildingNameWatcher(this));
        buildingNo.addTextChangedListener(new BuildingNoWatcher(this));
        doorNo.addTextChangedListener(new DoorNoWatcher(this));

        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new SaveAddressListener(this));

        return rootView;
    }

    /**
     * Shows a warning and returns false when fieldValue is shorter than minLength characters.
     * Otherwise it shows accepted. Example with minLength = 2: "A" fails, "Ab" passes.
     */
    boolean validateField(ImageView validationIcon, String fieldValue, int minLength) {
        boolean result;

        // Length counts every character, spaces included: with minLength 1, "" fails but " "
        // passes.
        if (fieldValue.length() < minLength) {
            validationIcon.setImageResource(R.drawable.warning);
            result = false;
        } else {
            validationIcon.setImageResource(R.drawable.accepted);
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // The tag serves both as the cache key and as the request path handed to the selection
        // listener. An untagged view, or a level whose list has not arrived yet, opens no dialog.
        String requestPath = (String) v.getTag();

        if (responseCache.containsKey(requestPath)) {
            JsonArray array = responseCache.get(requestPath);

            // Both arrays match the cached array in size. Levels whose entries carry no id leave
            // every ids entry at 0.
            final int[] ids = new int[array.size()];
            final String[] values = new String[array.size()];

            for (int i = 0; i < array.size(); i++) {

                switch (requestPath) {
                    case "getMcDonaldsTowns":
                        JsonObject cityObject = array.get(i).getAsJsonObject();
                        ids[i] = cityObject.get("Id").getAsInt();
                        values[i] = cityObject.get("TownName").getAsString();
                        break;
                    case "getMcDonaldsTownNeighborhood":
                    case "getMcDonaldsTownNeighborhoodAdress":
                        // An entry that is not a plain value, such as a JSON null, has no string
                        // form and is listed as an empty item.
                        try {
                            values[i] = array.get(i).getAsString();
                        } catch (UnsupportedOperationException ex) {
                            values[i] = "";
                        }
                        break;
                    case "getMcDonaldsTownNeighborhoodFullAdress":
                        JsonObject streetObject = array.get(i).getAsJsonObject();
                        values[i] = streetObject.get("StrAddress").getAsString();
                        ids[i] = streetObject.get("Id").getAsInt();
                        break;
                    default:
                        break;
                }
            }

            // The tapped item goes to AddressLevelSelectionListener, which receives the same
            // request path.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                    .items(values)
                    .itemsIds(ids)
                    .itemsCallback(new AddressLevelSelectionListener(this, requestPath))
                    .show();
        }
    }

    /**
     * A failed request only hides the dialog. The chain stops, and any selection it had not
     * reached stays unset, so save later warns on it.
     */
    @Override
    public void onError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // When editing, the stored town, sub-city and quarter are resolved one after another,
    // each response triggering the request for the next level.
    @Override
    public void onSuccess(String requestPath, String body) {
        // The array stays null for the save paths and for unknown paths, so only lookup arrays
        // reach the cache.
        JsonArray array = null;
        HashMap<String, String> params = new HashMap<>();

        switch (requestPath) {
            case "getMcDonaldsTowns":

                array = JsonUtils.getJsonArray(body,
                        "soap:Envelope",
                        "soap:Body",
                        "GetTownListResponse",
                        "GetTownListResult",
                        "Town");

                if (array != null) {
                    // A pending town name exists only while an edited address's town is
                    // unresolved; otherwise the list is only cached for the selector.
                    if (pendingTownName != null) {
                        for (int idx = 0; idx < array.size(); idx++) {
                            JsonObject city = array.get(idx).getAsJsonObject();
                            String cityName = city.get("TownName").getAsString();
                            // Names are compared exactly and case-sensitively, and the first match
                            // wins. A stored "Ankara" finds nothing against a listed "ANKARA", so
                            // townId stays -1 and the chain ends.
                            if (pendingTownName.contentEquals(cityName)) {
                                pendingTownName = null;

                                townId = city.get("Id").getAsInt();
                                params.put("townId", String.valueOf(townId));

                                // The dialog stays up because this answer leads straight into the
                                // sub-city lookup.
                                requestManager.sendRequest("getMcDonaldsTownNeighborhood", params);
                                break;
                            }
                        }
                        // No town of that name: nothing more is requested, so the dialog goes.
                        if (pendingTownName != null && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                break;
            case "getMcDonaldsTownNeighborhood":

                array = JsonUtils.getJsonArray(body,
                        "soap:Envelope",
                        "soap:Body",
                        "GetSubcitiesListResponse",
                        "GetSubcitiesListResult",
                        "string");

                if (array != null) {
                    // The stored sub-city is taken as is, without checking that it appears in the
                    // returned list, and becomes the selection.
                    if (pendingSubCity != null) {
                        neighborhoodName = pendingSubCity;
                        pendingSubCity = null;
                        params.put("townId", String.valueOf(townId));
                        params.put("neighborhoodName", neighborhoodName);
                        // This uses the townId found one step earlier; the quarter step below
                        // sends neighborhoodName again as well.
                        requestManager.sendRequest("getMcDonaldsTownNeighborhoodAdress", params);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                break;
            case "getMcDonaldsTownNeighborhoodAdress":

                array = JsonUtils.getJsonArray(body,
                        "soap:Envelope",
                        "soap:Body",
                        "GetQuarterListResponse",
                        "GetQuarterListResult",
                        "string");

                if (array != null) {
                    if (pendingQuarter != null) {
                        // As in the sub-city step, the stored quarter is taken without matching
                        // and the street lookup follows.
                        district = pendingQuarter;
                        pendingQuarter = null;
                        params.put("townId", String.valueOf(townId));
                        params.put("neighborhoodName", neighborhoodName);
                        params.put("district", district);
                        requestManager.sendRequest("getMcDonaldsTownNeighborhoodFullAdress", params);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                break;
            case "getMcDonaldsTownNeighborhoodFullAdress":
                array = JsonUtils.getJsonArray(body,
                        "soap:Envelope",
                        "soap:Body",
                        "GetAddresListResponse",
                        "GetAddresListResult",
                        "Address");

                if (array != null) {
                    // Last step: the stored street name becomes fullAddress, and the dialog is
                    // hidden whether or not a name was pending.
                    if (pendingStreet != null) {
                        fullAddress = pendingStreet;
                        pendingStreet = null;
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                break;
            // Both create and update return to the previous screen on success, unless the form
            // has already left its activity. The response body is not read.
            case "createAccount":
            case "updateAccount":
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }

        // Each path keeps only its latest array, so a new answer for a level replaces what that
        // level's selector lists.
        if (array != null) {
            responseCache.put(requestPath, array);
        }
    }

    /**
     * The dialog is created on the first call and reused after that; later calls only show it
     * again.
     */
    final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = LoginSdkUtils.showProgressDialog(getContext());
        }
        progressDialog.show();
    }
}
