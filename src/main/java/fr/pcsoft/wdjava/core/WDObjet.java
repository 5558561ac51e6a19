package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

/**
 * Base de toutes les valeurs manipulées par le code généré : variables, tableaux, champs et fenêtres.
 * Les conversions passent par la représentation texte, les types numériques redéfinissent getDouble.
 */
public abstract class WDObjet
{
	public String getNomType()
	{
		return getClass().getSimpleName();
	}

	/** Indique si l'objet est un élément de l'interface (champ, fenêtre) */
	public boolean isObjetAPCode()
	{
		return false;
	}

	/** Vrai pour les types dont la comparaison est numérique */
	public boolean isNumerique()
	{
		return false;
	}

	/** Vrai quand la valeur se compare par son contenu (faux pour un tableau) */
	public boolean isEvaluable()
	{
		return true;
	}

	/** L'objet vu comme du type demandé, null s'il n'en est pas */
	public <T> T checkType(Class<T> type)
	{
		return type.isInstance(this) ? type.cast(this) : null;
	}

	public WDObjet getValeur()
	{
		return this;
	}

	public String getString()
	{
		return "";
	}

	public double getDouble()
	{
		// Base types read their number from the text: "abc" gives 0, "12,5" gives 12.5.
		return WDConversion.toDouble(getString());
	}

	public int getInt()
	{
		// Narrowed from long, so values past the int range wrap: 3e9 gives -1294967296.
		return (int) getLong();
	}

	public long getLong()
	{
		// Truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return (long) getDouble();
	}

	public boolean getBoolean()
	{
		// True for any non-zero number; a text that does not start with a number is false.
		return getDouble() != 0;
	}

	public byte[] getDonneeBinaire()
	{
		return WDConversion.toAnsi(getString());
	}

	public BigDecimal getBigDecimal()
	{
		// valueOf goes through the double's shortest text, so 0.1 gives exactly 0.1.
		return BigDecimal.valueOf(getDouble());
	}

	/** Valeur écrite en JSON : le texte ; les nombres et les booléens donnent la leur */
	public Object getJSONValue()
	{
		return getString();
	}

	/** Affecte une valeur lue en JSON (son texte) */
	public void setJSONValue(String valeur)
	{
		setValeur(valeur);
	}

	/** Faux pour une variable qui n'est pas allouée */
	public boolean isAllloue()
	{
		return true;
	}

	/** Vrai pour un objet libéré ; le runtime n'en libère aucun : un objet vit tant qu'il est référencé */
	public boolean isReleased()
	{
		return false;
	}

	/** Membre nommé (structure) ; null quand il n'existe pas */
	public WDObjet getElement(String nom)
	{
		return null;
	}

	public void setValeur(WDObjet valeur)
	{
		// The source is unwrapped and copied through its text.
		setValeur(valeur.getValeur().getString());
	}

	public void setValeur(String valeur)
	{
		// Every other setter ends here, so a type that can be assigned must override this one.
		throw new UnsupportedOperationException(getNomType());
	}

	public void setValeur(int valeur)
	{
		setValeur((long) valeur);
	}

	public void setValeur(long valeur)
	{
		setValeur(String.valueOf(valeur));
	}

	public void setValeur(double valeur)
	{
		// 3.0 is written as "3" through doubleToText.
		setValeur(WDConversion.doubleToText(valeur));
	}

	public void setValeur(boolean valeur)
	{
		// Stored as 1 or 0.
		setValeur(valeur ? 1 : 0);
	}

	public void setValeur(byte[] valeur)
	{
		setValeur(WDConversion.fromAnsi(valeur));
	}

	/*--- Accès aux éléments (tableaux) ---*/

	public WDObjet get(int indice)
	{
		throw new UnsupportedOperationException(getNomType());
	}

	public WDObjet get(WDObjet indice)
	{
		// Index from getInt, so 2.7 selects 2.
		return get(indice.getInt());
	}

	public WDObjet get(int indice1, int indice2)
	{
		throw new UnsupportedOperationException(getNomType());
	}

	public WDObjet get(WDObjet indice1, int indice2)
	{
		return get(indice1.getInt(), indice2);
	}

	/*--- Propriétés ---*/

	public WDObjet getProp(EWDPropriete propriete)
	{
		// By default only PROP_VALEUR is supported; any other property throws with type and
		// property in the message.
		if (propriete == EWDPropriete.PROP_VALEUR)
		{
			return getValeur();
		}
		throw new UnsupportedOperationException(getNomType() + "." + propriete);
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_VALEUR)
		{
			setValeur(valeur);
			return;
		}
		throw new UnsupportedOperationException(getNomType() + "." + propriete);
	}

	public void setProp(EWDPropriete propriete, int valeur)
	{
		setProp(propriete, new WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, String valeur)
	{
		setProp(propriete, new WDChaineU(valeur));
	}

	public void opIncProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Read, add, write back: adds for numbers, appends for texts.
		setProp(propriete, getProp(propriete).opPlus(valeur));
	}

	/*--- Opérateurs ---*/

	public boolean opEgal(WDObjet valeur)
	{
		valeur = valeur.getValeur();
		// Numeric only when both sides are numeric types; otherwise texts are compared exactly, so
		// a number and "05" or "5,0" as text may differ.
		if (getValeur().isNumerique() && valeur.isNumerique())
		{
			return getDouble() == valeur.getDouble();
		}
		return getString().equals(valeur.getString());
	}

	public boolean opEgal(String valeur)
	{
		return opEgal(new WDChaineU(valeur));
	}

	public boolean opEgal(int valeur)
	{
		// Always numeric: through getDouble a text with no leading number equals 0.
		return getDouble() == valeur;
	}

	public boolean opEgal(boolean valeur)
	{
		return getBoolean() == valeur;
	}

	public boolean opSup(int valeur)
	{
		return getDouble() > valeur;
	}

	public boolean opInfEgal(WDObjet valeur)
	{
		return getDouble() <= valeur.getDouble();
	}

	public WDObjet opPlus(int valeur)
	{
		return opPlus(new WDEntier4(valeur));
	}

	/** Addition pour les nombres, concaténation pour les chaînes */
	public WDObjet opPlus(WDObjet valeur)
	{
		valeur = valeur.getValeur();
		if (getValeur().isNumerique() && valeur.isNumerique())
		{
			double somme = getDouble() + valeur.getDouble();
			// Whole sums come back as WDEntier4, narrowed to int: 2.5 + 0.5 gives 3, while 1 + 0.5
			// gives WDReel 1.5.
			return somme == (long) somme ? new WDEntier4((int) somme) : new WDReel(somme);
		}
		return new WDChaineU(getString() + valeur.getString());
	}

	public void opInc()
	{
		// Truncated before adding: 2.5 becomes 3, -2.5 becomes -1.
		setValeur(getLong() + 1);
	}

	@Override
	public String toString()
	{
		// String concatenation and logging show the value's text.
		return getString();
	}
}
