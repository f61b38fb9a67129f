/*
 * Holds one package-wide tag string, the only constant defined here.
 */
package app.update;

final class Constants {
    static final String TAG = "AppUpdater";
}
