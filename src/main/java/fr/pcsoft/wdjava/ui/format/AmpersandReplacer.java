/*
 * Input-mask filter that hands non-null text to TextUtils2.replace with "&" and "1"; a null text
 * comes back as null and replace is never called.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.core.utils.TextUtils2;
import fr.pcsoft.wdjava.ui.champs.InputField;

class AmpersandReplacer implements TextFilter {
   final InputMask mask;

   AmpersandReplacer(InputMask mask) {
      this.mask = mask;
   }

   @Override
   public String filter(String text, int position, InputField field) {
      return text != null ? TextUtils2.replace(text, "&", "1") : text;
   }
}
