package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, gardée en millisecondes. Ses parties jours, heures (0 à 23), minutes et secondes (0 à 59) ont le signe
 * de la durée.
 */
public class WDDuree extends WDObjet
{
	private final long duree;

	public WDDuree(long millisecondes)
	{
		duree = millisecondes;
	}

	public long getDuree()
	{
		return duree;
	}

	public long getDays()
	{
		// For example, 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second.
		return duree / 86400000L;
	}

	public long getHours()
	{
		// Java division truncates toward zero, so a negative duration gives negative parts: -90000
		// ms gives 0 hours, -1 minute, -30 seconds.
		return duree / 3600000L % 24;
	}

	public long getMinutes()
	{
		return duree / 60000L % 60;
	}

	public long getSeconds()
	{
		return duree / 1000L % 60;
	}
}
