/*
 * Plays a project sound resource by its name. Names with no resource (id 0 or less), or a player
 * that cannot be created, play nothing.
 */
package fr.pcsoft.wdjava.api;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.AppResources;

/**
 * Sons.
 */
public final class WDAPIMedia
{
	private WDAPIMedia()
	{
	}

	/** Joue un fichier son déclaré dans les ressources du projet */
	public static void son(String fichier)
	{
		int id = AppResources.getResourceId(fichier);
		if (id > 0)
		{
			MediaPlayer lecteur = MediaPlayer.create(WDAppManager.getContext(), id);
			if (lecteur != null)
			{
				// The player releases itself when playback completes, so no reference has to be
				// kept.
				lecteur.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mp.release();
					}
				});
				lecteur.start();
			}
		}
	}
}
