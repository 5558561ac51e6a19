package fr.pcsoft.wdjava.ui.format;

class TextRange {
   final DateTimeMaskEditor editor;
   private int position;
   private int size;
   private int margin;

   public TextRange(DateTimeMaskEditor editor, String text, int index, int size, int margin) {
      super();
      this.editor = editor;
      this.position = 0;
      this.size = 15;
      this.margin = 0;
      this.size = size;
      this.margin = margin;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getSize() {
      return this.size;
   }

   public int getMargin() {
      return this.margin;
   }
}
