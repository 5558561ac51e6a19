package fr.pcsoft.wdjava.core.application;

/**
 * Sections des paramètres du projet.
 */
public enum ConfigSection
{
	BUILD
}
