/*
 * Keeps a static reference to the activity most recently created or resumed. suivre registers the
 * lifecycle callbacks on the application, getCurrentActivity reads the reference, and the
 * reference is cleared when that activity is destroyed.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activité au premier plan, suivie par les rappels de cycle de vie de l'application.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks
{
	private static Activity activiteCourante = null;
	private static Application application = null;

	private ActivityTracker()
	{
	}

	/** Suit les activités de l'application (une fois par application) */
	public static synchronized void suivre(Application app)
	{
		// The same application is registered only once, so its callbacks are not doubled; a
		// different application resets the tracked activity.
		if (app != application)
		{
			application = app;
			activiteCourante = null;
			app.registerActivityLifecycleCallbacks(new ActivityTracker());
		}
	}

	public static Activity getCurrentActivity()
	{
		return activiteCourante;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		activiteCourante = activity;
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		activiteCourante = activity;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// Only the tracked activity clears it, so destroying an activity in the background leaves
		// the foreground one in place.
		if (activiteCourante == activity)
		{
			activiteCourante = null;
		}
	}
}
