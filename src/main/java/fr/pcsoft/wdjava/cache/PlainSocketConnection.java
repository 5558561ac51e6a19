package fr.pcsoft.wdjava.cache;

import java.io.IOException;

/**
 * Connexion sans chiffrement ouverte sur host:port.
 */
final class PlainSocketConnection extends SocketConnection
{
	PlainSocketConnection( int port , String host ) throws IOException
	{
		// The connection is opened in the constructor; a failure leaves no object and surfaces as
		// IOException.
		super( port , host , 0 );
	}
}
