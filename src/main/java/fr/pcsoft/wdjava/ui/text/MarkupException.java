package fr.pcsoft.wdjava.ui.text;

/**
 * Classe d'exception privée, indiquant des erreurs lors du parsing de la balise.
 */
final class MarkupException extends Exception {

	MarkupException() {
	}
}
