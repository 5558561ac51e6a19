/*
 * Holder for a position, type and length tied to a DateTimeMaskEditor; type and length are fixed
 * at construction, and only position can change.
 */
package fr.pcsoft.wdjava.ui.format;

class TextRange {
   final DateTimeMaskEditor editor;
   private int position;
   private int type;
   private int length;

   public TextRange(DateTimeMaskEditor editor, String text, int index, int type, int length) {
      super();
      this.editor = editor;
      // Position starts at 0 whatever index is passed; setPosition is the only way to move it.
      this.position = 0;
      this.type = type;
      this.length = length;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getType() {
      return this.type;
   }

   public int getLength() {
      return this.length;
   }
}
