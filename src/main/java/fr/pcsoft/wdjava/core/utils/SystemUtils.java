package fr.pcsoft.wdjava.core.utils;

import android.os.Build;

/**
 * Informations sur le système.
 */
public final class SystemUtils
{
	private SystemUtils()
	{
	}

	/** Niveau d'API d'Android */
	public static int getApiLevel()
	{
		// Level of the device running the app, not the level the app was built for.
		return Build.VERSION.SDK_INT;
	}
}
