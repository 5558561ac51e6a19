package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.SocketException;

/**
 * Classe abstraite des informations de connexion.
 *
 */
public abstract class Connection
{
   
   private static final int BUFFER_SIZE = 4096;

   // Chaînes masquées, décodées à l'initialisation de la classe
   private static final String[] STRINGS = { decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) , decode( toChars( "" ) ) , decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) };

   /**
    * Mode de connexion.
    */
   protected int mode = 1;
   
   /**
    * Délimiteur des chaines de caractères à la lecture.
    */
   protected String terminator = STRINGS[3];
   
   /**
    * Le flux entrant.
    */
   protected InputStream  inputStream = null;
   
   /**
    * Le flux sortant.
    */
   protected OutputStream outputStream = null;
   
   public Connection()
   {
      super();
   }

   /**
    * Accepte une connexion sur le serveur.
    * Appelé par une connexion de type serveur.
    * 
    * @return La connexion acceptée.
    * @throws IOException En cas d'erreur de configuration de la socket.
    */
   public abstract SocketConnection accept() throws IOException;

   /**
    * Ferme la connexion en cours.
    * 
    * @throws IOException En cas d'erreur lors de la fermeture.
    */
   public synchronized void close() throws IOException
   {
      if( inputStream != null )
      {
         try{
            inputStream.close();
         }catch( IOException e ){}
         inputStream = null;
      }
      if( outputStream != null )
      {
         try{
            outputStream.close();
         }catch( IOException e ){}
         outputStream = null;
      }
   }

   /**
    * @return L'adresse IP du client connecté.
    */
   public abstract String getHost();

   /**
    * Donne le flux entrant.
    * 
    * @return le flux entrant.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public abstract InputStream getInputStream() throws IOException;

   /**
    * @return le port du client connecté.
    */
   public abstract int getPort();

   /**
    * Donne le flux sortant.
    * 
    * @return le flux sortant
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public abstract OutputStream getOutputStream() throws IOException;

   /**
    * Libère le délimiteur et les flux de la connexion.
    */
   public void clear()
   {
      terminator = null;
      inputStream = null;
      outputStream = null;
   }

   /**
    * Positionne le délai d'attente de la socket.
    * 
    * @param timeout le délai d'attente de la socket.
    * @throws SocketException En cas d'erreur de configuration de la socket.
    */
   public abstract void setTimeout(int timeout) throws SocketException;

   /**
    * Indique si la socket est connectée à un client.
    * 
    * @return <code>true</code> si la socket est connectée
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public abstract boolean isConnected() throws IOException;

   /**
    * Indique si la socket est ouverte.
    * 
    * @return <code>true</code> si la socket est ouverte
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public abstract boolean isOpen() throws IOException;

   /**
    * Positionne le délimiteur pour le protocole "ligne par ligne".
    * 
    * @param delimiter Le délimiteur à utiliser lors de la configuration du 
    * protocole "ligne par ligne".
    */
   public void setTerminator(String delimiter)
   {
      this.terminator = delimiter;
   }

   /**
    * Ecrit des données dans la socket.
    * 
    * @param buffer Les données du buffer à écrire dans la socket.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public void write( byte[] buffer ) throws IOException
   {
      if( !isOpen() )
         throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );

      OutputStream cout = getOutputStream();
      if( cout == null )
         throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
      
      switch( mode )
      {
         case 0 :
         case 2 :
            cout.write( buffer );
            cout.write( WDConversion.toAnsi( terminator ) );
            cout.flush();
            break;

         case 1 :
            cout.write( WDConversion.toAnsi( String.valueOf( buffer.length ) + STRINGS[2] ) );
            cout.write( buffer );
            cout.flush();
            break;

         case 3 :
            cout.write( buffer );
            cout.flush();
            break;

         default :
            throw new SocketException( STRINGS[0] );
      }
   }
   
   /**
    * Ecriture formatée des données dans la socket. Sans effet par défaut.
    * 
    * @param buffer Les données du buffer à écrire dans la socket.
    * @param format Le format à utiliser pour écrire les données.
    * @param lineLength La taille de la ligne utilisée lors du formatage.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public void writeFormatted( byte[] buffer , String format , int lineLength ) throws IOException
   {
   }

   /**
    * Lecture d'un flux de données dans la socket.
    * 
    * @param timeOut Le délai maximal (en ms) d'attente.
    * @param size La taille (en octets) maximals de données à lire.
    * @return Le tableau de bytes lu dans le flux.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public byte[] read( int timeOut , int size ) throws IOException
   {
      setTimeout( timeOut );

      if( !isOpen() )
         throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );

      switch( mode )
      {
         case 3 :
            return readBytes( size );

         case 1 :
            return readLengthPrefixed();

         case 2 :
            return readUntilTerminator( false );

         case 0 :
            return readUntilTerminator( true );

         default :
            throw new SocketException( STRINGS[0] );
      }
   }

   /**
    * Attendre des données sur la socket.
    *
    * @param timeOut Le délai maximal (en ms) d'attente.
    * @return <code>true</code> si des données sont présentes sur la socket.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   public abstract boolean waitForData(int timeOut) throws IOException;

   /**
    * Configure le mode de connexion.
    * 
    * @param mode Le mode de la connexion.
    */
   public void setMode(int mode)
   {
      this.mode = mode;
   }
   
   /**
    * Lecture d'un tableau de bytes.
    * 
    * @param size La taille (en octets) maximals de données à lire.
    * @return Le tableau de bytes lu dans le flux ou null si aucun data n'a été trouvé.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   private byte[] readBytes( int size ) throws IOException
   {
      byte[] buffer = null;
      if( size > 0 )
      {
         InputStream cin = getInputStream();
         if( cin == null )
            throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
         byte[] tmp = new byte[size];
         int count = cin.read( tmp , 0 , size );
         if( count >= 0 )
         {
            if( count < size )
            {
               buffer = new byte[count];
               System.arraycopy( tmp , 0 , buffer , 0 , count );
            }
            else
            {
               buffer = tmp;
            }
         }
      }
      return buffer;
   }
   
   /**
    * Lit le flux jusqu'au délimiteur.
    * 
    * @param raiseOnTrailingData <code>true</code> pour signaler une erreur si des données suivent
    * le délimiteur (le flux tamponné n'est alors pas conservé).
    * @return Le tableau de bytes lu jusqu'au délimiteur.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   private byte[] readUntilTerminator( boolean raiseOnTrailingData ) throws IOException
   {
      ByteArrayOutputStream buffer = null;
      try{
         InputStream cin = getInputStream();
         if( cin == null )
            throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
         BufferedInputStream bufin;
         if( raiseOnTrailingData )
         {
            bufin = new BufferedInputStream( cin );
         }
         else if( cin instanceof BufferedInputStream )
         {
            bufin = (BufferedInputStream)cin;
         }
         else
         {
            inputStream = bufin = new BufferedInputStream( cin );
         }
         buffer = new ByteArrayOutputStream();
         byte[] tmp = new byte[BUFFER_SIZE];
         int count, i, length, matchedLength = 0;
         byte[] tmpTerminator = null;
         byte[] terminator = WDConversion.toAnsi( this.terminator );
         byte terminatorRef = terminator[matchedLength];
         length = terminator.length;
         boolean terminatorFound = false;
         bufin.mark( BUFFER_SIZE );
         while( (count = bufin.read( tmp , 0 , BUFFER_SIZE )) >= 0 )
         {
            for( i = 0; i < count; i ++ )
            {
               if( tmp[i] == terminatorRef )
               {
                  matchedLength ++;

                  if( matchedLength >= length )
                  {
                     terminatorFound = true;
                     if( i < count - 1 )
                     {
                        if( raiseOnTrailingData )
                        {
                           byte[] received = new byte[count];
                           System.arraycopy( tmp , 0 , received , 0 , count );
                           WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[4] , WDConversion.bytesToString( received ) ) );
                        }
                        bufin.reset();
                        bufin.skip( i + 1 );
                     }
                     break;
                  }

                  terminatorRef = terminator[matchedLength];

               }
               else
               {
                  if( matchedLength > 0 )
                  {
                     if( tmpTerminator != null )
                     {
                        buffer.write( tmpTerminator );
                        tmpTerminator = null;
                     }
                     matchedLength = 0;
                     terminatorRef = terminator[matchedLength];
                     // l'octet qui a rompu la correspondance peut commencer le terminateur
                     i --;
                  }
               }
            }

            bufin.mark( BUFFER_SIZE );

            if( terminatorFound )
            {
               buffer.write( tmp , 0 , Math.max( 0 , i - matchedLength + 1 ) );
               break;
            }

            if( matchedLength > 0 )
            {
               tmpTerminator = new byte[matchedLength];
               System.arraycopy( terminator , 0 , tmpTerminator , 0 , matchedLength );
            }
            buffer.write( tmp , 0 , Math.max( 0 , count - matchedLength ) );
         }
         // fin du flux sans terminateur : les octets retenus d'un début de terminateur sont des données
         if( !terminatorFound && tmpTerminator != null )
         {
            buffer.write( tmpTerminator );
         }
      }finally{
         if( buffer != null )
         {
            try{
               buffer.close();
            }catch( IOException e ){}
         }
      }
      
      return buffer.toByteArray();
   }
   
   /**
    * Lit le flux dont les données sont préfixées par la taille.
    * 
    * @return Le tableau de bytes lu.
    * @throws IOException En cas d'erreur d'entrée/sortie.
    */
   private byte[] readLengthPrefixed() throws IOException
   {
      InputStream cin = getInputStream();
      if( cin == null )
         throw new SocketException( ResourceMessages.getMessageWithArgs( STRINGS[1], new String[0] ) );
      DataInputStream din = new DataInputStream( cin );
      String strLength = din.readLine();
      int length = strLength != null ? WDConversion.toInt( strLength ) : 0;
      if( length < 0 )
         throw new ProtocolException( strLength );
      setTimeout( 0 );
      ByteArrayOutputStream buffer = new ByteArrayOutputStream( Math.min( length , BUFFER_SIZE ) );
      byte[] tmp = new byte[BUFFER_SIZE];
      int remaining = length;
      while( remaining > 0 )
      {
         int count = din.read( tmp , 0 , Math.min( remaining , BUFFER_SIZE ) );
         if( count < 0 )
            throw new EOFException();
         buffer.write( tmp , 0 , count );
         remaining -= count;
      }
      return buffer.toByteArray();
   }

   /**
    * Décode une chaîne masquée.
    */
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i ++ )
      {
         char ch = chars[i];
         int key;
         switch( i % 5 )
         {
            case 0 :
               key = 118;
               break;
            case 1 :
               key = 56;
               break;
            case 2 :
               key = 9;
               break;
            case 3 :
               key = 69;
               break;
            default :
               key = 86;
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
         chars[0] ^= 0x56;
      }
      return chars;
   }
}
