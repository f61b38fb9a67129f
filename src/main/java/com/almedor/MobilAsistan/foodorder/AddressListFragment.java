/*
 * Shows the saved addresses of the customer behind a phone number. On view creation it asks the
 * request manager for the customer by phone. The reply sets customerId and the accounts array, and
 * the list is rebuilt on the UI thread by AddressListPopulator. If no customer comes back, one is
 * created under the stored user name or the phone number. A delete reply triggers a fresh lookup,
 * which refills the list; failures close the progress dialog and show a non-cancelable error
 * alert.
 */
package com.almedor.MobilAsistan.foodorder;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.data.SettingsStore;

import java.util.HashMap;

public class AddressListFragment extends Fragment implements ResponseListener {
    LinearLayout addressContainer;
    ImageButton backButton;
    Dialog progressDialog;
    int customerId;
    String phoneNumber;
    /**
     * Created in onCreateView. This fragment receives its replies through onSuccess and onError.
     */
    RequestManager client;

    /**
     * Starts empty, so a populate before any reply shows only the add-new row.
     */
    JsonArray accounts = new JsonArray();

    public static AddressListFragment newInstance(String phoneNumber) {
        AddressListFragment fragment = new AddressListFragment();
        Bundle args = new Bundle();
        // Read back in onCreate under the same key.
        args.putString("PARAM1", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("PARAM1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_address_list, container, false);

        client = new RequestManager(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("telephoneId", phoneNumber);
        showProgress();
        client.sendRequest("getCustomerByPhone", params);
        backButton = (ImageButton) v.findViewById(R.id.button_back);
        backButton.setOnClickListener(new AddressListBackListener(this));

        addressContainer = (LinearLayout) v.findViewById(R.id.container_address_list);

        // Fills from whatever accounts holds now (empty on first creation). onSuccess populates
        // again when the lookup reply comes.
        populateAddresses();
        return v;
    }

    private void populateAddresses() {
        // runOnUiThread lets this be called from any thread; on the UI thread it runs at once. A
        // reply that comes after the fragment has left its activity fills nothing.
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new AddressListPopulator(this));
    }

    @Override
    public void onError() {
        if (progressDialog != null)
            progressDialog.dismiss();
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new ErrorDialogRunnable(this));
    }

    @Override
    public void onSuccess(String apiName, String jsonstring) {
        // The Customer node may come as a single object or as an array; the object form is tried
        // first, then the first array element.
        if ("getCustomerByPhone".contentEquals(apiName)) {
            JsonObject customer = JsonUtils.getJsonObject(jsonstring, "soap:Envelope", "soap:Body",
                    "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult", "Customer");

            if (customer == null) {
                JsonArray customers = JsonUtils.getJsonArray(jsonstring, "soap:Envelope", "soap:Body",
                        "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult", "Customer");
                if (customers != null) {
                    JsonElement first = customers.get(0);
                    if (first != null) {
                        customer = first.getAsJsonObject();
                    }
                }
            }
            if (customer != null) {
                customerId = customer.get("Id").getAsInt();
                // Accounts/Account has the same two shapes. A single object is wrapped in a
                // one-element array, an array is used as is, and when neither is present the list
                // becomes empty.
                JsonObject jsonAccount = JsonUtils.getJsonObject(customer, "Accounts", "Account");
                JsonArray accountList = null;
                if (jsonAccount != null) {
                    accountList = new JsonArray();
                    accountList.add(jsonAccount);
                }

                if (accountList == null)
                    accountList = JsonUtils.getJsonArray(customer, "Accounts", "Account");
                if (accountList != null)
                    accounts = accountList;
                else accounts = new JsonArray();
                // addressContainer is set in onCreateView; while it is null, no rebuild is
                // attempted.
                if (addressContainer != null) {
                    populateAddresses();
                }
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {
                // No customer exists for this phone, so one is created and the progress dialog
                // stays up until that reply. When both stored names are empty, the joined name is
                // a single space and the phone number is sent as fullName instead.
                SettingsStore settingsStore = SettingsStore.getInstance();
                String name = settingsStore.getName() + " " + settingsStore.getLastName();
                if (" ".contentEquals(name))
                    name = phoneNumber;
                HashMap<String, String> params = new HashMap<>();
                params.put("fullName", name);
                params.put("telephoneId", phoneNumber);
                client.sendRequest("createCustomer", params);
            }
        } else if ("createCustomer".contentEquals(apiName)) {
            JsonObject customer = JsonUtils.getJsonObject(jsonstring, "soap:Envelope", "soap:Body",
                    "CreateCustomerResponse", "CreateCustomerResult", "Customer");
            // Only customerId is taken from the new customer; accounts and the shown rows stay as
            // they were.
            if (customer != null) {
                customerId = customer.get("Id").getAsInt();
            } else onError();
            if (progressDialog != null)
                progressDialog.dismiss();
        } else if ("deleteAccount".contentEquals(apiName)) {
            // After a delete, the customer is fetched again. The progress dialog shown by the
            // delete tap stays up until that reply is handled.
            HashMap<String, String> params = new HashMap<>();
            params.put("telephoneId", phoneNumber);
            client.sendRequest("getCustomerByPhone", params);
        }
    }

    /**
     * Creates the dialog once through the login SDK helper and reuses it on later calls.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = LoginSdkUtils.showProgressDialog(getContext());
        }
        progressDialog.show();
    }
}
