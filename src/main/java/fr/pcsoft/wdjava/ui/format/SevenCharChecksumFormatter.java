/*
 * Input-mask filter that, when a single digit is typed into a field already showing seven
 * characters, appends TextUtils2.checkDigit of the displayed text plus that digit and records 8
 * and 9 in InputMask.matchPositions. Any other input is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.InputField;

class SevenCharChecksumFormatter implements TextFilter {
   final InputMask mask;

   SevenCharChecksumFormatter(InputMask mask) {
      this.mask = mask;
   }

   @Override
   public String filter(String text, int position, InputField field) {
      if (text.length() == 1) {
         char typed = text.charAt(0);
         // Character.isDigit also accepts non-ASCII digits; the 47 to 58 bounds below limit the
         // append to '0' through '9'.
         if (Character.isDigit(typed)) {
            String displayedText = field.getTexteAffiche();
            // Append the check digit once the last data digit is typed
            if (displayedText.length() == 7 && typed > 47 && typed < 58) {
               text = text + TextUtils2.checkDigit(displayedText + text);
               // With "1234567" displayed and "8" typed, the text becomes "8" followed by
               // checkDigit("12345678"). matchPositions is static, so this write is seen by every
               // mask.
               InputMask.matchPositions[0] = 8;
               InputMask.matchPositions[1] = 9;
            }
         }
      }

      return text;
   }
}
