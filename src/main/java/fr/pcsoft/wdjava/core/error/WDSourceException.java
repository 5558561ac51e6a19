/*
 * Checked exception that carries a WDErrorSource and falls back to a default localized message
 * when none is supplied. The one-argument constructor delegates with "", so both constructors pass
 * through the same emptiness check. The default text comes from a resource key decoded once at
 * class load and expanded by ResourceMessages with no arguments.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.version.WDErrorSource;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

public class WDSourceException extends WDBaseException {
  /**
   * Initialized at class load and used only as the resource key for the default message.
   */
  private static final String message = decode(toChars(""));
  /**
   * Set by the constructor and exposed read-only through getSource; may be null.
   */
  private WDErrorSource source = null;
  
  public WDSourceException(WDErrorSource source) {
    this("", source);
  }
  public WDSourceException(String message, WDErrorSource source) {
    // An empty message, checked with TextUtils2.isEmpty, is replaced by the resource text; any
    // non-empty message is kept verbatim.
    super( TextUtils2.isEmpty(message) ? ResourceMessages.getMessageWithArgs(WDSourceException.message) : message);
    this.source = source;
  }

  public final WDErrorSource getSource() {
    return source;
  }

  /**
   * XORs each char in place with one of five constants chosen by position modulo 5, then interns
   * the result.
   */
  private static String decode(char[] string) {
                final int max = string.length;
                for (int i = 0; max > i; i++) {
                      char c = string[i];
                      switch (i % 5) {
                            case 0:
                                  c ^= 0x52;
                                  break;
                            case 1:
                                  c ^= 0x61;
                                  break;
                            case 2:
                                  c ^= 0x3c;
                                  break;
                            case 3:
                                  c ^= 0x27;
                                  break;
                            default:
                                  c ^= 0x58;
                                  break;
                      }
                      string[i] = c;
                }
                return new String(string).intern();
          }

   /**
    * One-char input gets an extra XOR with 0x58; all other lengths pass through unchanged.
    */
   private static char[] toChars(String string) {
            char[] c = string.toCharArray();
   if(c.length == 1) {
    c[0] ^= 0x58;
   }
   return c;
}

}
