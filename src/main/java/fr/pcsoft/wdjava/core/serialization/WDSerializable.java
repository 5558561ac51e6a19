package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.json.JsonSource;
import fr.pcsoft.wdjava.core.json.JsonWriter;

/**
 * Valeur qui s'écrit et se relit elle-même (objet ou tableau JSON) ; fournie par le code qui l'utilise.
 */
public interface WDSerializable
{
	void serialize(JsonWriter writer) throws WDSerializationException;

	/**
	 * Counterpart of serialize: reads the values back through source.
	 */
	void deserialize(JsonSource source) throws WDSerializationException;
}
