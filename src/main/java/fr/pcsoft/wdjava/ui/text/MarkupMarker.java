package fr.pcsoft.wdjava.ui.text;

/**
 * Marque du constructeur de MarkupException accessible au parseur ; toujours passée à null.
 */
final class MarkupMarker {

	private MarkupMarker() {
	}
}
