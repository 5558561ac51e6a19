package fr.pcsoft.wdjava.ui;

/**
 * Élément de l'interface désigné par son nom (champ ou fenêtre).
 */
public interface WDControl
{
	String getName();
}
