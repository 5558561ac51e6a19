/*
 * Builds JSON text with org.json's JSONStringer as WDObjet values are written.
 * beginObject/endObject and beginArray/endArray open and close containers, writeKeyValue writes a
 * key then its value, and writeValue writes a bare value. Serializable objects write themselves by
 * calling back into this writer, while other objects contribute getJSONValue. Any JSONException is
 * rethrown as WDSerializationException. writeSerializable runs one whole serialize pass and stores
 * the text, converted to this writer's format, in a destination.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDSerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.utils.WDStringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonStringWriter implements JsonWriter {

  private final static String[] strings = {
             decode(toChars("")) ,
             decode(toChars(""))};
   private static String decode(char[] string) {
                  final int max = string.length;
                  for (int i = 0; max > i; i++) {
                        char c = string[i];
                        switch (i % 5) {
                              case 0:
                                    c ^= 0x11;
                                    break;
                              case 1:
                                    c ^= 0x49;
                                    break;
                              case 2:
                                    c ^= 0x3c;
                                    break;
                              case 3:
                                    c ^= 0x63;
                                    break;
                              default:
                                    c ^= 0x16;
                                    break;
                        }
                        string[i] = c;
                  }
                  return new String(string).intern();
            }
   private static char[] toChars(String string) {
               char[] c = string.toCharArray();
      if(c.length == 1) {
       c[0] ^= 0x16;
      }
      return c;
   }

	/**
	 * Enforces call order itself: a key written outside an object, or an end call with no matching
	 * begin, throws JSONException; after close sets it to null every writing method throws
	 * NullPointerException.
	 */
	private JSONStringer writer = new JSONStringer();

	@Override
	public void close() {
		writer = null;
	}
	@Override
  public final void writeValue(WDObjet objet) throws WDSerializationException {
	 try {
	   // A null or unallocated object is written as JSON null instead of being asked for a value.
	   if(objet == null || !objet.isAllloue()) {
	     writer.value(JSONObject.NULL);
	   } else {
	     WDSerializable obj = objet.checkType(WDSerializable.class);
	     if(obj != null) {
  	     // The nested serializable emits its own begin/end calls through this same writer.
  	     obj.serialize(this);
	     } else {
  	     writer.value(objet.getJSONValue());
	     }
	   }
	 } catch ( JSONException ex ) {
	   throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
	 }
	}

	@Override
	public void writeSerializable(WDSerializable objet, WDObjet destination) throws WDSerializationException {
    // The object writes into this writer first; the completed text is then converted with
    // getFormat and stored in destination.
    objet.serialize(this);
    destination.setValeur(WDConversion.toValue(toString(),getFormat()));
	}

	@Override
  public void writeKeyValue(String clef, WDObjet objet) throws WDSerializationException {
    try {
      // The key must come inside an open object, and exactly one value must follow it, which the
      // branches below always supply.
      writer.key(clef);
      if(objet == null || !objet.isAllloue()) {
	     writer.value(JSONObject.NULL);
	   } else {
	     WDSerializable obj = objet.checkType(WDSerializable.class);
	     if(obj != null) {
	       obj.serialize(this);
	     } else {
	       writer.value(objet.getJSONValue());
	     }
	   }
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public String getFormat() {
    return strings[1];
  }

  @Override
  public void endArray() throws WDSerializationException {
    try {
     writer.endArray();
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public final void beginArray() throws WDSerializationException {
    try {
      writer.array();
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public void beginObject() throws WDSerializationException {
    try {
      writer.object();
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public void endObject() throws WDSerializationException {
    try {
      writer.endObject();
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public String toString() {
    // JSONStringer yields text only once the top-level value is complete, so call this after the
    // last end call.
    return WDStringUtils.normalize(writer.toString());
  }

}
