/*
 * Shows a saved order from its JSON text and lets the user change its options. The title shows
 * name and price, and the picture loads from image_link. Each entry in params becomes a labelled
 * HorizontalMenu whose values supply texts and tags, with values marked selected shown
 * preselected. Rows are laid out by each entry's order number, and menus are kept by params key
 * for SaveOrderRunnable to read on save; delete starts a clear task.
 */
package com.almedor.MobilAsistan.foodorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.almedor.MobilAsistan.R;
import com.galvevan.views.HorizontalMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldOrderFragment extends Fragment {
    /**
     * Raw order JSON passed through newInstance and parsed in onCreateView.
     */
    String orderJson;
    ImageButton backButton;
    /**
     * Option menus keyed by their params key. Filled in onCreateView and read by SaveOrderRunnable
     * on a background thread.
     */
    HashMap<String, HorizontalMenu> menus;

    public static OldOrderFragment newInstance(String rawJson) {
        OldOrderFragment fragment = new OldOrderFragment();
        Bundle args = new Bundle();
        args.putString("PARAM1", rawJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderJson = getArguments().getString("PARAM1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_old_order, container, false);

        backButton = (ImageButton) v.findViewById(R.id.button_back);
        backButton.setOnClickListener(new OldOrderBackListener(this));

        LinearLayout orderSelectsLayout = (LinearLayout) v.findViewById(R.id.layoutOrderSelects);
        TextView title = (TextView) v.findViewById(R.id.text_menu_title);
        ImageView image = (ImageView) v.findViewById(R.id.imageMenuPicture);

        try {
            // Expects name, price, image_link and a params object. Bad JSON or any missing key
            // closes this screen.
            JSONObject jObject = new JSONObject(orderJson);
            JSONObject jParams = jObject.getJSONObject("params");
            // Both listeners share the parsed objects. Saving later replaces params inside this
            // same jObject.
            v.findViewById(R.id.saveButton).setOnClickListener(new SaveOrderClickListener(this, jParams, jObject));
            v.findViewById(R.id.deleteButton).setOnClickListener(new DeleteOrderClickListener(this));

            title.setText(jObject.getString("name") + " - " + jObject.getString("price") + " TL");
            ImageLoader.getInstance().displayImage(jObject.getString("image_link"), image);

            Iterator<String> iterator = jParams.keys();
            menus = new HashMap<>();
            // The TreeMap sorts rows by order value, ascending, whatever the key order in params.
            // For example, orders 2 and 1 put the order-1 row first. Two entries with the same
            // order keep only the one read later.
            TreeMap<Integer, View> optionItemList = new TreeMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jItem = jParams.getJSONObject(key);

                View optionItem = getActivity().getLayoutInflater().inflate(R.layout.order_select_line, null);
                String label = jItem.getString("label");
                TextView labelView = (TextView) optionItem.findViewById(R.id.order_select_label);
                labelView.setText(label);
                HorizontalMenu menu = (HorizontalMenu) optionItem.findViewById(R.id.order_values_menu);
                List<String> textList = new ArrayList<>();
                List<String> tags = new ArrayList<>();
                List<Integer> indexes = new ArrayList<>();
                JSONArray values = jItem.getJSONArray("values");
                for (int i = 0; i < values.length(); i++) {
                    JSONObject object = values.getJSONObject(i);
                    // A value's tag is its id if present, else its account_id as text, else its
                    // text. For example, {text: Home, account_id: 7} gets the tag "7".
                    if (object.has("id"))
                        tags.add(object.getString("id"));
                    else if (object.has("account_id"))
                        tags.add(String.valueOf(object.getInt("account_id")));
                    else
                        tags.add(object.getString("text"));
                    textList.add(object.getString("text"));
                    // Only the presence of a selected key counts, not its value.
                    if (object.has("selected"))
                        indexes.add(i);
                }
                menu.selectedIndexes.addAll(indexes);
                // Defaults to 1 when maxlimit is absent.
                menu.maxSelection = jItem.has("maxlimit") ? jItem.getInt("maxlimit") : 1;
                menu.setOnViewSelectedListener(new OrderOptionSelectionListener(this));
                menu.setTexts(textList);
                menu.setTags(tags);
                menus.put(key, menu);

                optionItemList.put(jItem.getInt("order"), optionItem);
            }

            for (Map.Entry<Integer, View> entry : optionItemList.entrySet()) {
                orderSelectsLayout.addView(entry.getValue());
            }
        } catch (JSONException e) {
            // finish() ends the hosting activity, not just this fragment, even if some rows were
            // already built.
            getActivity().finish();
        }

        return v;
    }
}
