package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Vérifications et traces du runtime, écrites dans le journal d'Android.
 */
public final class DebugCheck
{
	private static final String TAG = "WDJava";

	private DebugCheck()
	{
	}

	/** Trace le message quand la condition n'est pas remplie */
	public static void check(boolean condition, String message)
	{
		// Only a warning: execution goes on even when the condition is false.
		if (!condition)
		{
			Log.w(TAG, message);
		}
	}

	/**
	 * Same as check: it never throws.
	 */
	public static void assertTrue(boolean condition, String message)
	{
		check(condition, message);
	}

	/** Trace de mise au point */
	public static void log(String message)
	{
		Log.d(TAG, message);
	}

	public static void logException(String message, Throwable erreur)
	{
		logError(message, erreur);
	}

	public static void logError(String message, Throwable erreur)
	{
		Log.e(TAG, message, erreur);
	}

	public static void logWarning(String message)
	{
		Log.w(TAG, message);
	}

	public static void reportError(String message)
	{
		Log.e(TAG, message);
	}
}
