package fr.pcsoft.wdjava.ui;

/**
 * Élément de l'interface désigné par son nom (champ ou fenêtre).
 */
public interface WDControl
{
	String getName();

	/** L'élément vu comme du type demandé, null s'il n'en est pas */
	<T> T checkType(Class<T> type);

	/** L'élément, ou à défaut son premier parent, du type demandé */
	<T> T getObjOrParentOfType(Class<T> type);
}
