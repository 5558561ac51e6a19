package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Gestionnaire de connexion (Socket).
 */
public class ConnectionManager
{
   // Chaînes masquées, décodées à l'initialisation de la classe
   private static final String[] STRINGS = { decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) ,
         decode( toChars( "" ) ) };

   // Connexions enregistrées, indexées par leur identifiant
   private static HashMap connections = null;

   /**
    * Flag indiquant si on utilise le flag <i>REUSE_ADDRESS</i>.
    */
   public static boolean reuseAddress = true;

   /**
    * Flag indiquant si on utilise le flag <i>TCP_NO_DELAY</i>.
    */
   public static boolean tcpNoDelay = true;

   /**
    * Méthode de récupération d'information sur une connexion
    * @param p_strConnectionName identifiant de la connexion utilisée
    * @param p_iType Type d'info demandé
    * @return Le résultat de la demande :
    * <ul>
    * <li><b>1</b> : Adresse IP du connecté à la socket.
    * <li><b>2</b> : Port de connexion.
    * </ul>
    */
   public static final String getConnectionInfo( String p_strConnectionName , int p_iType )
   {
      String strResult = "";

      Connection conData = getConnection( p_strConnectionName , true );
      synchronized( conData )
      {
         switch( p_iType )
         {
            case 1 :
               strResult = conData.getHost();
               break;
            case 2 :
               int iPort = conData.getPort();
               strResult = iPort >= 0 ? String.valueOf( iPort ) : "";
               break;
            default :
               WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[12] , new String[0] ) );
               break;
         }
      }

      return strResult;
   }

   static
   {
      WDProjet.getInstance().ajouterEcouteurProjet( new ProjectCloseListener() );
   }

   final static synchronized void closeAll()
   {
      if( connections != null )
      {
         for( Connection c : (Collection<Connection>)connections.values() )
         {
            if( c != null )
            {
               try
               {
                  c.close();
               }
               catch( Exception e )
               {
                  // Rien à faire
               }
            }
         }
      }
   }

   /**
    * Méthode de fermeture d'une connexion.
    */
   public static final void close( String p_strConnectionName )
         throws CacheException
   {
      Connection conData = getConnection( p_strConnectionName , true );
      try
      {
         conData.close();
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[10] , new String[]{p_strConnectionName} ) , e.getMessage() );
      }
      finally
      {
         disconnect( p_strConnectionName );
      }
   }

   /**
    * Méthode de configuration de la connexion
    * @param p_strConnectionName identifiant de la connexion à configurer.
    * @param p_iType Type de configuration :
    * <ul>
    * <li><b>0</b> : Le flux de caractères reçu sera terminé par un délimiteur. 
    * Ce délimiteur est à configurer à l'aide du paramètre <b>p_strValue</b>.
    * <li><b>1</b> : Lecture du flux par paquets. 
    * Les paquets sont précédés de la taille en caractères du paquet.
    * <li><b>2</b> : Le flux de caractères reçu sera terminé par un délimiteur. 
    * Les données suivant le délimiteur sont conservées pour la lecture suivante.
    * <li><b>3</b> : Lecture du flux selon la taille souhaitée.
    * </ul>
    * @param p_strValue Valeur à configurer (le délimiteur des modes 0 et 2).
    */
   public static final void configure( String p_strConnectionName , int p_iType , String p_strValue )
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      if( p_iType < 0 || p_iType > 3 )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[13] , new String[0] ) );
      }
      synchronized( conOUT )
      {
         conOUT.setMode( p_iType );
         conOUT.setTerminator( p_strValue );
      }
   }

   /**
    * Méthode privée de récupération d'une données de connexion à partir de son identifiant.
    * @param p_strConnectionName identifiant sur la connexion
    * @param p_bError flag indiquant si une erreur doit être levée en cas d'échec.
    * @return la classe de connexion.
    */
   private static final synchronized Connection getConnection( String p_strConnectionName , boolean p_bError )
   {
      if( connections != null )
      {
         Connection cd = (Connection)connections.get( p_strConnectionName );
         if( cd != null )
         {
            return cd;
         }
      }

      if( p_bError )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[6] , new String[]{p_strConnectionName} ) );
      }
      return null;
   }

   /**
    * Méthode d'enregistrement d'une classe de connexion.
    * @param p_strConnectionName identification de la connexion
    * @param p_connection classe de connexion sur une socket.
    */
   public static final synchronized void register( String p_strConnectionName , Connection p_connection )
   {
      if( connections == null )
      {
         connections = new HashMap();
      }

      connections.put( p_strConnectionName , p_connection );
   }

   /**
    * Méthode d'écriture dans un flux.
    */
   public static final void write( String p_strConnectionName , byte[] p_array )
         throws CacheException
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      try
      {
         conOUT.write( p_array );
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[7] , new String[0] ) , e.getMessage() );
      }
   }

   /**
    * Méthode d'écriture formatée dans un flux.
    */
   public static final void writeFormatted( String p_strConnectionName , byte[] p_array , String p_strCharSet , int p_iLineSize )
         throws CacheException
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      try
      {
         conOUT.writeFormatted( p_array , p_strCharSet , p_iLineSize );
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[7] , new String[]{p_strConnectionName} ) , e.getMessage() );
      }
   }

   /**
    * Méthode d'ouverture d'une socket.
    */
   public static final synchronized boolean openSocket( final String p_strConnectionName , final int p_iPort , final String p_strHost , final int p_iTimeout )
         throws CacheException
   {
      if( p_strConnectionName == null || p_strConnectionName.equals( "" ) )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[3] , new String[0] ) );
      }
      if( p_iPort < 1 || p_iPort > 65535 )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[4] , new String[]{String.valueOf( p_iPort )} ) );
      }
      if( isRegistered( p_strConnectionName ) )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[1] , new String[]{p_strConnectionName} ) );
      }
      try
      {
         SocketConnection con = new SocketConnection( p_iPort , p_strHost , p_iTimeout );
         if( con != null )
         {
            register( p_strConnectionName , con );
         }
         else
         {
            return false;
         }
      }
      catch( IOException e )
      {
         String strError;
         if( e instanceof UnknownHostException )
         {
            strError = ResourceMessages.getMessageWithArgs( STRINGS[9] , new String[0] );
         }
         else
         {
            strError = ResourceMessages.getMessageWithArgs( STRINGS[8] , new String[0] );
         }
         throw new CacheException( strError , e.getMessage() );
      }
      return true;
   }

   /**
    * Méthode d'ouverture d'une connexion.
    */
   public synchronized static final boolean openConnection( String p_strConnectionName , String p_strHost , int p_iPort , boolean p_bSecureMode )
         throws CacheException
   {
      if( p_strConnectionName == null || p_strConnectionName.equals( "" ) )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[3] , new String[0] ) );
      }
      if( p_iPort < 1 || p_iPort > 65535 )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[4] , new String[]{String.valueOf( p_iPort )} ) );
      }
      if( isRegistered( p_strConnectionName ) )
      {
         WDErreurManager.raiseError( ResourceMessages.getMessageWithArgs( STRINGS[1] , new String[]{p_strConnectionName} ) );
      }
      try
      {
         Connection con;
         if( p_bSecureMode )
         {
            con = new SecureSocketConnection( p_iPort , p_strHost );
         }
         else
         {
            con = new PlainSocketConnection( p_iPort , p_strHost );
         }
         if( con != null )
         {
            register( p_strConnectionName , con );
         }
         else
         {
            return false;
         }
      }
      catch( IOException e )
      {
         String strError = ResourceMessages.getMessageWithArgs( STRINGS[2] , new String[]{p_strConnectionName} );
         if( e instanceof UnknownHostException )
         {
            strError += "\n" + ResourceMessages.getMessageWithArgs( STRINGS[5] , new String[]{String.valueOf( p_iPort ) , p_strHost} );
         }

         throw new CacheException( strError , e.getMessage() );
      }
      return true;
   }

   /**
    * Méthode de lecture d'un flux.
    */
   public static final byte[] read( String p_strConnectionName , boolean p_bWait , int p_iTimeout , int p_iSize )
         throws CacheException
   {
      int iTimeout = p_bWait ? 0 : Math.abs( p_iTimeout );

      Connection conIN = getConnection( p_strConnectionName , true );
      byte[] b = null;
      try
      {
         b = conIN.read( iTimeout , p_iSize );
      }
      catch( SocketTimeoutException e )
      {
         // Délai dépassé : aucune donnée lue
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[0] , new String[0] ) , e.getMessage() );
      }

      return b;
   }

   /**
    * Permet de savoir si la connexion est toujours active.
    */
   public static final boolean isConnected( String p_strConnectionName )
         throws CacheException
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      try
      {
         return conOUT.isConnected();
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[10] , new String[]{p_strConnectionName} ) , e.getMessage() );
      }
   }

   public static final boolean waitForData( String p_strConnectionName , int p_iTimeout )
         throws CacheException
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      try
      {
         return conOUT.waitForData( Math.max( 0 , p_iTimeout ) );
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[10] , new String[]{p_strConnectionName} ) , e.getMessage() );
      }
   }

   /**
    * Méthode de déconnection.
    */
   public static final synchronized void disconnect( String p_strConnectionName )
   {
      if( connections != null )
      {
         Connection cd = (Connection)connections.remove( p_strConnectionName );
         if( cd != null )
         {
            cd.clear();
         }
      }
   }

   /**
    * Permet de savoir si une connexion existe à partir de son identifiant.
    */
   public static final synchronized boolean isRegistered( String p_strConnectionName )
   {
      return connections == null ? false : connections.containsKey( p_strConnectionName );
   }

   /**
    * Accepte une connexion
    * @param p_strConnectionName identifiant de la connexion accepté
    * @return identifiant de la socket crée à partir de la connexion.
    */
   public static final String acceptConnection( String p_strConnectionName )
         throws CacheException
   {
      Connection conOUT = getConnection( p_strConnectionName , true );
      try
      {
         Connection con = conOUT.accept();
         if( con != null )
         {
            String strID = TextUtils2.generateId( 16 );
            register( strID , con );
            return strID;
         }
         else
         {
            throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[11] , new String[]{p_strConnectionName} ) );
         }
      }
      catch( IOException e )
      {
         throw new CacheException( ResourceMessages.getMessageWithArgs( STRINGS[10] , new String[]{p_strConnectionName} ) , e.getMessage() );
      }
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
               key = 81;
               break;
            case 1 :
               key = 40;
               break;
            case 2 :
               key = 71;
               break;
            case 3 :
               key = 64;
               break;
            default :
               key = 120;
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
         chars[0] ^= 0x78;
      }
      return chars;
   }
}
