/*
 * Checked exception attached to a WDObjet that turns a numeric error code into a localized text on
 * request. describeError picks a message key from the static string table according to the code
 * and the object's kind, and fills it through ResourceMessages with the control name, the type
 * name, the object's string value, a normalized key or the code as text. Codes 1000 to 1999 on
 * objects reporting isObjetAPCode go through a per-code switch. Other objects in that range get a
 * type-name message, and codes outside it get the type name with the code. A null object yields
 * "".
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.debug.DebugCheck;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.ui.WDControl;

public class WDObjetException extends WDBaseException {
	/**
	 * Read only by index in describeError; reordering or removing entries silently changes which
	 * message each error code produces.
	 */
	private final static String[] strings = {
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars("")) ,
	           decode(toChars(""))};
	 /**
	  * XORs each char in place with one of five constants cycling on its position modulo 5, then
	  * interns the resulting string.
	  */
	 private static String decode(char[] string) {
	                final int max = string.length;
	                for (int i = 0; max > i; i++) {
	                      char c = string[i];
	                      switch (i % 5) {
	                            case 0:
	                                  c ^= 0x0e;
	                                  break;
	                            case 1:
	                                  c ^= 0x33;
	                                  break;
	                            case 2:
	                                  c ^= 0x54;
	                                  break;
	                            case 3:
	                                  c ^= 0x7c;
	                                  break;
	                            default:
	                                  c ^= 0x70;
	                                  break;
	                      }
	                      string[i] = c;
	                }
	                return new String(string).intern();
	          }
	 /**
	  * A single-char input receives one extra XOR with 0x70 before decode; other lengths are
	  * returned as plain char arrays.
	  */
	 private static char[] toChars(String string) {
	             char[] c = string.toCharArray();
	    if(c.length == 1) {
	     c[0] ^= 0x70;
	    }
	    return c;
	 }

	/**
	 * Stored as given by the constructor and possibly null; describeError reads it for every
	 * message.
	 */
	private WDObjet objet = null;

	public WDObjetException(WDObjet objet) {
		// The exception's own message is empty; readable text comes from describeError, not from
		// getMessage.
		super("");
		this.objet = objet;
	}

	/**
	 * On créé le message d'erreur correspondant au code erreur
	 */
	public String describeError( int codeErreur ) {
		String s = "" ;
		
		// Asserts an object is attached; the null branch below still returns "" if execution
		// continues.
		DebugCheck.check( objet != null, strings[9] );
		
		if (objet == null) {
			//----------------
			// Nothing to do :/
			//----------------
		} else if (codeErreur >= 1000 && codeErreur < 2000) {
			// Decides between one generic type message and the per-code switch; every switch case
			// except 1000 casts objet to WDControl, so an object answering true here must be a
			// WDControl or those cases throw ClassCastException.
			if( ! objet.isObjetAPCode() ) {
				// C'est un "vrai" objet
				s = ResourceMessages.getMessageWithArgs(strings[15], objet.getNomType(),
						ResourceMessages.normalizeKey(strings[12]));
			} else {
				// C'est un controle
				switch (codeErreur) {
				case 1000:
					// The only case built from the object's string value rather than its control
					// name.
					s = ResourceMessages.getMessageWithArgs(strings[6], objet.getString());
					break;
				case 1001:
					s = ResourceMessages.getMessageWithArgs(strings[10], ((WDControl) objet).getName(),
							ResourceMessages.normalizeKey(strings[11]));
					break;
				case 1004:
					// Joins two messages with a newline: the first names the control, the second
					// gives its type.
					s = ResourceMessages.getMessageWithArgs(strings[0], ((WDControl) objet).getName()) + "\n"
							+ ResourceMessages.getMessageWithArgs(strings[13], objet.getNomType());
					break;
				case 1005:
					s = ResourceMessages.getMessageWithArgs(strings[18], ((WDControl) objet).getName());
					break;
				case 1007:
					s = ResourceMessages.getMessageWithArgs(strings[10], ((WDControl) objet).getName(),
							ResourceMessages.normalizeKey(strings[2]));
					break;
				case 1008:
					s = ResourceMessages.getMessageWithArgs(strings[5], ((WDControl) objet).getName());
					break;
				case 1010:
					s = ResourceMessages.getMessageWithArgs(strings[10], ((WDControl) objet).getName(),
							ResourceMessages.normalizeKey(strings[14]));
					break;
				case 1011:
				// These three codes share one template filled with control name and type name.
				case 1019:
				case 1020:
					s = ResourceMessages.getMessageWithArgs(strings[17], ((WDControl) objet).getName(), objet.getNomType());
					break;
				case 1012:
					s = ResourceMessages.getMessageWithArgs(strings[10], ((WDControl) objet).getName(),
							ResourceMessages.normalizeKey(strings[3]));
					break;
				case 1014:
					s = ResourceMessages.getMessageWithArgs(strings[16], ((WDControl) objet).getName(), objet.getNomType());
					break;
				case 1015:
					s = ResourceMessages.getMessageWithArgs(strings[19], ((WDControl) objet).getName(), objet.getNomType());
					break;
				case 1016:
					s = ResourceMessages.getMessageWithArgs(strings[7], ((WDControl) objet).getName(), objet.getNomType());
					break;
				case 1017:
					s = ResourceMessages.getMessageWithArgs(strings[4], ((WDControl) objet).getName(),
							ResourceMessages.normalizeKey(strings[8]));
					break;
				case 1018:
					s = ResourceMessages.getMessageWithArgs(strings[1], ((WDControl) objet).getName(), objet.getNomType());
					break;
		
				default:
					// Unlisted codes inside 1000 to 1999, for example 1003, reuse the strings[10]
					// template but pass the code as text, where codes 1001, 1007, 1010 and 1012
					// pass a normalized key.
					s = ResourceMessages.getMessageWithArgs(strings[10], ((WDControl) objet).getName(), WDConversion.intToText(codeErreur));
					break;
				}
			}
		} else {
			// Codes below 1000 or from 2000 up, for example 42, give the type name plus the code
			// as text whatever the object's kind.
			s = ResourceMessages.getMessageWithArgs(strings[15], objet.getNomType(), WDConversion.intToText(codeErreur));
		}

		return s;
	}
}
