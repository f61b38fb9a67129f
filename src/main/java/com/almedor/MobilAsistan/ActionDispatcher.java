/*
 * Routes one assistant request to the matching on-screen action by comparing the request key with
 * fixed strings in an if/else chain. The request carries the activity, key, label, items array and
 * params. Each branch reads items by position and then does one of three things: it inflates an
 * action view into the activity's container, it speaks the label, or it posts a helper task to the
 * UI thread. Branches that must wait for speech hand a listener (TrafficListener, AddressListener)
 * to VoiceManager, and that listener carries the flow on once the announcement ends. An unknown
 * key goes to NotSupportedTask, and any exception goes to ErrorTask.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.data.actions.CalendarInitialAction;
import com.almedor.MobilAsistan.data.actions.CalendarListAction;
import com.almedor.MobilAsistan.data.actions.Calling;
import com.almedor.MobilAsistan.data.actions.DailyInfoAction;
import com.almedor.MobilAsistan.data.actions.InvokeWSAction;
import com.almedor.MobilAsistan.data.actions.ListAlarms;
import com.almedor.MobilAsistan.data.actions.MdsOrder;
import com.almedor.MobilAsistan.data.actions.SettingsAction;
import com.almedor.MobilAsistan.data.actions.NotificationAction;
import com.almedor.MobilAsistan.data.actions.OpenAppAction;
import com.almedor.MobilAsistan.data.actions.PostMessage;
import com.almedor.MobilAsistan.data.actions.RecommendationAction;
import com.almedor.MobilAsistan.data.actions.SendMessage;
import com.almedor.MobilAsistan.data.actions.SetAlarmInitialAction;
import com.almedor.MobilAsistan.data.actions.SysabexForceLoginAction;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.galvevan.assistant.ContactResolver;
import com.galvevan.assistant.VoiceManager;

/**
 * Helper tasks and listeners built here keep a reference to this dispatcher and reach the
 * activity, label and items through its request field.
 */
class ActionDispatcher implements Runnable {
    final DelayedOperationTask request;

    ActionDispatcher(DelayedOperationTask request){
        this.request=request;
    }

