/*
 * Home-screen widget provider. Each update shows a fixed greeting and wires the mic button to a
 * broadcast that sends the WIDGET_BUTTON action back to this provider. onReceive catches that
 * action and opens MainActivity with the open-mic extra, passing all other broadcasts to the
 * framework.
 */
package com.almedor.MobilAsistan;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

    int appWidgetId;
    private Context context;
    public static RemoteViews remoteViews;
    public static String buttonAction = "WIDGET_BUTTON";

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        final int N = appWidgetIds.length;

        // Leaves appWidgetId holding the last id in the array; updateWidget then refreshes every
        // instance through the provider's ComponentName.
        for (int i = 0; i < N; i++) {
            appWidgetId = appWidgetIds[i];
        }
        updateWidget(context, buttonAction);
    }

    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Button broadcasts are handled here; all others go to AppWidgetProvider, which dispatches
        // them to onUpdate and the other callbacks.
        if (intent.getAction().equals(buttonAction)) {
            launchMicrophone();

        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Updating by ComponentName applies the same views to every placed instance of this widget;
     * the string argument is passed to buildRemoteViews, which does not read it.
     */
    static void updateWidget(Context context, String appWidgetId) {

        RemoteViews views = buildRemoteViews(context, appWidgetId);
        String text = "Ben senin kişisel asistanın<b>" + " Cell-in</b> ," + "\n" + "Senin için ne yapabilirim?";
        // Html.fromHtml turns the <b> tags into bold text in the widget's text view.
        views.setTextViewText(R.id.widgettextview, Html.fromHtml(text));
        ComponentName thisWidget = new ComponentName(context, Widget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }


    /**
     * Also stores the views in the static remoteViews field, replacing it on each call.
     */
    private static RemoteViews buildRemoteViews(Context context, String appWidgetId) {
        // Get the layout for the App Widget and attach an on-click listener
        // to the button

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.main);


        Intent buttonIntent = new Intent(context, Widget.class);

        buttonIntent.setAction(buttonAction);
        buttonIntent.putExtra("msg", "Message for Button 1");
        // Request code 0 and no flags: later calls with the same action and component get back a
        // matching pending intent.
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.micbutton, buttonPendingIntent);

        return remoteViews;
    }

    public void launchMicrophone() {
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the receiver's context is not an activity; CLEAR_TOP brings
        // an existing MainActivity forward and finishes the activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.putExtra("com.almedor.MobilAsistan.OpenMicInitially", true);
        context.startActivity(i);
    }
}
