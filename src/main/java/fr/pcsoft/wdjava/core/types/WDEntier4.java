/*
 * 32-bit integer value; every assignment narrows its input to int.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 4 octets.
 */
public class WDEntier4 extends WDObjet
{
	private int valeur = 0;

	public WDEntier4()
	{
	}

	public WDEntier4(int valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return String.valueOf(valeur);
	}

	@Override
	public void setValeur(String valeur)
	{
		// Converted as a number and then truncated: a string that converts to 3.9 gives 3.
		this.valeur = (int) (long) WDConversion.toDouble(valeur);
	}

	@Override
	public void setValeur(long valeur)
	{
		// Keeps the low 32 bits, so 4294967297 becomes 1.
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		// Java clamps out-of-range doubles to the int limits and maps NaN to 0.
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		valeur = valeur.getValeur();
		// Numeric values, booleans included, go through double; all others go through their text.
		if (valeur.isNumerique())
		{
			setValeur(valeur.getDouble());
		}
		else
		{
			setValeur(valeur.getString());
		}
	}

	@Override
	public Object getJSONValue()
	{
		return Integer.valueOf(valeur);
	}
}
