/*
 * Shows a list of contacts to choose from and reports the tapped entry to an ISelect callback.
 * inflate posts to the UI thread, appends the list layout to the container, animates the header
 * text and binds ContactsAdapter to the list; a tap posts callback.itemSelected with the pair at
 * that position. Each NameValuePair holds the phone number as its name and the display name as its
 * value, which the adapter splits into first and last name.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.matriksdata.view.controls.TypeWriter;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class SelectContactAction {

	ISelect callback;

	public List<NameValuePair> contacts;

	MainActivity context;
	ViewGroup container;
	String alert_text;

	public SelectContactAction(List<NameValuePair> contacts,
			MainActivity context, ISelect callback) {
		super();
		this.contacts = contacts;
		this.context = context;
		this.callback = callback;
	}

	public void inflate(ViewGroup container, final String alert_text) {

		this.container = container;
		this.alert_text = alert_text;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View rootView = context.inflate(R.layout.contact_list_layout, null);
				// No removeAllViews here, so anything already in the container stays in place.
				SelectContactAction.this.container.addView(rootView);

				ContactsAdapter contactsAdapter = new ContactsAdapter(contacts);

				TypeWriter header = (TypeWriter) rootView.findViewById(R.id.header);
				header.animateText(SelectContactAction.this.alert_text);

				ListView listView = (ListView) rootView.findViewById(R.id.listView);
				listView.setAdapter(contactsAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// i is the adapter position, which indexes contacts directly
								// because getItem uses the position unchanged.
								callback.itemSelected(contacts.get(i));
							}
						});

					}
				});
			}
		});

	}

	class ContactsAdapter extends BaseAdapter {


		class ViewHolder {

			TextView txtLastName;
			TextView txtName;
			TextView txtPhone;

			ViewHolder() {
				super();
			}
		}

		private final List<NameValuePair> contacts;

		public ContactsAdapter(List<NameValuePair> contacts) {
			this.contacts = contacts;
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row and its ViewHolder from the tag when given; otherwise inflates
		 * contact_item and caches its three TextViews. Fonts are reapplied on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_item, null);

				viewHolder = new ViewHolder();
				if (convertView != null) {

					viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.phoneTextView);
					viewHolder.txtName = (TextView) convertView.findViewById(R.id.nameTextView);
					viewHolder.txtLastName = (TextView) convertView.findViewById(R.id.lastNameTextView);

					convertView.setTag(viewHolder);
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			NameValuePair nameValuePair = (NameValuePair) getItem(position);

			FontHelper.applyFont(context.getContext(), viewHolder.txtPhone, FontStyle.CONTACT_TEXT);
			viewHolder.txtPhone.setText(nameValuePair.getName());

			FontHelper.applyFont(context.getContext(), viewHolder.txtName, FontStyle.CONTACT_TEXT);
			FontHelper.applyFont(context.getContext(), viewHolder.txtLastName, FontStyle.CONTACT_LAST_NAME);

			String item = nameValuePair.getValue();

			// The last space-separated word becomes the last name and the text before it the first
			// name; e.g. "A B C" gives name "A B" and last name "C", while a single word "A" gives
			// name "A" and an empty last name.
			String[] splits = item.split(" ");
			String lastName = "";
			String name = "";
			if (splits.length > 1) {
				lastName = splits[splits.length - 1];
				name = item.substring(0, item.lastIndexOf(" " + lastName));
			} else {
				name = item;
			}

			viewHolder.txtName.setText(name);
			viewHolder.txtLastName.setText(lastName);

			return convertView;
		}
	}

	/**
	 * Receives the NameValuePair the user tapped, called on the UI thread.
	 */
	public interface ISelect {
		void itemSelected(NameValuePair item);
	}
}
