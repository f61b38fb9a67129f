/*
 * Hosts the voice assistant's main screen and routes every input through it. Typed, spoken or
 * help-panel text reaches processInput, which answers a pending command listener or yes/no
 * question first and otherwise sends the text to ApiRequestTask. The server's reply returns
 * through the VoiceHost callbacks (processResponse, dispatchEvent, confirmOperation and others),
 * and most of them schedule a timer task TASK_DELAY later that builds the matching view. View
 * fields are filled by bindViews. Shared state such as buttonState, pendingQuestion and the
 * announce listener is read and changed by the helper tasks and listeners that receive this
 * activity.
 */
package com.almedor.MobilAsistan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almedor.MobilAsistan.data.actions.ActionResponderActivity;
import com.almedor.MobilAsistan.data.actions.ContactSelectionListener;
import com.almedor.MobilAsistan.data.actions.ErrorAction;
import com.almedor.MobilAsistan.data.actions.ExchangeList;
import com.almedor.MobilAsistan.data.actions.Help;
import com.almedor.MobilAsistan.data.actions.ListAction;
import com.almedor.MobilAsistan.data.actions.ListAlarms;
import com.almedor.MobilAsistan.data.actions.ListMoviesAction;
import com.almedor.MobilAsistan.data.actions.ListNewsAction;
import com.almedor.MobilAsistan.data.actions.RandomRecommendationAction;
import com.almedor.MobilAsistan.data.alarm.db.AlarmDataSource;
import com.almedor.MobilAsistan.login.LoginHelper;
import com.almedor.MobilAsistan.login.LoginProvider;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionRequest;
import com.almedor.MobilAsistan.util.LocationHelper;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.NetworkUtil;
import com.almedor.MobilAsistan.util.Tracking;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.DialogState;
import com.galvevan.assistant.SpeechListener;
import com.galvevan.assistant.VoiceHost;
import com.galvevan.assistant.VoiceManager;
import com.galvevan.assistant.WeatherListener;
import com.galvevan.assistant.WeatherTask;
import com.galvevan.views.PinProgressButton;
import com.galvevan.views.ProgressController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.matriksdata.view.controls.AuthCallback;
import com.matriksdata.view.controls.FacebookLoginListener;
import com.matriksdata.view.controls.FacebookProfileListener;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import app.rating.RatingPrompt;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The main screen: the mic, the results container, the help panel and the host of the voice
 * pipeline (VoiceHost). Views are touched on the UI thread only; callers on other threads go
 * through runOnUiThread.
 */
