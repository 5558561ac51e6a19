/*
 * Client connection built on a java.net.Socket, either opened here to a host and port or wrapping
 * an existing socket. The streams are fetched from the socket on first use and kept in the
 * inherited fields, so Connection's read and write paths reuse them, including a buffered stream
 * stored there by the terminator reader. close shuts the streams and then the socket; clear only
 * drops the references.
 */
package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Classe gérant les données de type "Socket"
 */
public class SocketConnection extends Connection
{
   // Chaînes masquées, décodées à l'initialisation de la classe
   private static final String[] STRINGS = { decode( toChars( "" ) ) , decode( toChars( "" ) ) };

   /**
    * La socket du client.
    */
   private Socket socket = null;

   /**
    * Crée une nouvelle connexion.
    * 
    * @param port Le port de connexion.
    * @param host L'adresse IP.
    * @param timeout Le délai maximal (en ms) de la connexion.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public SocketConnection(int port, String host, int timeout) throws IOException 
   {
      InetSocketAddress isa;

      // An empty host is replaced by the first table entry before the address is built.
      if( host.equals( "" ) )
         host = STRINGS[0];

      socket = new Socket();
      // Both options come from ConnectionManager's static flags; they are set before connect
      // because address reuse must be set before the socket binds.
      socket.setReuseAddress( ConnectionManager.reuseAddress );
      socket.setTcpNoDelay( ConnectionManager.tcpNoDelay );
      
      isa = new InetSocketAddress( host , port );

      
      // The timeout is in ms, and zero waits without limit; on failure an IOException escapes and
      // no connection is returned.
      socket.connect( isa, timeout );
   }
   
   /**
    * Crée une nouvelle connexion.
    * 
    * @param socket Le socket du client.
    */
   public SocketConnection( Socket socket )
   {
      // The socket is only kept here; its streams are fetched lazily by the getters.
      this.socket = socket;
   }

   @Override
   public void clear()
   {
      // The socket is not closed here, only released; ConnectionManager.disconnect calls this
      // after removing the entry.
      super.clear();
      socket = null;
   }
   
   @Override
   public SocketConnection accept() throws IOException
   {
      // A client socket cannot accept connections, so this always fails.
      throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
   }

   @Override
   public synchronized void close() throws IOException
   {
      // Stream close errors are swallowed by the parent, but an error closing the socket
      // propagates.
      super.close();

      if( socket != null )
         socket.close();
   }

   @Override
   public String getHost()
   {
      return socket != null ? socket.getInetAddress().getHostAddress() : "";
   }

   @Override
   public boolean waitForData(int timeOut) throws IOException
   {
	   throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
   }
   
   @Override
   public InputStream getInputStream() throws IOException 
   {
      // Once set, the cached stream is returned as is, so a BufferedInputStream stored by the mode
      // 2 reader survives between reads.
      if( inputStream == null && socket != null )
          inputStream = socket.getInputStream();
      return inputStream;
   }

   @Override
   public int getPort()
   {
      // Gives -1 after clear; ConnectionManager shows a negative port as an empty string.
      return socket != null ? socket.getPort() : -1;
   }

   @Override
   public OutputStream getOutputStream() throws IOException 
   {
      if( outputStream == null && socket != null )
          outputStream = socket.getOutputStream();
      return outputStream;
   }
   
   @Override
   public boolean isConnected() throws IOException
   {
      return true;
   }

   @Override
   public boolean isOpen() throws IOException
   {
      // Stays true after close; only clear makes it false.
      return socket != null;
   }

   @Override
   public void setTimeout(int timeout) throws SocketException
   {
      // Zero blocks without limit; a read that times out raises SocketTimeoutException, which
      // ConnectionManager.read turns into a null result.
      if( socket != null )
      {
         socket.setSoTimeout( timeout );
      }
   }

   /**
    * Décode une chaîne masquée.
    */
   private static String decode( char[] chars )
   {
      int length = chars.length;
      // Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
      // interned.
      for( int i = 0; length > i; i ++ )
      {
         char ch = chars[i];
         int key;
         switch( i % 5 )
         {
            case 0 :
               key = 14;
               break;
            case 1 :
               key = 93;
               break;
            case 2 :
               key = 66;
               break;
            case 3 :
               key = 12;
               break;
            default :
               key = 61;
               break;
         }
         chars[i] = (char)( key ^ ch );
      }
      return new String( chars ).intern();
   }

   private static char[] toChars( String s )
   {
      char[] chars = s.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x3d;
      }
      return chars;
   }
}
