package app.update;

/**
 * ConfigResponseHandler normally delivers one outcome per check, but onError can follow another
 * callback that throws.
 */
public interface UpdateListener {

    /**
     * Called if a new update is available
     */
    void onUpdateAvailable(AppUpdater updater, UpdateInfo updateInfo);

    /**
     * Called if no update is available
     */
    void onNoUpdate(AppUpdater updater);

    /**
     * Called if an error occurred
     */
    void onError(AppUpdater updater, Exception e);

    /**
     * Called if a message is returned
     */
    void onMessage(AppUpdater updater, Message message);
}
