/*
 * The start (no test): starts the stand-in server, builds the app in Robolectric from its manifest's
 * Application and launcher activity, then follows its input one line at a time (the file given as argument,
 * else standard input) and after each line prints the visible texts of the screen in order.
 *   a plain line   what the user says, given to the SpeechRecognizer the app created (without the microphone
 *                  permission it reports ERROR_INSUFFICIENT_PERMISSIONS instead)
 *   /tap X         clicks the shown view whose id name or text is X (a disabled one says so), else taps the map
 *                  marker titled X
 *   /type X=TEXT   puts TEXT in the shown field whose id name or hint is X, on the top screen
 *   /grant         allows the pending runtime permission request, with the group the manifest declares
 *   /deny          refuses the pending runtime permission request
 *   /restart       closes the app and starts its launch intent again (preferences stay)
 *   /widget        puts the app's widget on the home screen, prints its texts and taps its mic button
 *   /push TEXT     delivers a push message to the app's receiver; its notification is printed and opened
 *                  by /tap on its text or by /notification (the latest)
 *   /offline       the connection goes (with the connectivity broadcast) and the app's connections fail;
 *                  /online brings it back
 *   /reboot        the device restarts: the app's activities close, the alarms it set are dropped, its process
 *                  starts again (the Application's onCreate; its classes keep their static state) and BOOT_COMPLETED
 *                  reaches the manifest's receivers; the run goes on with the app closed until /restart opens it
 *   /gps off       the GPS and network providers go off, each with the PROVIDERS_CHANGED broadcast; /gps on: on
 *   /back          presses back
 *   /wait MS       lets MS milliseconds pass; the alarms whose time has come ring
 *   /location LAT LON  gives the device a GPS fix there
 *   /pick NAME     answers the open contact picker with NAME's phone book row, as the contacts app does
 *   /scroll ID N   turns the wheel whose id name is ID by N items (negative: backwards)
 * Robolectric runs only inside its JUnit runner: main runs this class's one @Test through JUnitCore. The
 * device's speaker (Speaker) reports the playback marker when the audio written up to it has played; its
 * phone book (PhoneBook) holds the contacts of the file named by -Dmobilasistan.contacts (name TAB number a line);
 * its SMS inbox and call log (Inbox) the rows of the files named by -Dmobilasistan.sms (number TAB text TAB read,
 * 0 or 1, a line) and -Dmobilasistan.calls (number TAB type, 3 for missed, TAB new, 0 or 1, a line), newest first;
 * its calendar (Diary) one writable calendar that keeps the events written during the run; its alarm tone lasts a minute.
 * Each text the app sends to speech is printed as "(says) ..." (Voice). -Dmobilasistan.operator=NAME,MCCMNC puts
 * the device on a mobile connection of that operator (Operator). Each SMS the app sends is printed with its number
 * and text, and its "sent" PendingIntent answered with RESULT_OK as the radio does. Services the app starts run
 * (an IntentService handles its intent), and each notification it posts is printed as "(notification) ...".
 * A map the app shows is printed as "(map) ..." lines: its camera, traffic and my location, each marker (title,
 * position, open info window) and each line with its points.
 * A call the app places goes off hook at once and ends (idle) when the next /wait has passed: each change reaches
 * the TelephonyManager's call state listeners, then the PHONE_STATE broadcast goes out. Each device broadcast
 * names the manifest's receivers it reaches, and the lines the app logs on it are printed as "(log) TAG: text".
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.widget.RemoteViews;
import android.app.PendingIntent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.speech.SpeechRecognizer;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import antistatic.spinnerwheel.AbstractWheel;
import com.google.android.gms.maps.GoogleMap;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Launcher.Speaker.class, Launcher.Voice.class, Launcher.Operator.class, Launcher.Home.class}, instrumentedPackages = "com.galvevan.assistant")
public class Launcher {

	public static void main(String[] args) throws Exception {
		if (args.length > 0) System.setProperty("mobilasistan.launcher.input", args[0]);
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false");
		StandInServer server = StandInServer.start(0);
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private final Map<ActivityController<? extends Activity>, Integer> requests = new HashMap<>();
	private Intent asked;
	private Activity asker;
	private Toast shownToast;

	@Test
	public void follow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Inbox.class, Telephony.Sms.CONTENT_URI.getAuthority());
		Robolectric.setupContentProvider(Inbox.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(Diary.class, CalendarContract.AUTHORITY);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Operator.connect(app);
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (start == null) {
			System.out.println("(the manifest names no launcher activity)");
			return;
		}
		open(start);
		settle();
		print();
		String input = System.getProperty("mobilasistan.launcher.input");
		BufferedReader in = new BufferedReader(new InputStreamReader(input == null ? System.in : new FileInputStream(input), StandardCharsets.UTF_8));
		for (String line; (!activities.isEmpty() || rebooted) && (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			System.out.println("> " + line.trim());
			try {
				step(line.trim());
				settle();
			} catch (RuntimeException e) {
				System.out.println("  (the app failed: " + e + ")");
				e.printStackTrace();
			}
			print();
		}
	}

	private void step(String line) throws Exception {
		// with the app closed (after /reboot) speech and back reach nothing
		if (activities.isEmpty() && (line.equals("/back") || !line.startsWith("/"))) return;
		if (line.startsWith("/tap ")) tap(line.substring(5).trim());
		else if (line.startsWith("/type ") && line.contains("=")) type(line.substring(6, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1));
		else if (line.equals("/grant") || line.equals("/deny")) answer(line.equals("/grant"));
		else if (line.equals("/back")) back();
		else if (line.startsWith("/wait ")) pass(Long.parseLong(line.substring(6).trim()));
		else if (line.startsWith("/location ")) locate(line.substring(10).trim().split("\\s+"));
		else if (line.startsWith("/pick ")) pick(line.substring(6).trim());
		else if (line.startsWith("/scroll ")) scroll(line.substring(8).trim().split("\\s+"));
		else if (line.equals("/restart")) restart();
		else if (line.equals("/widget")) Home.widget(RuntimeEnvironment.getApplication());
		else if (line.startsWith("/push ")) push(line.substring(6).trim());
		else if (line.equals("/notification")) notification("");
		else if (line.equals("/offline") || line.equals("/online")) Operator.online(RuntimeEnvironment.getApplication(), line.equals("/online"));
		else if (line.equals("/reboot")) reboot();
		else if (line.equals("/gps off") || line.equals("/gps on")) gps(line.equals("/gps on"));
		else say(line);
	}

	/** The words reach the app as its recognizer's results, as a real recognizer gives them. */
	private void say(String words) {
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		if (recognizer == null) {
			System.out.println("  (the app made no speech recognizer)");
			return;
		}
		ShadowSpeechRecognizer shadow = Shadow.extract(recognizer);
		if (ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(shadow, "getState"), "recognitionListener") == null) {
			System.out.println("  (the app's recognizer has no listener)");
			return;
		}
		if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// as Android's recognizer does without the microphone: an error, no words
			System.out.println("  (no microphone permission: the recognizer reports an error)");
			shadow.triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
			return;
		}
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
		results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {1f});
		shadow.triggerOnReadyForSpeech(new Bundle());
		shadow.triggerOnEndOfSpeech();
		shadow.triggerOnResults(results);
	}

	private void tap(String target) {
		List<View> roots = roots();
		Collections.reverse(roots);
		for (boolean exact : new boolean[] {true, false}) {
			for (View root : roots) {
				View view = find(root, target, exact);
				if (view != null) {
					click(view);
					return;
				}
			}
		}
		if (roots.stream().noneMatch(root -> marker(root, target)) && !notification(target)) System.out.println("  (no view \"" + target + "\" on the screen)");
	}

	/** Taps the marker of that title on a map the view shows; false when there is none. */
	private static boolean marker(View view, String title) {
		if (view.getVisibility() != View.VISIBLE) return false;
		GoogleMap map = GoogleMap.shownBy(view);
		if (map != null) return map.tapMarker(title);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (marker(((ViewGroup) view).getChildAt(i), title)) return true;
		}
		return false;
	}

	private static View find(View view, String target, boolean exact) {
		if (view.getVisibility() != View.VISIBLE) return null;
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		if (exact ? target.equals(idName(view)) || text.equalsIgnoreCase(target) : !text.isEmpty() && text.toLowerCase().contains(target.toLowerCase())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), target, exact);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the view or its nearest clickable parent; a list row is clicked as its list's item. */
	private static void click(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				if (v.isEnabled()) v.performClick();
				else System.out.println("  (it is disabled)");
				return;
			}
		}
		if (view.isEnabled()) view.performClick();
		else System.out.println("  (it is disabled)");
	}

	/** Puts the text in the shown field whose id name is the key or whose hint holds it, on the top screen as /tap takes its view. */
	private void type(String key, String text) {
		List<View> roots = roots();
		Collections.reverse(roots);
		for (View root : roots) {
			EditText field = field(root, key);
			if (field != null) {
				field.setText(text);
				return;
			}
		}
		System.out.println("  (no field \"" + key + "\" on the screen)");
	}

	private static EditText field(View view, String key) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof EditText && (key.equals(idName(view)) || String.valueOf(((EditText) view).getHint()).toLowerCase().contains(key.toLowerCase()))) return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = covered((ViewGroup) view, i) ? null : field(((ViewGroup) view).getChildAt(i), key);
			if (found != null) return found;
		}
		return null;
	}

	/** Whether a shown sibling with a background, drawn after the child, lies over all of it: a screen stacked above (a fragment added over another). */
	private static boolean covered(ViewGroup parent, int child) {
		View below = parent.getChildAt(child);
		Rect area = new Rect(below.getLeft(), below.getTop(), below.getRight(), below.getBottom());
		for (int i = child + 1; i < parent.getChildCount(); i++) {
			View above = parent.getChildAt(i);
			if (above.getVisibility() == View.VISIBLE && above.getBackground() != null && new Rect(above.getLeft(), above.getTop(), above.getRight(), above.getBottom()).contains(area)) return true;
		}
		return false;
	}

	/** Answers the pending request as the system does; an allowed permission brings its group along (Android 6 and 7). */
	private void answer(boolean allow) {
		if (asked == null) {
			System.out.println("  (no permission request is pending)");
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		int[] results = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			if (allow) shadowOf(app).grantPermissions(group(app, names[i]));
			else shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], true);
			results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		}
		Intent request = asked;
		asked = null;
		shadowOf(asker).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	/** The Android 6 and 7 permission groups of more than one permission. */
	private static final String[] GROUPS = {"READ_CONTACTS WRITE_CONTACTS GET_ACCOUNTS", "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION",
			"READ_CALENDAR WRITE_CALENDAR", "SEND_SMS RECEIVE_SMS READ_SMS RECEIVE_WAP_PUSH RECEIVE_MMS",
			"READ_PHONE_STATE CALL_PHONE READ_CALL_LOG WRITE_CALL_LOG ADD_VOICEMAIL USE_SIP PROCESS_OUTGOING_CALLS",
			"READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE"};

	/** The permission and the others of its group that the manifest declares. */
	private static String[] group(Application app, String permission) {
		List<String> group = new ArrayList<>(List.of(permission));
		try {
			String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			for (String members : GROUPS) {
				if ((" " + members + " ").contains(" " + permission.replace("android.permission.", "") + " ")) {
					for (String member : members.split(" ")) if (List.of(declared).contains("android.permission." + member)) group.add("android.permission." + member);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return group.toArray(new String[0]);
	}

	/** Closes every activity of the app and starts its launch intent again; the app's preferences stay. */
	private void restart() {
		close();
		Application app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Closes every activity of the app. */
	private void close() {
		for (boolean top = true; !activities.isEmpty(); top = false) {
			ActivityController<? extends Activity> controller = activities.pop();
			controller.get().finish();
			if (top) controller.pause().stop();
			controller.destroy();
		}
		requests.clear();
		asked = null;
	}

	/** After a reboot the run goes on with the app closed: its alarms ring and /restart opens it. */
	private boolean rebooted;

	/** The device restarts: the app's activities and alarms go, its process starts again and BOOT_COMPLETED goes out. */
	private void reboot() {
		close();
		rebooted = true;
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(manager).getScheduledAlarms();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) manager.cancel(alarm.operation);
		System.out.println("  (the device restarts; pending alarms dropped: " + alarms.size() + ")");
		app.onCreate();
		broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED), null);
	}

	/** The location providers go off or on; the device's location service sends PROVIDERS_CHANGED for each. */
	private static void gps(boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (manager.isProviderEnabled(provider) == on) continue;
			reaches(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION), null);
			ShadowLog.clear();
			shadowOf(manager).setProviderEnabled(provider, on);
			logs();
		}
	}

	/** Sends a device broadcast to the manifest's enabled receivers for it, and prints them and what the app logs. */
	private static void broadcast(Application app, Intent intent, String permission) {
		List<ResolveInfo> receivers = reaches(app, intent, permission);
		ShadowLog.clear();
		for (ResolveInfo receiver : receivers) app.sendBroadcast(new Intent(intent).setClassName(app, receiver.activityInfo.name));
		logs();
	}

	/** Prints and returns the manifest's enabled receivers that the broadcast reaches: none while the app lacks the permission it asks. */
	private static List<ResolveInfo> reaches(Application app, Intent intent, String permission) {
		List<ResolveInfo> receivers = permission == null || app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? app.getPackageManager().queryBroadcastReceivers(intent, 0) : List.of();
		List<String> names = new ArrayList<>();
		for (ResolveInfo receiver : receivers) names.add(receiver.activityInfo.name.substring(receiver.activityInfo.name.lastIndexOf('.') + 1));
		System.out.println("  (" + intent.getAction() + " reaches " + (names.isEmpty() ? "no receiver" : String.join(", ", names)) + ")");
		return receivers;
	}

	/** Runs the broadcast's receivers and prints the lines the app logged since the event. */
	private static void logs() {
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println("  (log) " + item.tag + ": " + item.msg);
	}

	/** A push message as GCM delivers it to the app's receiver. */
	private static void push(String text) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra("collapse_key", text));
	}

	private final Set<Notification> shownNotifications = new HashSet<>();

	/** Prints the notifications the app posted since the last look. */
	private void notifications(Application app) {
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (shownNotifications.add(notification)) System.out.println("  (notification) " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
		}
	}

	/** Opens the latest posted notification whose title or text holds the target, as a tap on it does; false when there is none. */
	private boolean notification(String target) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification[] posted = manager.getActiveNotifications();
		for (int i = posted.length - 1; i >= 0; i--) {
			Notification notification = posted[i].getNotification();
			if (!(shadowOf(notification).getContentTitle() + "\n" + shadowOf(notification).getContentText()).toLowerCase().contains(target.toLowerCase())) continue;
			if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted[i].getTag(), posted[i].getId());
			try {
				if (notification.contentIntent != null) notification.contentIntent.send();
			} catch (PendingIntent.CanceledException e) {
				System.out.println("  (the notification's intent was cancelled)");
			}
			return true;
		}
		if (target.isEmpty()) System.out.println("  (no notification)");
		return target.isEmpty();
	}

	/** Runs the services the app started: an IntentService handles its intent, as on its worker thread. */
	private static void services(Application app) {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			try {
				Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().get();
				if (service instanceof IntentService) ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
				else service.onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				System.out.println("  (no service class " + intent.getComponent().getClassName() + ")");
			}
		}
	}

	private void back() {
		List<Dialog> dialogs = dialogs();
		if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onBackPressed();
		else activities.peek().get().onBackPressed();
	}

	private void pass(long millis) throws InterruptedException {
		boolean calling = Operator.calling;
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			ring();
			follow(RuntimeEnvironment.getApplication());
		}
		if (calling) Operator.call(RuntimeEnvironment.getApplication(), null);
	}

	/** Fires the alarms whose time has come, as the device's alarm service does. */
	private static void ring() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
		}
	}

	/** The device's GPS reports a fix at the latitude and longitude given, stamped with the device's clocks. */
	private static void locate(String[] where) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(Double.parseDouble(where[0]));
		here.setLongitude(Double.parseDouble(where[1]));
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	/** The contacts app answers the open picker with the phone book's data row of the name. */
	private void pick(String name) {
		Activity top = activities.peek().get();
		Cursor rows = top.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		while (rows.moveToNext()) {
			if (!rows.getString(rows.getColumnIndex("display_name")).equalsIgnoreCase(name)) continue;
			for (ShadowActivity.IntentForResult started; (started = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
				if (!Intent.ACTION_PICK.equals(started.intent.getAction())) continue;
				shadowOf(top).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, rows.getLong(0))));
				return;
			}
			System.out.println("  (no contact picker is open)");
			return;
		}
		System.out.println("  (no contact \"" + name + "\" in the phone book)");
	}

	/** Turns the shown wheel by the items given, as a finger does. */
	private void scroll(String[] wheel) {
		for (View root : roots()) {
			View view = find(root, wheel[0], true);
			if (view instanceof AbstractWheel) {
				((AbstractWheel) view).scroll(Integer.parseInt(wheel[1]), 0);
				return;
			}
		}
		System.out.println("  (no wheel \"" + wheel[0] + "\" on the screen)");
	}

	/** Runs the app until no server request is open, no other thread works, no speech plays and its screen (top activity and texts) has stood still for two seconds. */
	private void settle() throws Exception {
		String last = null;
		for (int i = 0, still = 0; i < 600 && still < 20 && !activities.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			follow(RuntimeEnvironment.getApplication());
			// a ticking clock (the OTP countdown) changes only digits: it does not keep the screen moving
			String now = (activities.peek() + screen()).replaceAll("\\d", "0");
			boolean busy = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 || !Speaker.playing.isEmpty() || working();
			still = now.equals(last) && !busy ? still + 1 : 0;
			last = now;
		}
	}

	/** FLAG_ACTIVITY_CLEAR_TOP: the activity of that class in the stack and those above it finish. */
	private void clearTop(String type) {
		if (activities.stream().noneMatch(controller -> controller.get().getClass().getName().equals(type))) return;
		for (ActivityController<? extends Activity> controller : activities) {
			controller.get().finish();
			if (controller.get().getClass().getName().equals(type)) return;
		}
	}

	/** Whether another thread of the app or the stand-in server runs or reads (a selector waiting for connections does not). */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = thread.getValue();
			if (thread.getKey() != Thread.currentThread() && !thread.getKey().isDaemon() && thread.getKey().getState() == Thread.State.RUNNABLE
					&& stack.length > 0 && !stack[0].getMethodName().equals("wait")) return true;
		}
		return false;
	}

	/** Opens the activities the app started and closes the finished ones; other apps' intents are shown. */
	private void follow(Application app) {
		radio(app);
		services(app);
		notifications(app);
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			ComponentName component = next.getComponent() != null ? next.getComponent() : next.resolveActivity(app.getPackageManager());
			if (component != null && component.getPackageName().equals(app.getPackageName())) {
				Integer request = activities.isEmpty() ? null : requestCode(activities.peek().get(), next);
				if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) clearTop(component.getClassName());
				open(next.setComponent(component));
				if (request != null) requests.put(activities.peek(), request);
			} else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
				asked = next;
				asker = activities.peek().get();
				System.out.println("  (asks for " + String.join(", ", next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ")");
			} else {
				System.out.println("  (opens " + next.getAction() + " " + (next.getData() != null ? next.getData() : "") + ")");
				if (Intent.ACTION_CALL.equals(next.getAction())) Operator.call(app, next.getData().getSchemeSpecificPart());
			}
		}
		for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
			if (!controller.get().isFinishing()) continue;
			boolean top = controller == activities.peek();
			activities.remove(controller);
			if (top) controller.pause().stop();
			controller.destroy();
			Integer request = requests.remove(controller);
			if (top && !activities.isEmpty()) {
				ShadowActivity finished = shadowOf(controller.get());
				if (request != null) shadowOf(activities.peek().get()).callOnActivityResult(request, finished.getResultCode(), finished.getResultIntent());
				activities.peek().restart().resume();
			}
		}
		// an activity started by one that then finished (the splash opening the main screen) opens, as on a phone
		if (shadowOf(app).peekNextStartedActivity() != null) follow(app);
	}

	/** The radio: prints each SMS the app sent and answers its "sent" PendingIntent with RESULT_OK. */
	private static void radio(Application app) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		if (sent == null) return;
		sms.clearLastSentTextMessageParams();
		System.out.println("  (sends SMS to " + sent.getDestinationAddress() + ") " + sent.getText());
		try {
			if (sent.getSentIntent() != null) sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		} catch (PendingIntent.CanceledException e) {
			System.out.println("  (the \"sent\" intent was cancelled)");
		}
	}

	/**
	 * The request code when the starter started the intent for a result, else null. A start from another thread is
	 * recorded before its request code, so the code is looked for again until it appears.
	 */
	private static Integer requestCode(Activity starter, Intent intent) {
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.yield()) {
			for (ShadowActivity.IntentForResult started; (started = shadowOf(starter).getNextStartedActivityForResult()) != null; ) {
				if (started.intent.filterEquals(intent)) return started.requestCode;
			}
		}
		return null;
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!activities.isEmpty()) activities.peek().pause().stop();
			activities.push(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			System.out.println("  (no activity class " + intent.getComponent().getClassName() + ")");
		}
	}

	private void print() {
		System.out.print(screen());
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast) {
			shownToast = toast;
			System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
		}
		if (activities.isEmpty()) System.out.println("  (the app has closed)");
		System.out.flush();
	}

	/** The texts of the top activity's window and its dialogs, in order. */
	private String screen() {
		StringBuilder out = new StringBuilder();
		for (View root : roots()) texts(root, out);
		return out.toString();
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		if (activities.isEmpty()) return roots;
		roots.add(activities.peek().get().getWindow().getDecorView());
		for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
		return roots;
	}

	/** The dialogs shown over the top activity, the latest last. */
	private List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<>();
		Activity top = activities.peek().get();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context context = dialog.getContext();
			while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
			if (dialog.isShowing() && (context == top || dialog.getOwnerActivity() == top)) dialogs.add(dialog);
		}
		return dialogs;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && !((TextView) view).getText().toString().isBlank()) {
			out.append("  ").append(((TextView) view).getText().toString().trim().replace("\n", " / ")).append('\n');
		}
		GoogleMap map = GoogleMap.shownBy(view);
		if (map != null) for (String shown : map.shows()) out.append("  (map) ").append(shown).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Robolectric's audio track plays nothing; this one reaches the marker once the audio up to it has played. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		static final Set<Speaker> playing = ConcurrentHashMap.newKeySet();
		@RealObject private AudioTrack track;
		private final Handler main = new Handler(Looper.getMainLooper());
		private final Runnable reached = () -> {
			playing.remove(this);
			ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
					ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, 3),
					ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
		};

		@Implementation
		protected int native_set_marker_pos(int marker) {
			main.removeCallbacks(reached);
			playing.remove(this);
			if (marker > 0 && playing.add(this)) main.postDelayed(reached, marker * 1000L / track.getSampleRate());
			return 0;
		}
	}

	/** Prints each text the app sends to speech, then sends it. */
	@Implements(className = "com.galvevan.assistant.AudioStreamPlayer")
	public static class Voice {
		@RealObject private Object player;

		@Implementation
		protected void play(String text) {
			System.out.println("  (says) " + text);
			reflector(Player.class, player).play(text);
		}

		@ForType(className = "com.galvevan.assistant.AudioStreamPlayer")
		interface Player {
			@Direct
			void play(String text);
		}
	}

	/** The operator and network of -Dmobilasistan.operator=NAME,MCCMNC; unset, Robolectric's. */
	@Implements(TelephonyManager.class)
	public static class Operator extends ShadowTelephonyManager {
		static final String[] SETTING = System.getProperty("mobilasistan.operator", "").split(",");

		/** The device is on a mobile connection of the operator. */
		static void connect(Application app) {
			if (SETTING[0].isEmpty()) return;
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
			ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
			connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
			connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			connectivity.setActiveNetworkInfo(mobile);
		}

		private static NetworkInfo offline;
		private static final ProxySelector NETWORK = ProxySelector.getDefault();

		/** Without a network each connection goes to a proxy where nothing listens (port 1), so it fails. */
		private static final ProxySelector NO_NETWORK = new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {}
		};

		/** The connection goes or comes back, with the connectivity broadcast; while it is gone the app's connections fail. */
		static void online(Application app, boolean on) {
			ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo active = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (on == (active != null)) return;
			if (!on) offline = active;
			connectivity.setActiveNetworkInfo(on ? offline : null);
			ProxySelector.setDefault(on ? NETWORK : NO_NETWORK);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
		}

		private static boolean calling;

		/** The call to the number goes off hook, or (null) the call in progress ends; the listeners hear it, then PHONE_STATE goes out. */
		static void call(Application app, String number) {
			if (number == null && !calling) return;
			calling = number != null;
			System.out.println("  (" + (calling ? "the call to " + number + " goes off hook" : "the call ends") + ")");
			ShadowLog.clear();
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(calling ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE, number);
			logs();
			broadcast(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, calling ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE), Manifest.permission.READ_PHONE_STATE);
		}

		@Implementation
		protected String getNetworkOperatorName() {
			return SETTING[0].isEmpty() ? super.getNetworkOperatorName() : SETTING[0].trim();
		}

		@Implementation
		protected String getNetworkOperator() {
			return SETTING.length < 2 ? super.getNetworkOperator() : SETTING[1].trim();
		}
	}

	/** The home screen: it shows the app's widget with the views the widget hands to its provider's name. */
	@Implements(AppWidgetManager.class)
	public static class Home extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}

		/** Puts the widget the manifest declares on the home screen, prints its texts and taps its mic button. */
		static void widget(Application app) throws Exception {
			Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
			for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
				XmlResourceParser info = receiver.activityInfo.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
				while (info.next() != XmlResourceParser.START_TAG) continue;
				int layout = app.getResources().obtainAttributes(info, new int[] {android.R.attr.initialLayout}).getResourceId(0, 0);
				ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
				View widget = home.getViewFor(home.createWidget(Class.forName(receiver.activityInfo.name).asSubclass(AppWidgetProvider.class), layout));
				StringBuilder texts = new StringBuilder();
				texts(widget, texts);
				System.out.print(texts.toString().replace("  ", "  (widget) "));
				View mic = find(widget, "micbutton", true);
				if (mic != null) click(mic);
				return;
			}
			System.out.println("  (the manifest names no widget)");
		}
	}

	/** The device's contacts: one row per name and number, whatever is asked. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] {"_id", "contact_id", "display_name", "data1", "has_phone_number"});
			String file = System.getProperty("mobilasistan.contacts");
			try {
				int id = 0;
				for (String line : file == null ? List.<String>of() : Files.readAllLines(Paths.get(file))) {
					String[] contact = line.split("\t");
					if (contact.length == 2) rows.addRow(new Object[] {++id, id, contact[0].trim(), contact[1].trim(), 1});
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return uri.getPath().matches("/data/\\d+") ? picked(rows, ContentUris.parseId(uri), projection) : rows;
		}

		/** The row a pick answered (data/ID) alone, in the columns asked. */
		private static Cursor picked(Cursor rows, long id, String[] projection) {
			MatrixCursor row = new MatrixCursor(projection);
			while (rows.moveToNext()) {
				if (rows.getLong(0) != id) continue;
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) values[i] = rows.getString(rows.getColumnIndexOrThrow(projection[i]));
				row.addRow(values);
			}
			return row;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** An in-memory database: a Uri's first path segment names the table, a second one the row's _id. */
	public static class Tables extends ContentProvider {
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		private static String where(Uri uri, String selection) {
			return uri.getPathSegments().size() > 1 ? "_id=?" : selection;
		}

		private static String[] args(Uri uri, String[] args) {
			return uri.getPathSegments().size() > 1 ? new String[] {uri.getLastPathSegment()} : args;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args(uri, args), null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args(uri, args));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(uri.getPathSegments().get(0), where(uri, selection), args(uri, args));
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
	}

	/** The device's SMS inbox (sms/inbox) and call log (call_log/calls), from the files the settings name. */
	public static class Inbox extends Tables {
		@Override
		public boolean onCreate() {
			load("inbox", "mobilasistan.sms", "address", "body", "read");
			load("calls", "mobilasistan.calls", "number", "type", "new");
			return true;
		}

		/** One row a line, its columns TAB-separated; the first line is the newest. */
		private void load(String table, String setting, String... columns) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, date INTEGER, " + String.join(", ", columns) + ")");
			String file = System.getProperty(setting);
			try {
				List<String> lines = file == null ? List.<String>of() : Files.readAllLines(Paths.get(file));
				for (int i = 0; i < lines.size(); i++) {
					String[] row = lines.get(i).split("\t");
					if (row.length != columns.length) continue;
					ContentValues values = new ContentValues();
					values.put("date", -i);
					for (int c = 0; c < columns.length; c++) values.put(columns[c], row[c].trim());
					db.insert(table, null, values);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The device's calendar: one visible, writable, primary calendar and the events, reminders and attendees written to it. */
	public static class Diary extends Tables {
		@Override
		public boolean onCreate() {
			db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, calendar_access_level INTEGER, isPrimary INTEGER)");
			db.execSQL("INSERT INTO calendars VALUES (?, ?, ?, ?)", new Object[] {1, 1, CalendarContract.Calendars.CAL_ACCESS_OWNER, 1});
			db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER, title TEXT, eventLocation TEXT, description TEXT, eventTimezone TEXT)");
			db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
			db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT, attendeeType INTEGER)");
			return true;
		}
	}

	private static String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}
}
