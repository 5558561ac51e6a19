/*
 * Reads JSON text into WDObjet targets by driving WDSerializable.deserialize callbacks.
 * deserializeFrom parses the text and pushes the root value on a stack, then the target's
 * deserialize calls readKey, readItem and size, which read the stack top through currentObject or
 * currentArray. For a nested serializable, readValue pushes the nested array or object before
 * recursing and pops it after, so the top always matches the container being read. JSON null
 * becomes WDNull, and other scalars reach the target as text through setJSONValue.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDSerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.utils.WDStringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonReader implements JsonSource {
  
private final static String[] strings = {
             decode(toChars("")) ,
             decode(toChars("")) ,
             decode(toChars(""))};
  /**
   * Routes one JSON value to its destination: null, nested container for a serializable target, or
   * plain text for anything else.
   */
  private final void readValue(Object objet, WDObjet destination) throws WDSerializationException {
    if(objet == JSONObject.NULL) {
      destination.setValeur(WDNull.getInstance());
    } else {
      WDStructure struct = destination.checkType(WDStructure.class);
      // An unallocated structure is allocated first so its deserialize has fields to fill.
      if(struct != null && !struct.isAllloue()) {
        struct.allocate();
      }
      WDSerializable obj = destination.checkType(WDSerializable.class);
      if(obj != null) {
        // A serializable target accepts only an array or object; a scalar such as 5 or "x" raises
        // a serialization error.
        if(objet instanceof JSONArray || objet instanceof JSONObject) {
          stack.addFirst(objet);
          obj.deserialize(this);
          stack.removeFirst();
        } else {
          throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] )  );
        }
      } else {
	      // Non-serializable targets get the value's toString, for example a number 3.5 arrives as
	      // "3.5" and a nested object as its JSON text.
	      destination.setJSONValue(objet.toString());
      }
    }
  }

	private static String decode(char[] string) {
	               final int max = string.length;
	               for (int i = 0; max > i; i++) {
	                     char c = string[i];
	                     switch (i % 5) {
	                           case 0:
	                                 c ^= 0x30;
	                                 break;
	                           case 1:
	                                 c ^= 0x2d;
	                                 break;
	                           case 2:
	                                 c ^= 0x3d;
	                                 break;
	                           case 3:
	                                 c ^= 0x72;
	                                 break;
	                           default:
	                                 c ^= 0x5b;
	                                 break;
	                     }
	                     string[i] = c;
	               }
	               return new String(string).intern();
	         }

	private static char[] toChars(String string) {
	            char[] c = string.toCharArray();
	   if(c.length == 1) {
	    c[0] ^= 0x5b;
	   }
	   return c;
	}

  /**
   * Throws instead of returning null when the stack is empty or its top is an object, so callers
   * can index directly.
   */
  public final JSONArray currentArray() throws WDSerializationException {
    JSONArray jsonA = null;
    if(stack != null && !stack.isEmpty()) {
      Object obj = stack.peek();
      if(obj instanceof JSONArray) {
        jsonA = (JSONArray)obj;
      }
    }
    if(jsonA == null) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[2] )  );
    }
    return jsonA;
  }

  /**
   * Counterpart of currentArray: throws unless the stack top is a JSONObject.
   */
  public final JSONObject currentObject() throws WDSerializationException {
    JSONObject jsonO = null;
    if(stack != null && !stack.isEmpty()) {
      Object obj = stack.peek();
      if(obj instanceof JSONObject) {
        jsonO = (JSONObject)obj;
      }
    }
    if(jsonO == null) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[1] )  );
    }
    return jsonO;
  }
  
  /**
   * Head is the container currently being read; deserializeFrom pushes the root and does not pop
   * it.
   */
  private LinkedList<Object> stack = new LinkedList<Object>();

  @Override
  public final void readItem(int index, WDObjet destination) throws WDSerializationException {
    try {
      // org.json's get throws JSONException for an index out of range, which is rethrown as a
      // serialization error carrying that message.
      Object obj = currentArray().get(index);
      readValue(obj, destination);
    } catch ( JSONException ex ) {
      throw new WDSerializationException(ResourceMessages.getMessageWithArgs( strings[0] , ex.getMessage() ) );
    }
  }

  @Override
  public final int size() throws WDSerializationException {
      return currentArray().length();
  }

  @Override
  public void deserializeFrom(WDObjet objet, WDSerializable destination) throws WDSerializationException {
    try {
      JSONTokener tokener = new JSONTokener(WDStringUtils.toText(objet));
      // nextValue takes only the first value in the text; a scalar root makes any later readKey or
      // readItem throw.
      stack.addFirst(tokener.nextValue());
      destination.deserialize(this);
    } catch ( JSONException ex ) {
      throw new WDSerializationException( ResourceMessages.getMessageWithArgs( strings[0] ) , ex.getMessage() );
    }
  }

  @Override
  public final void readKey(String clef, WDObjet destination) throws WDSerializationException {
    try {
      JSONObject jsonObject = currentObject();
      // Exact key match wins; otherwise the first key equal ignoring case, in iteration order, is
      // used, and if none matches the destination is left untouched.
      if(jsonObject.has(clef)) {
        Object value = jsonObject.get(clef);
        readValue(value,destination);
      } else {
        // On cherche la clef sans tenir compte de la casse
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          if(key.equalsIgnoreCase(clef)) {
            Object value = jsonObject.get(key);
            readValue(value,destination);
            break;
          }
        }
      }
    } catch ( JSONException ex ) {
      throw new WDSerializationException(ResourceMessages.getMessageWithArgs( strings[0] , ex.getMessage() ) );
    }
  }
}
