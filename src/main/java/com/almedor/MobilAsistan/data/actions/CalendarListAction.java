/*
 * Requests permission to read the calendar, then loads the events and shows them in the given
 * container. If loading fails it shows an error. If the list is empty it speaks and shows a yes/no
 * offer to add an event. Otherwise it shows a header with the event count and one tappable row per
 * event, and tapping a row opens that event in an editor. inflate must run first, because it
 * stores the container that every later step writes into. The permission callbacks drive the rest,
 * and a denial shows a plain notice instead.
 */
package com.almedor.MobilAsistan.data.actions;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matriksdata.view.controls.TypeWriter;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Tracking;
import com.almedor.MobilAsistan.data.calendar.CalendarEvent;
import com.almedor.MobilAsistan.data.calendar.CalendarEventProvider;
import com.almedor.MobilAsistan.data.calendar.CalendarException;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.permission.PermissionRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class CalendarListAction implements PermissionListener
{
	MainActivity context;
	ViewGroup container;
	List<CalendarEvent> items;
	// Produces "hour;month;weekday;" so the parts can be split on ';'
	final DateFormat formatter = new SimpleDateFormat("HH:mm;dd MMMM;EEEE;", new Locale("tr", "TR"));

	public CalendarListAction(MainActivity context)
	{
		this.context = context;
	}

	/**
	 * Only stores the container and sends the permission request; the outcome arrives later
	 * through permisionGranted or permisionDenied.
	 */
	public void inflate(ViewGroup container)
	{
		this.container = container;

		PermissionRequest request = new PermissionRequest.Builder(context.getActivity())
				.setListener(this)
				.setPermission(Manifest.permission.READ_CALENDAR)
				.setRationale("Takviminizdeki etkinlikleri listeleyebilmem için bu izne onay vermeniz gerekmektedir.")
				.build();

		PermissionHelper.handleSinglePermission(request);
	}

	private void permissionOk()
	{

		try
		{
			// If getEvents throws CalendarException, the catch resets the button, hides the
			// loading indicator, shows an error view and returns, so items keeps its previous
			// value, which may be null.
			items = CalendarEventProvider.getEvents(context.getContext());
		} catch (CalendarException e)
		{
			context.setMyButtonState(ButtonState.NONE);

			context.hideDataLoading("");
			ErrorAction errorAction = new ErrorAction(context, "Bir hata oluştu. Daha sonra tekrar dener misin?");
			errorAction.inflate(container, true);
			return;
		}

		// For an empty calendar, the container is cleared on the UI thread, the offer is announced
		// aloud, and the question is registered and shown.
		if (items.isEmpty())
		{
			context.setMyButtonState(ButtonState.NONE);
			context.runOnUiThread(new Runnable()
			{
				public void run()
				{
					context.hideDataLoading("CalendarListAction");
					container.removeAllViews();
				}
			});

			final ConfirmationAction q = new ConfirmationAction(context, "Kayıtlı bir etkinlik bulamadım. Bir etkinlik eklemek ister misin?", "takvim ekle", "empty_calendar_add");
			String text = "Kayıtlı bir etkinlik bulamadım. Bir etkinlik eklemek ister misin?";
			context.AnounceTextOverHttp(text, new AnounceListener()
			{
				public void finish()
				{
					// Listening resumes only if the question is still pending when the
					// announcement ends; answering through ConfirmationAction clears
					// pendingQuestion, so a question that is already answered does not reopen the
					// microphone.
					if (context.pendingQuestion != null)
					{
						context.setMyButtonState(ButtonState.NONE);
						context.startListening();
					}
				}
			});

			// Registering the question as pending is what the announcement listener above checks,
			// and it is what ConfirmationAction clears once the question is answered.
			context.pendingQuestion = q;
			q.inflate(container);
		} else
		{
			// All view work for a non-empty list runs inside one UI-thread runnable, including
			// hiding the loading indicator and clearing the container.
			context.runOnUiThread(new Runnable()
			{
				public void run()
				{
					context.setMyButtonState(ButtonState.NONE);
					context.hideDataLoading("");
					container.removeAllViews();
					View view = context.inflate(R.layout.calendar_list_events, null);
					container.addView(view);

					TypeWriter commandTypeWriterText = (TypeWriter) view.findViewById(R.id.commandTypeWriterText);

					Tracking.onServerResponseTag("calendar_show");
					commandTypeWriterText.animateText("Takviminizde " + items.size() + " etkinlik var.");

					LayoutInflater inflater = (LayoutInflater) context.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout eventsContainer = (LinearLayout) view.findViewById(R.id.calendarEventsContainer);

					for (final CalendarEvent event : items)
					{
						LinearLayout record = (LinearLayout) inflater.inflate(R.layout.calendar_list_item, eventsContainer, false);

						TextView eventTitleTV = (TextView) record.findViewById(R.id.eventTitleTV);
						TextView locationTV = (TextView) record.findViewById(R.id.locationTV);
						TextView eventTimeHour = (TextView) record.findViewById(R.id.eventTimeHour);
						TextView eventTimeMonth = (TextView) record.findViewById(R.id.eventTimeMonth);
						TextView eventTimeDay = (TextView) record.findViewById(R.id.eventTimeDay);

						eventTitleTV.setText(event.getTitle());

						// getLocation must not return null. An empty location shows a placeholder
						// text instead of a blank line.
						if (event.getLocation().isEmpty())
							locationTV.setText("Belirtilmemiş");
						else
							locationTV.setText(event.getLocation());

						String dateString = formatter.format(event.getDate().getTime());

						// The trailing ';' produces no empty token, so exactly three tokens come
						// back: hour, day with month, and weekday.
						StringTokenizer st = new StringTokenizer(dateString, ";");
						eventTimeHour.setText(st.nextToken());
						eventTimeMonth.setText(st.nextToken());
						eventTimeDay.setText(st.nextToken());

						// Tapping a row replaces the whole list with an editor for that row's
						// event, which the listener captures as a final variable.
						record.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								Tracking.onServerResponseTag("calendar_detail");
								container.removeAllViews();

								new CalendarEditAction(context, event).inflate(container, null);
							}
						});
						// Inserting each row at index 0 reverses the order, so the last event in
						// items ends up at the top.
						eventsContainer.addView(record, 0);
					}
				}
			});
		}
	}

	@Override
	public void permisionGranted()
	{
		// Events load on whichever thread delivers this callback; the list views themselves are
		// built inside runOnUiThread.
		permissionOk();
	}

	@Override
	public void permisionDenied()
	{
		context.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				context.setMyButtonState(ButtonState.NONE);
				context.hideDataLoading("");
				new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(container, true);
			}
		});
	}
}