    @Override
    public void run() {
        // The loading and cancel indicators are cleared before dispatching, so they disappear even
        // when a branch throws or the key is unsupported.
        request.activity.hideDataLoading("applyOperaion");
        request.activity.hideCancelButton();

        //switch-case gibi kullanıcaz o yüzden tek tek kontrol edicez
        try {
            // contentEquals compares the whole string, so keys are case-sensitive; for example,
            // "ShowAllCurrency" matches only with its capital S. The addView and call keys share
            // this branch.
            if (request.key.contentEquals("addView") || request.key.contentEquals("call")) {//değer kontrolu
                String msisdn = request.items.getString(0);
                // A second item, when present, is used as the display name; with a one-item array
                // such as ["X"], the name is looked up in contacts by the number instead.
                String name = request.items.length() > 1 ? request.items.getString(1) : new ContactResolver(request.activity).findNameByNumber(msisdn);

                new Calling(request.activity, msisdn, name, false).inflate(request.activity.container);
            } else if (request.key.contentEquals("openApp")) {
                // The first item names the target; the wait flag, label and last command come from
                // the request and activity.
                new OpenAppAction(request.activity).openApp(request.waitForAnnouncement, request.label, request.activity.lastCommand, request.items.getString(0), request.activity.container);
            } else if (request.key.contentEquals("sendMessage")) {
                // Both items are required; if the second is missing, getString(1) throws and the
                // request ends in ErrorTask.
                new SendMessage(request.activity).sendMessage(request.activity.container, request.items.getString(0), request.items.getString(1));
            } else if (request.key.contentEquals("postMessage")) {
                new PostMessage(request.activity).postMessage(request.activity.container, request.items.getString(0), request.items.getString(1));

            } else if (request.key.contentEquals("displayAlarms")) {
                ListAlarms listAlarms = new ListAlarms(request.activity);
                listAlarms.inflate(request.activity.container);
            } else if (request.key.contentEquals("setAlarm")) {
                SetAlarmInitialAction alarmAction = new SetAlarmInitialAction(request.activity);
                // A single item is passed as is; otherwise the first three are joined with ";", so
                // ["a","b","c"] becomes "a;b;c". A two-item array throws on getString(2) and ends
                // in ErrorTask.
                if (request.items.length() == 1)
                    alarmAction.setAlarm(request.activity.container, request.items.getString(0), request.label);
                else
                    alarmAction.setAlarm(request.activity.container, request.items.getString(0) + ";" + request.items.getString(1) + ";" + request.items.getString(2), request.label);

            } else if (request.key.contentEquals("showCalendar")) {
                CalendarListAction calendarListAction = new CalendarListAction(request.activity);
                calendarListAction.inflate(request.activity.container);
            } else if (request.key.contentEquals("addCalendar2")) {
                CalendarInitialAction calendarInitialAction = new CalendarInitialAction(request.activity);
                // Needs two items plus the label; fewer items end in ErrorTask.
                calendarInitialAction.setCalendar(request.activity.container, request.items.getString(0), request.items.getString(1), request.label);
            } else if (request.key.contentEquals("showTraffic")) {
                final String origin = request.items.getString(0);
                final String destination = request.items.getString(1);
                // The Traffic view is not inflated here: TrafficListener keeps origin and
                // destination and inflates the view in finish(), once speaking the label ends.
                VoiceManager manager = new VoiceManager(request.activity, new TrafficListener(this, origin, destination));
                manager.speak(request.label, false, true);
            } else if(request.key.contentEquals("openMdsOrderView")){
                // No listener is given, so the order view below is inflated right away instead of
                // after the speech.
                VoiceManager manager = new VoiceManager(request.activity, null);
                manager.speak(request.label, false, true);

                MdsOrder m = new MdsOrder(request.activity);
                // Only the nested "params" object of the request params is passed, as a string,
                // followed by items 2, 0 and 1 in that order.
                m.inflate(request.activity.container, JsonUtils.getJsonObject(request.params.toString(), "params").toString(), request.items.getString(2), request.items.getString(0), request.items.getString(1));
            }else if(request.key.contentEquals("bringMdsPreviousOrder")){
                // The view is rebuilt from the stored previous-order string instead of the request
                // items, reading its params object and its image_link, name and price fields.
                String oldOrder = SettingsStore.getInstance().getOldOrder();

                VoiceManager manager = new VoiceManager(request.activity, null);
                manager.speak(request.label, false, true);

                MdsOrder m = new MdsOrder(request.activity);
                m.inflate(request.activity.container, JsonUtils.getJsonObject(oldOrder, "params").toString(), JsonUtils.getJsonString(oldOrder, "image_link"), JsonUtils.getJsonString(oldOrder, "name"), JsonUtils.getJsonString(oldOrder, "price"));

            }else if (request.key.contentEquals("openSysabexLogin")) {
                SysabexForceLoginAction sysabexForceLoginAction = new SysabexForceLoginAction(request.activity);
                sysabexForceLoginAction.inflate(request.activity.container);
            } else if (request.key.contentEquals("callService")) {
                //invoke and call webservice..
                InvokeWSAction invokeAction = new InvokeWSAction(request.activity);
                // Passes the first two items and the activity's last command.
                invokeAction.inflate(request.activity.container, request.items.getString(0), request.items.getString(1), request.activity.lastCommand);
            } else if (request.key.contentEquals("displayAds")) {
                //recommendation and advertisement usage
                RecommendationAction recAction = new RecommendationAction(request.activity);
                // Reads items 0, 1, 2, 5 and 4, so the array needs at least six entries; a shorter
                // array ends in ErrorTask.
                recAction.inflate(request.activity.container, request.label, request.items.getString(0), request.items.getString(1), request.items.getString(2), request.items.getString(5), request.items.getString(4));
            } else if (request.key.contentEquals("displayNotification")) {
                NotificationAction notificationAction = new NotificationAction(request.activity);
                notificationAction.inflate(request.activity.container);

            } else if (request.key.contentEquals("displayDailyInfo")) {
                DailyInfoAction dailyAction = new DailyInfoAction(request.activity);
                dailyAction.inflate(request.activity.container);
            } else if (request.key.contentEquals("openHelp")) {
                request.activity.openHelp(true);
            } else if (request.key.contentEquals("openAppSetting")) {
                SettingsAction appSetting = new SettingsAction(request.activity);
                appSetting.inflate(request.activity.container);
            } else if (request.key.contentEquals("openAddress")) {
                // The command echo and label are posted to the UI thread, while the address screen
                // waits: AddressListener opens it only after speaking the label finishes.
                request.activity.runOnUiThread(new ShowCommandTask(this));

                //adres ekranı seslendirme bittikten sonra açılır
                VoiceManager manager = new VoiceManager(request.activity, new AddressListener(this));
                manager.speak(request.label, false, true);
            } else if (request.key.contentEquals("showText")) {
                // ShowTextTask starts a chain: command echo, then label, then the first item.
                request.activity.runOnUiThread(new ShowTextTask(this));
            } else if (request.key.contentEquals("controlGps")) {
                // The command echo is posted to the UI thread, and the label is sent for HTTP
                // announcement right after; the announcement call does not wait for the posted
                // task.
                request.activity.runOnUiThread(new ControlGpsTask(this));
                request.activity.AnounceTextOverHttp(request.label, null);
            } else if (request.key.contentEquals("showNews") || request.key.contentEquals("showWeather") ||
                    request.key.contentEquals("ShowAllCurrency") || request.key.contentEquals("displayMovies") || request.key.contentEquals("showPlacesInMap")
                    || request.key.contentEquals("showMap")) {
                // These keys only announce the label; no view is inflated here.
                request.activity.AnounceTextOverHttp(request.label, null);
            } else {
                request.activity.runOnUiThread(new NotSupportedTask(this));
            }
        } catch (Exception e) {
            // Any failure, including a JSONException from a missing item index, is reported on the
            // UI thread rather than thrown out of run().
            request.activity.runOnUiThread(new ErrorTask(this));
        }
    }
}
