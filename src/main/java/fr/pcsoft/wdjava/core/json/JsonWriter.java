package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDException2;
import fr.pcsoft.wdjava.core.serialization.WDSerializer;

public interface JsonWriter extends WDSerializer {
  void writeValue(WDObjet objet) throws WDException2;
  void writeKeyValue(String clef, WDObjet objet) throws WDException2;
  
  void beginArray() throws WDException2;
  void endArray() throws WDException2;
  
  void beginObject() throws WDException2;
  void endObject() throws WDException2;
}
