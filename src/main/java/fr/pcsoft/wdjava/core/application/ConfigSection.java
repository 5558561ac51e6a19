package fr.pcsoft.wdjava.core.application;

/**
 * Sections des paramètres du projet.
 */
public enum ConfigSection
{
	/**
	 * Its lower-case name gives the resource read by AppConfig, e.g. "build.properties".
	 */
	BUILD,
	/** Formats de la langue du projet : masques de saisie des dates et des heures, libellés des durées relatives */
	LANGUE
}
