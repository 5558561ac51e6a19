/*
 * Abstract store for settings and persisted field values. Subclasses supply the property and flag
 * setup, reads and writes keyed by field or by full path, index lookups and the separator. The two
 * shared helpers build node paths from that separator.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UiElement;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Support de mémorisation des paramètres et des valeurs des champs persistants.
 */
public abstract class StorageBase
{
	public abstract void setProperties(String strName, String strSubName, String strMode, String strWindevID, String quid);

	public abstract void setExtendedProperties(String strName, String strSubName, String strMode, String strValueType,
			String strExtendedType, String strTable, String strRead, String strWrite, boolean shared);

	public abstract void setFlags(String strName, String strSubName, boolean hidden, boolean password, boolean readOnly,
			boolean saveSettings);

	public abstract WDEntier4[] getWindowIndexes(WDFenetre fenetre);

	public abstract boolean clearAll();

	public abstract WDEntier4[] getColumnIndexes(UiElement colonne);

	public abstract WDEntier4 getPersistenceId(PersistentField champ);

	public abstract String getSeparator();

	public abstract String buildNodeName(UiElement element);

	public abstract void setDefaultValue(PersistentField champ, String valeur);

	public abstract String[] splitKey(String clef);

	public abstract String getValue(PersistentField champ);

	public abstract String getValue(PersistentField champ, String clef);

	public abstract String getValue(String cheminComplet);

	public abstract void setValue(PersistentField champ, String clef, String valeur);

	public abstract void setValue(String cheminComplet, String valeur);

	public abstract boolean removeValue(String cheminComplet);

	public abstract int getStorageType();

	public abstract WDEntier4[] getRowIndexes();

	/** Chemin des champs qui contiennent le champ (zone répétée...), chacun précédé du séparateur */
	protected String buildParentPath(String chemin, PersistentField champ, String separateur)
	{
		// The field must also be a ChampBase, or this cast throws ClassCastException.
		ChampBase parent = ((ChampBase) champ).getChampParent();
		while (parent != null)
		{
			// Each parent is prepended, so the outermost container ends up first. For example,
			// with chemin "/x" and separator "/", field parent A inside B gives "/A/x" and then
			// "/B/A/x".
			chemin = separateur + parent.getName() + chemin;
			parent = parent.getChampParent();
		}
		// A field with no parent gets chemin back unchanged.
		return chemin;
	}

	/** Nom du noeud d'une colonne : sa fenêtre puis son nom */
	protected String getColumnNodeName(UiElement colonne)
	{
		// The column must have a parent window, since getFenetreMere is dereferenced; the
		// separator comes from the subclass.
		return colonne.getFenetreMere().getNomFenetre() + getSeparator() + colonne.getName();
	}
}
