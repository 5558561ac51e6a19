package fr.pcsoft.wdjava.ui.text;

/**
 * Destination qui ne garde que le texte, sans sa mise en forme.
 */
final class PlainTextBuilder implements TextSink {

	private final StringBuilder text;

	/** Le texte s'ajoute à celui donné, ou à un nouveau texte pour null */
	PlainTextBuilder(StringBuilder text) {
		this.text = text != null ? text : new StringBuilder();
	}

	@Override
	public void appendText(String text) {
		this.text.append(text);
	}

	/**
	 * Formatting is dropped, so only the text accumulates.
	 */
	@Override
	public void setAttribute(TextAttribute attribute, Object value) {
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