public class MainActivity extends BaseActivity implements VoiceHost, ActionResponderActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
     * older instance being destroyed does not wipe a newer one.
     */
    public static MainActivity instance;
    public static boolean newsReadingCancelled;

    /** Delay of the timer tasks that hand a reply on to the UI thread. */
    private static final long TASK_DELAY = 100;
    /** Unclear answers to a yes/no question before it counts as "no". */
    private static final int MAX_QUESTION_RETRIES = 2;
    /**
     * The delay that hideHelpPanel hands to DelayedHelpCloseRunnable; tapped help rows close with
     * delay 0 instead.
     */
    private static final long HELP_CLOSE_DELAY = 200;
    /**
     * Milliseconds between call() and the dial intent; cancelCallWitoutResetingUI can stop the
     * call within this window.
     */
    private static final long CALL_DELAY = 3000;

    // views
    LinearLayout container;
    View micButton;
    View loadingIndicator;
    View cancelButton;
    ImageView settingsButton;
    TextView headline;
    ViewGroup helpContainer;
    CompoundButton settingsToggle;
    View flagImage;
    ImageView soundButton;
    ImageView soundButtonCollapsed;
    TransitionManager transitionScene;
    /**
     * Both scenes are built on sceneRoot; onCreate enters expandedScene, which is why expanded
     * starts out true.
     */
    Scene collapsedScene;
    Scene expandedScene;
    /**
     * Non-null only while the waiting view exists; showDataLoading uses it to avoid a second copy,
     * and hideDataLoading uses it to remove the view.
     */
    private View dataLoadingView;

    // state
    public ConfirmationCallback pendingQuestion;
    /**
     * Takes precedence over pendingQuestion in processInput; recognizeGivenText clears both, so
     * text given from help starts a fresh command.
     */
    public ListAlarms.SimpleCommandListener pendingCommandListener;
    String lastCommand;
    String lastText;
    String lastDescription;
    public boolean muted;
    /**
     * setMyButtonState writes this at once on the caller's thread, while the matching view change
     * is posted to the UI thread.
     */
    ButtonState buttonState = ButtonState.NONE;
    /**
     * The listener of the announcement in progress; addAnnounceListener sets it, and
     * removeAnnounceListener clears it only when that same listener ends.
     */
    AnounceListener anounceListener;
    SpeechRecognizer speechRecognizer;
    boolean listening;
    boolean welcomePlaying;
    boolean jsonPending;
    /**
     * handleExtras sets this and pendingRestart together when the intent carries the
     * OpenMicInitially extra.
     */
    boolean openMicInitially;
    boolean pendingRestart;
    /**
     * True once the help screen has opened; FlagClickListener uses it to choose between closing
     * help and opening it.
     */
    boolean showSettings;
    /**
     * Cleared when the flag is tapped; while it is false, bindViews hides the flag image again in
     * freshly found views.
     */
    boolean showFlag = true;
    /**
     * True while the expanded scene is shown; processCommand collapses it and showGreeting expands
     * it again, each only when needed.
     */
    boolean expanded = true;
    public boolean speechEnded;
    FacebookLoginListener facebookLoginListener;
    FacebookProfileListener facebookProfileListener;
    AuthCallback authCallback;

    /**
     * Reported by isBusy; only setBusy changes it.
     */
    private boolean busy;
    /**
     * The timer of the pending call; each call() cancels the previous one first, so at most one
     * dial is pending.
     */
    private Timer callTimer;
    /**
     * Set by selectContact and cleared when the pick result arrives, so each result reaches its
     * listener once.
     */
    private ContactSelectionListener contactSelectionListener;
    private CallbackManager callbackManager;
    private ProfileChangeTracker profileTracker;
    private TwitterAuthClient twitterAuthClient;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Released before each new sound in playSound and again in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Tracking.onAppCreate();
        Tracking.onApplicationStart(getIntent(), this);
        setContentView(R.layout.activity_main);

        // The scenes are built from views of the content layout, so setContentView must come
        // first.
        ViewGroup sceneRoot = (ViewGroup) findViewById(R.id.sceneRoot);
        expandedScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_expanded, this);
        collapsedScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_collapsed, this);
        transitionScene = new TransitionManager();
        // Entering the expanded scene puts its views into sceneRoot; bindViews has to follow,
        // because its lookups and listener setup need those views.
        expandedScene.enter();
        bindViews();

        ApiRequestTask.initialize(this);
        createRecognizer();

        callbackManager = CallbackManager.Factory.create();
        // Login results reach this callback through callbackManager, which onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        profileTracker = new ProfileChangeTracker(this);
        twitterAuthClient = new TwitterAuthClient();

        // Extras are read only after the views exist, because the listAlarms case posts to
        // container.
        handleExtras(getIntent());
        runOnUiThread(new PlaySoundRunnable(this, !muted));
        // The start: the server answers an empty text with the getBeginning lists (DataLoadListener).
        HashMap<String, String> start = new HashMap<>();
        start.put("text", "");
        new ApiRequestTask(start, this, false).execute();
        RatingPrompt.appLaunched(this);
        AppUpdateListener.check(this);
    }

    private void createRecognizer() {
        // Any earlier recognizer is destroyed before a new one is made, so rebuilding after a busy
        // error leaves one instance with the listener attached.
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent without extras does nothing; the two extras below are handled independently.
        if (extras == null)
            return;
        if (extras.getBoolean("com.almedor.MobilAsistan.OpenMicInitially", false)) {
            openMicInitially = true;
            pendingRestart = true;
            // WidgetErrorTask is posted when the connection type is empty or the device has no
            // speech recognition service.
            if (NetworkUtil.getConnectionType().equals("") || !SpeechRecognizer.isRecognitionAvailable(this))
                runOnUiThread(new WidgetErrorTask(this));
        }
        if (extras.getBoolean("fromAlarmActivity", false)) {
            String action = extras.getString("action");
            if ("listAlarms".equals(action)) {
                // Posted: the start's greeting clears the container first.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        new ListAlarms(MainActivity.this).inflate(container);
                    }
                });
            } else if ("greetingAfterAlarm".equals(action)) {
                // For greetingAfterAlarm, the UI refresh runs TASK_DELAY later from a timer
                // thread.
                new Timer().schedule(new UiRefreshTask(this), TASK_DELAY);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracking.onActivityStart(this, "MainActivity", getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause, so no receiver
        // stays registered while paused.
        connectivityReceiver = new ConnectivityReceiver(new WeakReference<>(this));
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        // Speech stops on pause and the mic state returns to NONE.
        cancelAnounce(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tracking.onActivityEnd(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer, profile tracker, player and shared progress animation before
        // super.onDestroy, which runs last.
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        if (profileTracker != null)
            profileTracker.stopTracking();
        if (mediaPlayer != null)
            mediaPlayer.release();
        ProgressController.getInstance().cancel();
        if (instance == this)
            instance = null;
        Tracking.onApplicationEnd();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the login callback manager first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_LOGIN_REQUEST) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == PICK_CONTACT_REQUEST && contactSelectionListener != null) {
            // The listener is taken and cleared before the query, so a second result cannot reach
            // it.
            ContactSelectionListener listener = contactSelectionListener;
            contactSelectionListener = null;
            String number = null;
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // Reads the first row's phone number from the picked contact; a cancelled pick,
                // missing data or an empty cursor leaves number null.
                Cursor cursor = getContentResolver().query(data.getData(),
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        number = cursor.getString(0);
                    cursor.close();
                }
            }
            // Success gets the number; otherwise the error text names the listener's nickname.
            if (number != null)
                listener.onSelectionSuccessfull(number);
            else
                listener.onSelectionError(listener.getNickname() + " için bir numara seçilmedi.");
        }
    }

    /** Finds the views (again after a scene change) and attaches their listeners. */
    void bindViews() {
        container = (LinearLayout) findViewById(R.id.container);
        micButton = findViewById(R.id.micButton);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        cancelButton = findViewById(R.id.cancelButton);
        settingsButton = (ImageView) findViewById(R.id.settingsButton);
        headline = (TextView) findViewById(R.id.headline);
        helpContainer = (ViewGroup) findViewById(R.id.helpContainer);
        settingsToggle = (CompoundButton) findViewById(R.id.settingsToggle);
        flagImage = findViewById(R.id.flagImage);
        soundButton = (ImageView) findViewById(R.id.soundButton);
        soundButtonCollapsed = (ImageView) findViewById(R.id.soundButtonCollapsed);
        // Applies the dismissed state to the freshly found view, so a flag hidden earlier stays
        // hidden in new views.
        if (!showFlag && flagImage != null)
            flagImage.setVisibility(View.GONE);

        refreshLayoutUi();
        cancelButton.setOnClickListener(new ClearViewClickListener(this));
        settingsButton.setOnClickListener(new SettingsButtonClickListener(this));
        // flagImage may be missing from a layout, so it is checked; the other views are used
        // directly and must exist in every scene layout.
        if (flagImage != null)
            flagImage.setOnClickListener(new FlagClickListener(this));
        settingsToggle.setOnCheckedChangeListener(new SettingsToggleListener(this));
        soundButton.setOnClickListener(new SoundToggleClickListener(this));
        soundButtonCollapsed.setOnClickListener(new CollapsedSoundToggleClickListener(this));
        // Sets the sound icon at once for the current muted state.
        new SoundIconUpdater(this, soundButton).run();
    }

    /** The mic runs StateHandlerTask with RECORD_AUDIO, and asks for it without. */
    void refreshLayoutUi() {
        // Checked on each refresh, so after permission is granted the next call swaps in the
        // direct StateHandlerTask listener.
        if (hasMicPermission()) {
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StateHandlerTask(MainActivity.this).run();
                }
            });
        } else {
            micButton.setOnClickListener(new MicPermissionClickListener(this));
        }
    }

    private boolean hasMicPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    // ---------------------------------------------------------------- mic and button state

    @Override
    public void setMyButtonState(final ButtonState state) {
        // Set before posting, so getButtonState returns the new value even before the view update
        // runs.
        buttonState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The mic animates only in RECORD and is selected in every state except NONE.
                showAnimation(state == ButtonState.RECORD);
                if (micButton != null)
                    micButton.setSelected(state != ButtonState.NONE);
            }
        });
    }

    public ButtonState getButtonState() {
        return buttonState;
    }

    public void refreshMicState() {
        runOnUiThread(new ButtonStateRunnable(this));
    }

    void showMicButton(boolean ready) {
        // The button is enabled whatever ready is; ready only decides whether the loading
        // indicator is hidden.
        if (micButton != null)
            micButton.setEnabled(true);
        if (ready && loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);
    }

    void hideLoadingIndicator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.setVisibility(View.GONE);
            }
        });
    }

    void showAnimation(boolean on) {
        if (micButton != null)
            micButton.setActivated(on);
    }

    void updateCallUi() {
        // Touches views directly, so callers must already be on the UI thread.
        micButton.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
    }

    void onSpeechStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without RECORD_AUDIO, the mic is reset and the permission flow runs instead of
                // listening.
                if (!hasMicPermission()) {
                    setMyButtonState(ButtonState.NONE);
                    micButton.setVisibility(View.VISIBLE);
                    new MicPermissionClickListener(MainActivity.this).onClick(micButton);
                    return;
                }
                // An active announcement is stopped before the progress view appears and listening
                // starts.
                if (VoiceManager.isVoiceActive())
                    cancelAnounce(false);
                new ShowProgressTask(MainActivity.this).run();
                setMyButtonState(ButtonState.WAITING_FOR_RECORD);
                // Free-form recognition in Turkish (tr-TR), with this package as the caller.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                // SpeechRecognizer must be called on the main thread, which is why the whole start
                // is posted with runOnUiThread.
                speechRecognizer.startListening(intent);
            }
        });
    }

    public void startListening() {
        // continueConversation, refreshView, startRecognition, openMicrophoneAgain(true) and
        // setRecognitionActive(true) all end here in MicResetRunnable.
        runOnUiThread(new MicResetRunnable(this));
    }

    void continueConversation() {
        startListening();
    }

    void refreshView() {
        startListening();
    }

    public void setRecognitionActive(boolean on) {
        if (on) {
            startListening();
        } else {
            refreshMicState();
            setMyButtonState(ButtonState.NONE);
        }
    }

    void handleSpeechError(final int code) {
        // The button is reset for every code; network and server errors also show try again, and a
        // busy recognizer is destroyed and recreated on the UI thread.
        runOnUiThread(new ResetButtonTask(this));
        if (code == SpeechRecognizer.ERROR_NETWORK || code == SpeechRecognizer.ERROR_SERVER) {
            runOnUiThread(new ShowTryAgainRunnable(this));
        } else if (code == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createRecognizer();
                }
            });
        }
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    // ---------------------------------------------------------------- text and display

    @Override
    public void setHeadline(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headline.setText(text);
            }
        });
    }

    void showCancelButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelButton.setVisibility(View.VISIBLE);
            }
        });
    }

    void hideCancelButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelButton.setVisibility(View.GONE);
            }
        });
    }

    /** Adds the "waiting for reply" view, a PinProgressButton that ProgressController runs. */
    public void showDataLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns early when the view is already in container, so repeated calls show one
                // indicator.
                if (dataLoadingView != null && dataLoadingView.getParent() == container)
                    return;
                // Inflated without attaching (null parent), then added to container, and its
                // progress button is handed to the shared ProgressController.
                dataLoadingView = inflate(R.layout.data_loading, null);
                container.addView(dataLoadingView);
                ProgressController.getInstance().start((PinProgressButton) dataLoadingView.findViewById(R.id.dataLoadingProgress));
            }
        });
    }

    public void hideDataLoading(final String from) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when no view is shown; from only labels the log line, such as
                // "resetToIdle".
                if (dataLoadingView == null)
                    return;
                Logger.logTagged("[DataLoading]", "hide: " + from);
                ProgressController.getInstance().cancel();
                // Removed from whatever parent currently holds it.
                if (dataLoadingView.getParent() != null)
                    ((ViewGroup) dataLoadingView.getParent()).removeView(dataLoadingView);
                dataLoadingView = null;
            }
        });
    }

    public void showLoadingText(final String text) {
        // The text is handled as a command, with the same clearing and request as a spoken one.
        processCommand(text);
    }

    void showGreeting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns to the expanded scene if collapsed, then empties the results and shows
                // the default headline.
                if (!expanded) {
                    expanded = true;
                    // expanded is set before ShrinkRunnable runs; the runnable gets false here,
                    // while processCommand passes true when it collapses.
                    new ShrinkRunnable(MainActivity.this, false).run();
                }
                container.removeAllViews();
                headline.setText(getString(R.string.what_can_i_do_headline));
            }
        });
    }

    public void resetToIdle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Back to idle: state NONE, no waiting view or cancel button, loading hidden and
                // mic visible.
                setMyButtonState(ButtonState.NONE);
                hideDataLoading("resetToIdle");
                hideCancelButton();
                loadingIndicator.setVisibility(View.GONE);
                micButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void resetWithCancel() {
        // Output and the current request are stopped before state is cleared and the UI reset.
        cancelAnounce(false);
        ApiRequestTask.cancelCurrent();
        new ClearStateTask(this).run();
        resetToIdle();
    }

    @Override
    public void runRandomRecommendationAction(final String exceptionTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RandomRecommendationAction(MainActivity.this, exceptionTitle).inflate(container);
            }
        });
    }

    void showJsonResults(JsonArray first, JsonArray second) {
        new Timer().schedule(new ShowNotificationTask(this, first, second), TASK_DELAY);
    }

    void showMcDonaldsOrderPrompt() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(getString(R.string.main_order_prompt))
                        .setPositiveButton(getString(R.string.main_yes), new BigMacDialogListener(MainActivity.this))
                        .setNegativeButton(getString(R.string.main_no), new DismissDialogListener(MainActivity.this))
                        .show();
            }
        });
    }

    void checkConnectivity() {
        // An empty connection type shows a dialog that cannot be cancelled; its only button goes
        // to ExitAppDialogListener.
        if (NetworkUtil.getConnectionType().equals("")) {
            Tracking.onNoConnection();
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.main_no_connection))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.main_ok), new ExitAppDialogListener(this))
                    .show();
        }
    }

    // ---------------------------------------------------------------- help and settings panel

    void openHelpScreen() {
        // Set on the caller's thread before the posted view work, so FlagClickListener sees the
        // panel as open at once.
        showSettings = true;
        // The two posts run in order on the UI thread: ResetViewRunnable first, then the panel is
        // rebuilt.
        runOnUiThread(new ResetViewRunnable(this));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsToggle.setVisibility(View.VISIBLE);
                settingsToggle.setChecked(false);
                helpContainer.removeAllViews();
                // The categories are built once and kept in the static field for later openings.
                if (Help.categories == null)
                    Help.categories = Help.buildAllCategories();
                // One row per item across all categories, in order; the panel is emptied first, so
                // reopening does not duplicate rows.
                for (Help.HelpCategory category : Help.categories) {
                    for (final Help.HelpItem item : category.getItems()) {
                        View row = inflate(R.layout.help_item, null);
                        ((TextView) row.findViewById(R.id.helpItemTitle)).setText(item.getTitle());
                        ((TextView) row.findViewById(R.id.helpItemContent)).setText(item.getContent());
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tapped row closes the panel with no delay and runs the item's
                                // command as given text.
                                new HelpCloseRunnable(new DelayedHelpCloseRunnable(MainActivity.this, 0)).run();
                                recognizeGivenText(item.getCommand());
                            }
                        });
                        helpContainer.addView(row);
                    }
                }
            }
        });
    }

    @Override
    public void openHelp(boolean goToMainPage) {
        if (goToMainPage)
            showGreeting();
        openHelpScreen();
    }

    void hideHelpPanel() {
        runOnUiThread(new DelayedHelpCloseRunnable(this, HELP_CLOSE_DELAY));
    }

    public void enableSettingsToggle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsToggle.setVisibility(View.VISIBLE);
                settingsToggle.setEnabled(true);
            }
        });
    }

    public void showForceLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginHelper.startLogin(MainActivity.this, LoginProvider.genericLogin(), null);
            }
        });
    }

    // ---------------------------------------------------------------- speech output

    @Override
    public void Anounce(String text) {
        // Every announce variant ends in AnounceTextOverHttp; with a null listener no one is told
        // when speech ends.
        AnounceTextOverHttp(text, null);
    }

    @Override
    public void AnounceText(String text) {
        AnounceTextOverHttp(text, null);
    }

    @Override
    public void AnounceText(String text, AnounceListener listener) {
        AnounceTextOverHttp(text, listener);
    }

    @Override
    public void AnounceTextOverHttp(String text, AnounceListener listener) {
        // Each utterance gets its own VoiceManager, bound to the listener passed in.
        new VoiceManager(this, listener).speak(text, false, true);
    }

    @Override
    public void cancelAnounce() {
        SpeechListener.stopSpeaking(false);
    }

    @Override
    public void cancelAnounce(boolean resetButtonState) {
        SpeechListener.stopSpeaking(false);
        if (resetButtonState)
            setMyButtonState(ButtonState.NONE);
    }

    @Override
    public void cancelAnounce(AnounceListener listener) {
        SpeechListener.stopSpeaking(false);
        // Speech stops first; then the listener's finish is posted to the UI thread.
        runOnUiThread(new AnounceFinishTask(this, listener));
    }

    @Override
    public void playSound(String soundFile, final PlaybackListener listener) {
        try {
            // Only one player exists at a time; the previous one is released before the next asset
            // is loaded.
            if (mediaPlayer != null)
                mediaPlayer.release();
            AssetFileDescriptor fd = getAssets().openFd(soundFile);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The caller closes the descriptor; setDataSource has already taken its offset and
            // length.
            fd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null)
                        listener.playDone();
                }
            });
            // prepare is synchronous, so start can follow directly; the completion listener is
            // attached before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (listener != null)
                listener.playStart();
        } catch (Exception e) {
            // Any failure, such as a missing asset, is logged and reported as playDone, so a
            // waiting listener still moves on.
            Logger.logTaggedError("playSound", String.valueOf(e.getMessage()), e);
            if (listener != null)
                listener.playDone();
        }
    }

    void playWelcomeSound() {
        playSound("welcome.wav", new PlaybackStateListener(this));
    }

    void toggleSound() {
        // Muting also stops current speech; unmuting restarts nothing. The icon update is posted
        // to the UI thread.
        muted = !muted;
        if (muted)
            cancelAnounce(false);
        runOnUiThread(new SoundIconUpdater(this, soundButton));
    }

    // ---------------------------------------------------------------- input and dispatch

    void processInput(String text) {
        // Order of precedence: a pending command listener, then a pending yes/no question, then a
        // new command.
        if (pendingCommandListener != null) {
            pendingCommandListener.command(text);
        } else if (pendingQuestion != null) {
            String answer = text.toLowerCase(new Locale("tr", "TR"));
            // Matched by substring, so any answer holding a yes or okay word confirms; yes words
            // are checked first, so an answer holding both confirms.
            if (answer.contains("evet") || answer.contains("tamam")) {
                pendingQuestion.confirmed();
            } else if (answer.contains("hayır") || answer.contains("iptal")) {
                pendingQuestion.notConfirmed();
            } else if (pendingQuestion.retryCount() <= MAX_QUESTION_RETRIES) {
                runOnUiThread(new NotUnderstoodRunnable(this));
                AnounceTextOverHttp("Anlayamadım. " + pendingQuestion.questionText(), new AnnounceFinishListener(this));
            } else {
                pendingQuestion.notConfirmed();
            }
        } else {
            processCommand(text);
        }
    }

    void processCommand(final String text) {
        // State is cleared, the headline clear is scheduled, speech is stopped and the previous
        // request cancelled before the new request is sent.
        new ClearStateTask(this).run();
        new Timer().schedule(new DelayedHeadlineClearTask(this), TASK_DELAY);
        lastCommand = text;
        cancelAnounce(false);
        ApiRequestTask.cancelCurrent();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first command collapses the expanded scene; later ones find expanded false
                // and skip it.
                if (expanded) {
                    expanded = false;
                    new ShrinkRunnable(MainActivity.this, true).run();
                }
                container.removeAllViews();
                new ShowDataLoadingRunnable(MainActivity.this).run();
                HashMap<String, String> params = new HashMap<>();
                params.put("text", text);
                // The request is created on the UI thread after the container holds the waiting
                // view; true here, false for the start request in onCreate.
                new ApiRequestTask(params, MainActivity.this, true).execute();
            }
        });
    }

    @Override
    public void recognizeGivenText(final String text) {
        // Given text always starts fresh: the pending question and command listener are dropped
        // first.
        pendingQuestion = null;
        pendingCommandListener = null;
        // Without mic permission, GivenTextMicPermissionListener keeps the text and processes it
        // only once permission is granted.
        if (!hasMicPermission()) {
            PermissionHelper.handleMicPermission(new PermissionRequest.Builder(this)
                    .setListener(new GivenTextMicPermissionListener(this, text))
                    .setRationale(new String[]{"Uygulamayı kullanmaya devam edebilmek için Mikrofon iznine onay vermeniz gerekmektedir."})
                    .setPermissionShortName(new String[]{"MİKROFON"})
                    .setPermission(new String[]{Manifest.permission.RECORD_AUDIO})
                    .build());
        } else {
            processInput(text);
        }
    }

    public void selectCategory(String tag) {
        processCommand(tag);
    }

    public boolean enquireCommands() {
        // True while the mic is in any state but NONE, a request is waiting, or a command listener
        // is pending.
        return buttonState != ButtonState.NONE || ApiRequestTask.getState() == DialogState.WAITING_REQUEST
                || pendingCommandListener != null;
    }

    public void executeMethod(boolean waitForAnnouncement, String text, String method, JSONArray inputs, JSONObject params) {
        new Timer().schedule(new DelayedOperationTask(this, method, inputs, waitForAnnouncement, text, params), TASK_DELAY);
    }

    @Override
    public void selectContact(ContactSelectionListener listener) {
        // Only the latest listener is kept; the result arrives in onActivityResult under
        // PICK_CONTACT_REQUEST.
        contactSelectionListener = listener;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT_REQUEST);
    }

    @Override
    public void call(final String number) {
        // Any pending call is cancelled first; the new dial starts from the timer's thread
        // CALL_DELAY ms later.
        cancelCallWitoutResetingUI();
        callTimer = new Timer();
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        }, CALL_DELAY);
    }

    @Override
    public void cancelCallWitoutResetingUI() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    @Override
    public void cancelCall() {
        cancelCallWitoutResetingUI();
        // Unlike cancelCallWitoutResetingUI, this also cancels the current request.
        ApiRequestTask.cancelCurrent();
    }

    @Override
    public void openMicrophoneAgain(boolean reopenMicrophone) {
        if (reopenMicrophone)
            startListening();
    }

    // ---------------------------------------------------------------- social logins

    public void setInputControl(FacebookLoginListener listener) {
        facebookLoginListener = listener;
    }

    public void setCommandControl(FacebookProfileListener listener) {
        facebookProfileListener = listener;
    }

    public void setResultCallback(AuthCallback callback) {
        authCallback = callback;
    }

    public void initTwitterLogin() {
        twitterAuthClient.authorize(this, new TwitterAuthCallback(this));
    }

    // ---------------------------------------------------------------- Android helpers

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Resources getActivityResources() {
        return getResources();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public View inflate(int resource, ViewGroup parent) {
        return getLayoutInflater().inflate(resource, parent, false);
    }

    @Override
    public AlarmDataSource getAlarmDataSource() {
        // A new data source object on every call.
        return new AlarmDataSource(this);
    }

    // ---------------------------------------------------------------- VoiceHost

    @Override
    public boolean processResponse(boolean waitMessage, String text, String method, JSONArray inputs, JSONObject node) {
        // Three routes: without a method the text goes to ApplyOperationRunnable; with a method
        // and waitMessage, to ApplyOperationWithParamsRunnable; otherwise to executeMethod. Each
        // runs TASK_DELAY later, and the result is always true.
        if (method == null) {
            new Timer().schedule(new ActivityDelayedRunnableTask(this, new ApplyOperationRunnable(this, text)), TASK_DELAY);
        } else if (waitMessage) {
            new Timer().schedule(new ActivityDelayedRunnableTask(this, new ApplyOperationWithParamsRunnable(this, text, method, inputs, node)), TASK_DELAY);
        } else {
            executeMethod(false, text, method, inputs, node);
        }
        return true;
    }

    @Override
    public void confirmOperation(String text, String method, JSONArray inputs) {
        // The confirmation task and the spoken question start together; the end of the question
        // goes to AnnounceFinishListener.
        new Timer().schedule(new ConfirmationTask(this, text, method, inputs), TASK_DELAY);
        AnounceTextOverHttp(text, new AnnounceFinishListener(this));
    }

    @Override
    public void pickContact(String text, JSONObject node, String contactName, boolean multiple) {
        // multiple selects the contact search task; otherwise DelayedSubActionTask handles the
        // single name.
        if (multiple)
            new Timer().schedule(new ContactSearchTask(this, contactName, node, text), TASK_DELAY);
        else
            new Timer().schedule(new DelayedSubActionTask(this, contactName, node, text), TASK_DELAY);
    }

    @Override
    public void displayText(String question) {
        new Timer().schedule(new DelayedQuestionTask(this, question), TASK_DELAY);
    }

    /**
     * A getBeginning array feeds DataLoadListener; a getCategory answer without details offers the
     * web search; the list answers start their list views with the data the answer carries in
     * details.data (and details.categories).
     */
    @Override
    public void dispatchEvent(Object event) {
        // Without a usable reply, try again is scheduled and the UI is reset at once.
        if (event == null) {
            new Timer().schedule(new ShowTryAgainTask(this), TASK_DELAY);
            resetToIdle();
        } else if (event instanceof JSONArray) {
            // The array is parsed again with Gson; elements 0 and 1 become the two lists when they
            // are arrays, otherwise empty. Example: [[a], {}] gives first [a] and an empty second.
            JsonArray all = new JsonParser().parse(event.toString()).getAsJsonArray();
            JsonArray first = new JsonArray();
            JsonArray second = new JsonArray();
            if (all.size() > 0 && all.get(0).isJsonArray())
                first = all.get(0).getAsJsonArray();
            if (all.size() > 1 && all.get(1).isJsonArray())
                second = all.get(1).getAsJsonArray();
            new DataLoadListener(this).onComplete(first, second);
        } else if (event instanceof JSONObject) {
            JSONObject result = (JSONObject) event;
            // A reply without details is read as its own details object.
            JSONObject details = result.has("details") ? result.optJSONObject("details") : result;
            // No details object or no action falls back to the delayed web search.
            if (details == null || !details.has("action")) {
                new Timer().schedule(new DelayedGoogleSearchTask(this), TASK_DELAY);
                return;
            }
            JSONObject operation = details.optJSONObject("action").optJSONObject("operation");
            // Without an operation, method is empty and matches none of the cases below.
            String method = operation != null ? operation.optString("method") : "";
            if (method.equals("showWeather")) {
                JSONObject alert = details.optJSONObject("action").optJSONObject("alert");
                JSONArray inputs = operation.optJSONArray("inputs");
                // Input 0 is the city and the alert text becomes the card text, each empty when
                // missing; weather ends the dispatch.
                showWeather(inputs != null ? inputs.optString(0) : "", alert != null ? alert.optString("text") : "");
                return;
            }
            // showMap does not return, so a map reply that carries data still reaches the checks
            // below.
            if (method.equals("showMap"))
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMap();
                    }
                });
            // Without data the dispatch ends here.
            if (!details.has("data"))
                return;
            JsonObject d = new JsonParser().parse(details.toString()).getAsJsonObject();
            // data is null when it is not an array; categories is null unless present and an
            // array.
            JsonArray data = d.get("data").isJsonArray() ? d.getAsJsonArray("data") : null;
            JsonArray categories = d.has("categories") && d.get("categories").isJsonArray() ? d.getAsJsonArray("categories") : null;
            if (method.equals("showNews")) {
                new ListNewsAction(this).inflate(container, data, categories);
            } else if (method.equals("ShowAllCurrency")) {
                new ExchangeList(this).inflate(container, data);
            } else if (method.equals("displayMovies")) {
                new ListMoviesAction(this).inflate(container, data, categories);
            } else if (method.equals("showPlacesInMap") && (data == null || data.size() == 0)) {
                new ErrorAction(this).inflate(container, true);
            } else if (method.equals("showPlacesInMap") && data != null) {
                // One cell a place; its map opens on it with the others around (the map takes entry 0 as the place).
                for (JsonElement place : data) {
                    JsonObject p = place.getAsJsonObject();
                    JsonArray locations = new JsonArray();
                    locations.add(p);
                    // Compared by reference. Example: places A, B, C give cells with the lists
                    // [A,B,C], [B,A,C] and [C,A,B].
                    for (JsonElement other : data)
                        if (other != place)
                            locations.add(other);
                    // The cell's title is the place's text when it has one.
                    new ListAction(this).inflate(container, p, p.has("text") ? p.get("text").getAsString() : null, locations);
                }
            }
        }
    }

    /** The city's weather: WeatherTask brings the day's icon code, shown as its picture b_<code> (b_02d for a code without one). */
    void showWeather(final String city, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WeatherTask is created and run from the UI thread; onIconReady builds the card
                // and replaces everything in container.
                new WeatherTask(new WeatherListener() {
                    @Override
                    public void onIconReady(String iconCode) {
                        View card = inflate(R.layout.weather, null);
                        ((TextView) card.findViewById(R.id.weatherTextTV)).setText(text);
                        // getIdentifier returns 0 for an unknown name, e.g. code "99x" with no
                        // b_99x drawable, which selects the fallback.
                        int icon = getResources().getIdentifier("b_" + iconCode, "drawable", getPackageName());
                        ((ImageView) card.findViewById(R.id.weatherIconIV)).setImageResource(icon != 0 ? icon : R.drawable.b_02d);
                        container.removeAllViews();
                        container.addView(card);
                    }
                }, city).execute();
            }
        });
    }

    /** The map at the phone's last known location, marked as where the user is (GoogleMapActivity's control "1"). */
    void showMap() {
        // The cast requires getLocationInfo to return a Location or null.
        Location here = (Location) LocationHelper.getInstance().getLocationInfo();
        if (here == null) {
            // Without a location, an error view is shown and no map opens.
            new ErrorAction(this, "Konumunu bulamadım. Konum servislerinin açık olduğuna emin misin?").inflate(container, true);
            return;
        }
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra("control", "1");
        // The coordinates travel as strings.
        intent.putExtra("latitude", String.valueOf(here.getLatitude()));
        intent.putExtra("longitude", String.valueOf(here.getLongitude()));
        startActivity(intent);
    }

    @Override
    public void showRecognizedText(String message) {
        new Timer().schedule(new DelayedMessageTask(this, message), TASK_DELAY);
    }

    @Override
    public void onConnectionTimeout() {
        // Shows the timeout view, records the server as down, schedules try again and resets the
        // UI at once.
        runOnUiThread(new ConnectionTimeoutRunnable(this));
        Tracking.onServerDown();
        new Timer().schedule(new ShowTryAgainTask(this), TASK_DELAY);
        resetToIdle();
    }

    @Override
    public void endSession() {
        new ClearStateTask(this).run();
        resetToIdle();
    }

    @Override
    public void startRecognition() {
        startListening();
    }

    /**
     * Nothing happens when the recognizer becomes ready.
     */
    @Override
    public void onReadyForSpeech() {
    }

    @Override
    public void onRecognitionEnded() {
        refreshMicState();
    }

    @Override
    public void addAnnounceListener(AnounceListener listener) {
        // A null listener is ignored; otherwise it becomes the current one and its start is
        // posted.
        if (listener != null) {
            anounceListener = listener;
            runOnUiThread(new StartAnouncingTask(this, listener));
        }
    }

    @Override
    public void removeAnnounceListener(AnounceListener listener) {
        // A given listener is finished, and cleared only if it is the current one; with null, the
        // current listener is finished through FinishTask, and nothing happens when none is set.
        if (listener != null) {
            if (anounceListener == listener)
                anounceListener = null;
            runOnUiThread(new AnounceFinishTask(this, listener));
        } else if (anounceListener != null) {
            runOnUiThread(new FinishTask(this));
        }
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public ButtonState getState() {
        // Returns the same value as getButtonState.
        return buttonState;
    }

    @Override
    public boolean isPlaying() {
        // Reports welcomePlaying, not the media player's own state.
        return welcomePlaying;
    }

    @Override
    public boolean isListening() {
        return listening;
    }
}
