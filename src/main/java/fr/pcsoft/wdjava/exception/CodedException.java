/*
 * Exception type that adds an integer sub-code to the base exception. Only the constructor taking
 * codeErreur sets it, so the other two constructors leave it at 0.
 */
package fr.pcsoft.wdjava.exception;

import fr.pcsoft.wdjava.core.error.WDBaseException;

/**
 * Exception carrying an optional numeric code.
 */
public class CodedException extends WDBaseException {
	private int	code	= 0;

	public CodedException(final int codeErreur, final String message) {
		super(message);
		this.code = codeErreur;
	}

	@SuppressWarnings("unused")
	public CodedException(final String message) {
		super(message);
	}

	public CodedException(final String message, final String detailsTechniques) {
		super(message,detailsTechniques);
	}

	/**
	 * Return even if 0
	 */
	@Override
	final public int getSubCode() {
		return code;
	}
}
