package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Attribut d'une zone répétée : une valeur par ligne, liée à une propriété d'un champ de la ligne. Lu ou
 * écrit dans le code, il désigne la valeur de la ligne sélectionnée.
 */
public class WDAttributZR extends WDObjet
{
	ChampBase champAssocie = null;
	EWDPropriete proprieteAssociee = EWDPropriete.PROP_VALEUR;
	WDZoneRepetee zoneRepetee = null;
	/**
	 * Index of this attribute's value within a row, as passed to getValeurLigne and
	 * setValeurLigne.
	 */
	int indice = 0;

	public void initialiserObjet()
	{
	}

	public void terminerInitialisation()
	{
	}

	public void setNom(String nom)
	{
	}

	public void setChampAssocie(ChampBase champ)
	{
		champAssocie = champ;
	}

	public void setProprieteAssocie(EWDPropriete propriete)
	{
		proprieteAssociee = propriete;
	}

	@Override
	public String getString()
	{
		// Requires zoneRepetee to be set. Only the selected row is read.
		return zoneRepetee.getValeurLigne(zoneRepetee.getLigneSelectionnee(), indice);
	}

	@Override
	public void setValeur(String valeur)
	{
		// Writes only to the selected row.
		zoneRepetee.setValeurLigne(zoneRepetee.getLigneSelectionnee(), indice, valeur);
	}
}
