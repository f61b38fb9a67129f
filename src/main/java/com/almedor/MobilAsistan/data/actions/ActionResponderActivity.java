/*
 * Contract between actions and the screen hosting them. Actions use it for speech announcements,
 * recognition, contact picking, calls, sound playback and button state. They also reach Android
 * services, resources, preferences and the alarm store through it, without depending on a concrete
 * activity. The methods in the lower group have the same signatures as Activity and Context
 * methods, so an activity subclass can satisfy them with the methods it inherits.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.BaseActivity;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.PlaybackListener;
import com.almedor.MobilAsistan.data.alarm.db.AlarmDataSource;

public interface ActionResponderActivity
{
    /**
     * Request codes for activity results. As interface fields they are implicitly public static
     * final, and all six values differ so a result handler can tell them apart.
     */
    public int SYSABEX_LOGIN_REQUEST = 100;
    public int SYSABEX_LOGOUT_REQUEST = 200;
    public int PICK_CONTACT_REQUEST = 1;
    public int VOICE_RECOGNITION_REQUEST = 2;
    public int SET_ALARM_REQUEST = 3;
    public int TWITTER_LOGIN_REQUEST = 140;

    void setHeadline(final String text);

    void recognizeGivenText(final String text);

    void runRandomRecommendationAction(final String text);

    void Anounce(final String text);

    void AnounceText(String text);

    void AnounceText(final String text, AnounceListener listener);

    void AnounceTextOverHttp(final String text, AnounceListener listener);

    void cancelAnounce();

    void selectContact(ContactSelectionListener listener);

    void call(String number);

    void playSound(final String soundFile, PlaybackListener listener);

    void cancelCall();

    void openHelp(boolean goToMainPage);

    void cancelAnounce(AnounceListener listener);

    void cancelAnounce(boolean resetButtonState);

    void openMicrophoneAgain(boolean reopenMicrophone);

    void setMyButtonState(ButtonState buttonState);

    void resetWithCancel();

    void cancelCallWitoutResetingUI();

    //////Android interfaces
    Context getContext();

    Resources getActivityResources();

    SharedPreferences getSharedPreferences(String key, int mode);

    void runOnUiThread(Runnable runnable);

    BaseActivity getActivity();

    String getString(int resId);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Object getSystemService(String name);

    View inflate(int resource, ViewGroup parent);

    /**
     * Returns the alarm table store. AlarmDataSource opens and closes the database on each call,
     * so one instance can serve repeated calls.
     */
    AlarmDataSource getAlarmDataSource();
}
