/*
 * Byte buffer that keeps its own copy of its bytes. Arrays are cloned on assignment and on read,
 * so callers never share the stored array.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Buffer d'octets ; une chaîne affectée y entre en ANSI.
 */
public class WDBuffer extends WDObjet
{
	private byte[] valeur = new byte[0];

	public WDBuffer()
	{
	}

	public WDBuffer(byte[] valeur)
	{
		setValeur(valeur);
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return valeur.clone();
	}

	@Override
	public String getString()
	{
		return WDConversion.fromAnsi(valeur);
	}

	@Override
	public void setValeur(byte[] valeur)
	{
		// A null array becomes an empty buffer.
		this.valeur = valeur == null ? new byte[0] : valeur.clone();
	}

	@Override
	public void setValeur(String valeur)
	{
		setValeur(WDConversion.toAnsi(valeur));
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Copies the bytes of the other value once getValeur has resolved it.
		setValeur(valeur.getValeur().getDonneeBinaire());
	}
}
