/*
 * Writing contract for JSON serializers on top of WDSerializer: bare values, key-value pairs, and
 * begin/end pairs for arrays and objects.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDSerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializer;

public interface JsonWriter extends WDSerializer {
  void writeValue(WDObjet objet) throws WDSerializationException;
  void writeKeyValue(String clef, WDObjet objet) throws WDSerializationException;
  
  /**
   * In JsonStringWriter each begin call must be closed by its end call in nesting order before the
   * text is read.
   */
  void beginArray() throws WDSerializationException;
  void endArray() throws WDSerializationException;
  
  void beginObject() throws WDSerializationException;
  void endObject() throws WDSerializationException;
}
