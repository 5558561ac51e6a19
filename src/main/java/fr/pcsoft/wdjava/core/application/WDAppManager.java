/*
 * Holds the application's single Android context in a static field and serves its resources,
 * assets, content resolver, preferences and directories from it. The launcher calls setContext
 * before anything else. Until then, every getter except getSharedPreferences dereferences a null
 * context.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;

/**
 * Accès au contexte Android de l'application, donné par le lanceur ou la première activité ouverte.
 */
public final class WDAppManager
{
	private static Context context = null;

	private WDAppManager()
	{
	}

	public static void setContext(Context ctx)
	{
		// Prefer the application context so the stored reference outlives the activity that gave
		// it. The cast below needs it to be an Application.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		ActivityTracker.suivre((Application) context);
	}

	public static Context getContext()
	{
		return context;
	}

	public static Resources getResources()
	{
		return context.getResources();
	}

	public static AssetManager getAssets()
	{
		return context.getAssets();
	}

	public static ContentResolver getContentResolver()
	{
		return context.getContentResolver();
	}

	public static SharedPreferences getSharedPreferences(String nom)
	{
		// Returns null instead of failing when no context has been set yet.
		return context == null ? null : context.getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	/** Répertoire des données de l'application */
	public static File getAppDirectory()
	{
		// Parent of the files directory, which is the app's private data root.
		return context.getFilesDir().getParentFile();
	}

	public static File getPrimaryDirectory()
	{
		return context.getFilesDir();
	}

	public static File getDefaultDirectory()
	{
		return context.getFilesDir();
	}
}
