/*
 * Sends error messages and exceptions to the Android log under Constants.TAG; debug,
 * debugException and verbose have empty bodies, so their messages, including the version line, are
 * dropped.
 */
package app.update;

import android.util.Log;

class Logger
{
	static void debug(String message)
	{
	}

	static void debugException(String message, Throwable throwable)
	{
	}

	static void logVersion()
	{
		debug("version: 1.0");
	}

	static void verbose(String message)
	{
	}

	static void logError(String message)
	{
		Log.e(Constants.TAG, message);
	}

	static void logException(String message, Throwable throwable)
	{
		Log.e(Constants.TAG, message, throwable);
	}
}
