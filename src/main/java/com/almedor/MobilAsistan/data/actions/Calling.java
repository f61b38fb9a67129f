/*
 * Shows a calling screen for a number, with an optional contact name and an optional note that the
 * contact was added to favorites. It then requests the phone-call permission and, once granted,
 * hands the number to the activity to dial. The screen is built on the UI thread before the
 * request is sent, so the cancel button is already in place while the permission prompt is open.
 * Cancelling and denying both stop the call without resetting the UI and show a notice, then
 * return the app to idle.
 */
package com.almedor.MobilAsistan.data.actions;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.permission.PermissionRequest;

import java.util.EventObject;

public class Calling implements PermissionListener
{
	MainActivity context;
	ViewGroup container;
	String number;
	String full_name;
	/**
	 * Controls whether the "added to favorites" note row is visible.
	 */
	boolean isAddedToFavorites;

	public Calling(MainActivity context, String number, String full_name, boolean addedToFavorites)
	{
		this.context = context;
		this.number = number;
		this.full_name = full_name;
		isAddedToFavorites = addedToFavorites;
	}

	public void inflate(ViewGroup container)
	{
		this.container = container;
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				View contactView = context.inflate(R.layout.calling, null);
				Calling.this.container.removeAllViews();
				Calling.this.container.addView(contactView);

				TextView phoneTextView = (TextView) contactView.findViewById(R.id.phoneTextView);
				TextView nameTextView = (TextView) contactView.findViewById(R.id.nameTextView);
				TextView lastNameTextView = (TextView) contactView.findViewById(R.id.lastNameTextView);
				LinearLayout synchedContactAddedMsgLL = (LinearLayout) contactView.findViewById(R.id.synchedContactAddedMsgLL);

				synchedContactAddedMsgLL.setVisibility(isAddedToFavorites ? View.VISIBLE : View.GONE);

				FontHelper.applyFont(context.getContext(), phoneTextView, FontStyle.CONTACT);

				phoneTextView.setText(number);

				FontHelper.applyFont(context.getContext(), nameTextView, FontStyle.CONTACT);
				TextView callingTextView = (TextView) contactView.findViewById(R.id.callingText);

				// With no name, only the number appears in the status text, and the name fields
				// keep whatever the layout provides.
				if (full_name == null)
					callingTextView.setText(number + " araniyor...");
				else
				{
					String name = full_name;

					// The last word is shown as the last name, the rest as the first name
					String[] sections = name.split(" ");
					String lastName = "";
					if (sections.length > 1)
					{
						lastName = sections[sections.length - 1];
						// lastIndexOf picks the final occurrence, so "Can Can" splits into "Can"
						// and "Can".
						name = name.substring(0, name.lastIndexOf(" " + lastName));
					}

					nameTextView.setText(name);
					FontHelper.applyFont(context.getContext(), lastNameTextView, FontStyle.CONTACT_LAST_NAME);
					lastNameTextView.setText(lastName);

					callingTextView.setText(full_name + " araniyor...");
				}

				LinearLayout cancelButtonLL = (LinearLayout) contactView.findViewById(R.id.cancelButtonLL);
				cancelButtonLL.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						context.cancelCallWitoutResetingUI();
						// Once the cancel notice finishes, a recommendation is offered with
						// "Arama" as its argument, and the app returns to idle.
						new ShowPlainText(context, "İşleminiz iptal edilmiştir.").inflate(Calling.this.container, true, new ActionCompleteListener()
						{
							public void onActionFinish(EventObject event)
							{
								context.runRandomRecommendationAction("Arama");
								context.resetToIdle();
							}
						});
					}
				});

				PermissionRequest request = new PermissionRequest.Builder(context.getActivity())
						.setListener(Calling.this)
						.setPermission(Manifest.permission.CALL_PHONE)
						.setRationale("Arama yapabilmem için bu izne onay vermeniz gerekmektedir.")
						.build();

				PermissionHelper.handleSinglePermission(request);

			}
		});
	}

	@Override
	public void permisionGranted()
	{
		// This is the only place the call is placed; the screen alone never dials.
		context.call(number);
	}

	@Override
	public void permisionDenied()
	{
		// The call is cancelled right away, and the notice and return to idle follow on the UI
		// thread.
		context.cancelCallWitoutResetingUI();

		context.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(container, true);
				context.resetToIdle();
			}
		});
	}
}
