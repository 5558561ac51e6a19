/*
 * Opens a TLS socket through the default SSLContext's factory and applies
 * ConnectionManager.tcpNoDelay. It handshakes immediately and passes the connected socket to
 * SocketConnection.
 */
package fr.pcsoft.wdjava.cache;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Connexion TLS ouverte sur host:port : la poignée de main (certificat reconnu) a lieu dès l'ouverture.
 */
final class SecureSocketConnection extends SocketConnection
{
	SecureSocketConnection( int port , String host ) throws IOException
	{
		super( ouvrir( port , host ) );
	}

	private static Socket ouvrir( int port , String host ) throws IOException
	{
		SSLSocket socket;
		try
		{
			socket = (SSLSocket)SSLContext.getDefault().getSocketFactory().createSocket( host , port );
		}
		catch( NoSuchAlgorithmException e )
		{
			// Wrapped so that callers only ever handle IOException.
			throw new IOException( e );
		}
		try
		{
			socket.setTcpNoDelay( ConnectionManager.tcpNoDelay );
			socket.startHandshake();
		}
		catch( IOException e )
		{
			// Closes the half-opened socket before rethrowing, so a failed handshake does not
			// leave it open.
			socket.close();
			throw e;
		}
		return socket;
	}
}
