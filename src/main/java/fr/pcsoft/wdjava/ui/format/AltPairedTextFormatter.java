/*
 * Input-mask text filter that passes typed text through TextUtils2.replace with a two-entry string
 * table. The table is built once, when the class is initialised, by running each literal through
 * prepare and then decode.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.InputField;

class AltPairedTextFormatter implements TextFilter {
   private static final String[] encodedStrings = new String[]{
           decode(prepare("")),
           decode(prepare(""))
   };
   final InputMask mask;

   // XOR-decodes an obfuscated string with a five-char key
   private static String decode(char[] chars) {
      int length = chars.length;

      // Each char is XORed with the key for i % 5, so index 6 takes 79 and index 7 takes 19; XOR
      // undoes itself, so decoding twice restores the input.
      for (int i = 0; length > i; ++i) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 103;
               break;
            case 1:
               chars[i] ^= 79;
               break;
            case 2:
               chars[i] ^= 19;
               break;
            case 3:
               chars[i] ^= 60;
               break;
            default:
               chars[i] ^= 75;
         }
      }

      return new String(chars).intern();
   }

   private static char[] prepare(String value) {
      char[] chars = value.toCharArray();
      // Only a one-char input is pre-flipped with 75, so together with decode's 103 at index 0 it
      // ends up XORed with 44.
      if (chars.length == 1) {
         chars[0] ^= 75;
      }

      return chars;
   }

   AltPairedTextFormatter(InputMask mask) {
      this.mask = mask;
   }

   @Override
   public String filter(String text, int position, InputField field) {
      // Unlike DirectTextFormatter, the second table entry is passed before the first.
      return TextUtils2.replace(text, encodedStrings[1], encodedStrings[0]);
   }
}
