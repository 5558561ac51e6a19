/*
 * Error that carries the WDControl of a window and reports a fixed message from a static table.
 * Stack-trace printing is replaced: the no-argument and PrintWriter overloads print nothing, and
 * the PrintStream overload prints table entry 1 instead of frames. The window reference is kept
 * for whoever catches the error.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.ui.WDControl;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WindowError extends Error {
	/**
	 * Built at class load; entry 0 is the message and entry 1 the line printed to a PrintStream.
	 */
	private final static String[] strings = {
	           decode(toChars("")) ,
	           decode(toChars(""))};
	 /**
	  * XORs each char in place with one of five constants selected by position modulo 5 and
	  * returns the interned string.
	  */
	 private static String decode(char[] string) {
	                final int max = string.length;
	                for (int i = 0; max > i; i++) {
	                      char c = string[i];
	                      switch (i % 5) {
	                            case 0:
	                                  c ^= 0x40;
	                                  break;
	                            case 1:
	                                  c ^= 0x18;
	                                  break;
	                            case 2:
	                                  c ^= 0x0d;
	                                  break;
	                            case 3:
	                                  c ^= 0x3e;
	                                  break;
	                            default:
	                                  c ^= 0x7b;
	                                  break;
	                      }
	                      string[i] = c;
	                }
	                return new String(string).intern();
	          }
	 /**
	  * Only a single-char input is altered here, by XOR with 0x7b; other inputs are returned
	  * unchanged.
	  */
	 private static char[] toChars(String string) {
	             char[] c = string.toCharArray();
	    if(c.length == 1) {
	     c[0] ^= 0x7b;
	    }
	    return c;
	 }

	/**
	 * Stored exactly as passed, null included; getWindow returns the same reference.
	 */
	private WDControl window = null;

	public WindowError(WDControl window) {
		this.window = window;
	}

	public final WDControl getWindow() {
		return window;
	}

	@Override
	public String getMessage() {
		return strings[0];
	}

	@Override
	public void printStackTrace() {
		// On n'affiche pas la pile d'appel
	}

	@Override
	public void printStackTrace(PrintStream s) {
		// Prints the table entry in place of the call stack.
		s.println(strings[1]);
	}

	@Override
	public void printStackTrace(PrintWriter s) {
		// On n'affiche pas la pile d'appel
	}

}
