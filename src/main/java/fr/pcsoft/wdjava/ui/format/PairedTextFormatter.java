/*
 * Input-mask text filter that passes typed text through TextUtils2.replace with the second and
 * then the first entry of a two-entry string table. The table is built once, at class
 * initialisation, by running each literal through prepare and then decode.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.InputField;

class PairedTextFormatter implements TextFilter {
   private static final String[] encodedStrings = new String[]{
           decode(prepare("")),
           decode(prepare(""))
   };
   final InputMask mask;

   // XOR-decodes an obfuscated string with a five-char key
   private static String decode(char[] chars) {
      int length = chars.length;

      // The key cycles by index mod 5, so index 3 takes 56 and index 9 takes 93; the result is
      // interned, so equal outputs share one instance.
      for (int i = 0; length > i; ++i) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 6;
               break;
            case 1:
               chars[i] ^= 28;
               break;
            case 2:
               chars[i] ^= 42;
               break;
            case 3:
               chars[i] ^= 56;
               break;
            default:
               chars[i] ^= 93;
         }
      }

      return new String(chars).intern();
   }

   private static char[] prepare(String value) {
      char[] chars = value.toCharArray();
      // A one-char input is pre-flipped with 93, so after decode's 6 at index 0 it is XORed with
      // 91 in total.
      if (chars.length == 1) {
         chars[0] ^= 93;
      }

      return chars;
   }

   PairedTextFormatter(InputMask mask) {
      this.mask = mask;
   }

   @Override
   public String filter(String text, int position, InputField field) {
      return TextUtils2.replace(text, encodedStrings[1], encodedStrings[0]);
   }
}
