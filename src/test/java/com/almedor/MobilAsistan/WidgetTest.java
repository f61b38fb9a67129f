package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.speech.RecognitionService;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget's mic button, tapped as the launcher shows it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    @Test
    public void micButtonOpensTheMainScreenListening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.example.speech";
        recognizer.serviceInfo.name = "com.example.speech.Recognizer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(Widget.class, R.layout.main);
        // Widget updates its views through its ComponentName, which Robolectric's widget host does not take:
        // hand the views it built to the widget as the home screen would.
        AppWidgetManager.getInstance(app).updateAppWidget(id, Widget.remoteViews);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.micbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("com.almedor.MobilAsistan.OpenMicInitially", false));

        // The extra opens the mic as the start sound ends, in onCreate: the start's answer, which opens it too, comes later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).create().get();
        assertEquals(ButtonState.WAITING_FOR_RECORD, main.buttonState);
    }
}
