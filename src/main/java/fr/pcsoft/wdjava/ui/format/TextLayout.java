/*
 * Contract for a field layout that formats text over a start/end range, with or without delete and
 * backspace flags, given the previous layout, and reports its selection and visibility.
 */
package fr.pcsoft.wdjava.ui.format;

import fr.pcsoft.wdjava.ui.champs.InputField;

public interface TextLayout {
   int getSelectionStart();

   String formatText(InputField field, String text, int start, int end, TextLayout previous);

   String formatTextWithFlags(InputField field, String text, int start, int end, boolean isDelete, boolean isBackSpace, TextLayout previous);

   void setText(String text);

   boolean isVisible();

   void reset();

   int getSelectionEnd();
}
