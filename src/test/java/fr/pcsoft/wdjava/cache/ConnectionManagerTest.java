/*
 * Tests ConnectionManager, a registry of socket connections kept by name, against a peer that the
 * test plays itself: a loopback ServerSocket accepts what the manager opens, and the test reads
 * and writes the raw bytes on the other end. Each test gets a fresh listener from ouvrir and loses
 * it in fermer. Text goes through WDConversion's ANSI conversion on both ends, so each framing
 * mode can be checked byte for byte. The tests also cover TLS with a self-signed certificate made
 * by keytool, closing every connection when the project ends, and the errors for bad names, modes
 * and ports.
 */
package fr.pcsoft.wdjava.cache;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.WDConversion;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Socket connections to a peer on 127.0.0.1: opened by name, framed in each mode, closed by name or with the
 * project.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest
{
	/**
	 * The peer's listening socket; a new one per test, on a free loopback port.
	 */
	private ServerSocket serveur;

	@Before
	public void ouvrir() throws Exception
	{
		// Touching ms_Project first makes the project's static initialisation run before any
		// connection is opened.
		GWDPSIB20.ms_Project.getNomAPK();
		// Port 0 picks a free port, with a backlog of 5, bound to loopback only.
		serveur = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// accept waits at most 5 s, so a connection that never comes fails the test instead of
		// hanging it.
		serveur.setSoTimeout(5000);
	}

	@After
	public void fermer() throws Exception
	{
		serveur.close();
	}

	private Socket accepter() throws Exception
	{
		Socket pair = serveur.accept();
		// With a read timeout, a frame shorter than expected ends in SocketTimeoutException after
		// 5 s rather than blocking forever.
		pair.setSoTimeout(5000);
		return pair;
	}

	private static String lire(InputStream in, int taille) throws Exception
	{
		byte[] octets = new byte[taille];
		// readFully blocks until exactly taille bytes arrive, so the whole frame the manager wrote
		// is compared.
		new DataInputStream(in).readFully(octets);
		return WDConversion.fromAnsi(octets);
	}

	private static String lire(String nom, int taille) throws Exception
	{
		// Here taille 0 leaves the length to the framing mode, while mode 3 reads the count given;
		// the third argument is the wait in milliseconds.
		return WDConversion.fromAnsi(ConnectionManager.read(nom, false, 5000, taille));
	}

	private static void ecrire(String nom, String texte) throws Exception
	{
		ConnectionManager.write(nom, WDConversion.toAnsi(texte));
	}

	@Test
	public void writesAndReadsInEachFramingMode() throws Exception
	{
		// openSocket can return before accept runs, because the system completes the connection
		// into the listener's backlog.
		assertTrue(ConnectionManager.openSocket("cx", serveur.getLocalPort(), "127.0.0.1", 5000));
		try (Socket pair = accepter())
		{
			InputStream in = pair.getInputStream();
			OutputStream out = pair.getOutputStream();
			// Information 1 is the peer's address and 2 its port; 3 is rejected in
			// openingErrorsAndUnknownConnections.
			assertEquals("127.0.0.1", ConnectionManager.getConnectionInfo("cx", 1));
			assertEquals(String.valueOf(serveur.getLocalPort()), ConnectionManager.getConnectionInfo("cx", 2));
			// Mode 1 (the default): the length, its separator (hidden: empty), the data
			ecrire("cx", "hello");
			// "hello" is 5 bytes, so the frame is the digit "5" plus the data, 6 bytes in all.
			assertEquals("5hello", lire(in, 6));
			// An incoming mode-1 frame carries its length and "\r\n" before the data; a read with
			// taille 0 returns only the 5 data bytes.
			out.write(WDConversion.toAnsi("5\r\nhello"));
			assertEquals("hello", lire("cx", 0));
			// Mode 2: up to the terminator; what follows stays for the next read
			ConnectionManager.configure("cx", 2, "\r\n");
			ecrire("cx", "ab");
			// Mode 2 appends the terminator on write: "ab" plus 2 bytes gives 4.
			assertEquals("ab\r\n", lire(in, 4));
			// Both messages arrive in one write; the first read returns "un" and keeps "deux\r\n"
			// buffered for the second.
			out.write(WDConversion.toAnsi("un\r\ndeux\r\n"));
			assertEquals("un", lire("cx", 0));
			assertEquals("deux", lire("cx", 0));
			// a message ending in the terminator's first character
			ConnectionManager.configure("cx", 2, "<>");
			// In "a<<>" the first '<' starts a match that fails on the second '<', which itself
			// begins the terminator, so the message is "a<".
			out.write(WDConversion.toAnsi("a<<>"));
			assertEquals("a<", lire("cx", 0));
			// Mode 0: one message up to the terminator
			ConnectionManager.configure("cx", 0, "#");
			out.write(WDConversion.toAnsi("trois#"));
			assertEquals("trois", lire("cx", 0));
			// Mode 3: the bytes as they are; nothing within the delay gives nothing
			ConnectionManager.configure("cx", 3, "");
			// Mode 3 adds nothing, so "xyz" is exactly 3 bytes on the wire.
			ecrire("cx", "xyz");
			assertEquals("xyz", lire(in, 3));
			out.write(WDConversion.toAnsi("quatre"));
			assertEquals("quatre", lire("cx", 6));
			// With nothing sent, a 100 ms read returns null rather than throwing.
			assertNull(ConnectionManager.read("cx", false, 100, 6));
			ConnectionManager.close("cx");
			// Closing by name closes the socket, so the peer reads end of stream (-1).
			assertEquals(-1, in.read());
		}
		assertFalse(ConnectionManager.isRegistered("cx"));
	}

	@Test
	public void opensTlsConnectionsToTrustedPeersOnly() throws Exception
	{
		// A self-signed certificate for 127.0.0.1, trusted by the default context during the test
		File magasin = new File(System.getProperty("java.io.tmpdir"), "sib20-pair-" + System.nanoTime() + ".p12");
		// keytool is taken from the running JDK, so the test needs no tool on the path.
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", magasin.getPath(), "-storetype", "PKCS12",
				"-storepass", "secret", "-alias", "pair", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
				"-ext", "SAN=ip:127.0.0.1", "-validity", "2").redirectErrorStream(true).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(magasin))
		{
			store.load(in, "secret".toCharArray());
		}
		// The store is already loaded in memory, so the file can be removed at once.
		magasin.delete();
		KeyManagerFactory cles = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		cles.init(store, "secret".toCharArray());
		TrustManagerFactory confiance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store is both the server's key store and the client's trust store, so this
		// context trusts exactly this self-signed certificate.
		confiance.init(store);
		SSLContext contexte = SSLContext.getInstance("TLS");
		contexte.init(cles.getKeyManagers(), confiance.getTrustManagers(), null);
		// Saved so the finally can restore the process-wide default for the tests that follow.
		SSLContext defaut = SSLContext.getDefault();
		ExecutorService pair = Executors.newSingleThreadExecutor();
		try (SSLServerSocket tls = (SSLServerSocket) contexte.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			tls.setSoTimeout(5000);
			// The server side runs on another thread because the TLS handshake needs both ends
			// running; the main thread is the client inside openConnection.
			Future<String> recu = pair.submit(() -> {
				try (Socket s = tls.accept())
				{
					s.setSoTimeout(5000);
					return lire(s.getInputStream(), 3);
				}
			});
			// openConnection takes its TLS trust from the process default, so setting this context
			// makes it trust the peer.
			SSLContext.setDefault(contexte);
			assertTrue(ConnectionManager.openConnection("tls", "127.0.0.1", tls.getLocalPort(), true));
			ConnectionManager.configure("tls", 3, "");
			ecrire("tls", "abc");
			assertEquals("abc", recu.get(10, TimeUnit.SECONDS));
			ConnectionManager.close("tls");
			// The default trust does not know the peer's certificate: the connection does not open
			SSLContext.setDefault(defaut);
			// A second accept gives the refused handshake a peer to fail against.
			Future<?> refus = pair.submit(() -> {
				try (Socket s = tls.accept())
				{
					s.setSoTimeout(5000);
					return s.getInputStream().read();
				}
			});
			try
			{
				// Under the platform's default trust the handshake fails: openConnection throws
				// CacheException and does not register "tls2".
				ConnectionManager.openConnection("tls2", "127.0.0.1", tls.getLocalPort(), true);
				fail();
			}
			catch (CacheException e)
			{
				assertFalse(ConnectionManager.isRegistered("tls2"));
			}
			// Cancelling lets the test go on without waiting for the peer's task, whose socket
			// timeout ends it anyway.
			refus.cancel(true);
		}
		finally
		{
			SSLContext.setDefault(defaut);
			pair.shutdownNow();
		}
	}

	@Test
	public void closingTheProjectClosesEveryConnection() throws Exception
	{
		assertTrue(ConnectionManager.openConnection("fin", "127.0.0.1", serveur.getLocalPort(), false));
		GWDPSIB20 projet = GWDPSIB20.ms_Project;
		try (Socket pair = accepter())
		{
			// GWDPSIB20_TermineProjet is private and static, so it is reached by reflection and
			// invoked with a null target.
			Method termine = GWDPSIB20.class.getDeclaredMethod("GWDPSIB20_TermineProjet");
			termine.setAccessible(true);
			termine.invoke(null);
			// The peer reads end of stream: ending the project closed the connection it had not
			// closed by name.
			assertEquals(-1, pair.getInputStream().read());
		}
		finally
		{
			// ms_Project is put back to the project saved before the call, so later tests in the
			// same JVM use it.
			GWDPSIB20.ms_Project = projet;
		}
		try
		{
			// Once the project end has closed "fin", writing to it throws CacheException.
			ecrire("fin", "x");
			fail();
		}
		catch (CacheException e)
		{
			// closed
		}
	}

	@Test
	public void openingErrorsAndUnknownConnections() throws Exception
	{
		int port = serveur.getLocalPort();
		// Bad port, a name already open, an unknown name, an unknown mode or information: runtime errors
		assertTrue(ConnectionManager.openConnection("double", "127.0.0.1", port, false));
		// Each call must throw WDException: port 0 as a destination, "double" already open,
		// "inconnue" never opened, information 3 and mode 4 out of range.
		for (Runnable erreur : new Runnable[] { () -> ouvrir("port", 0), () -> ouvrir("double", port),
				() -> ConnectionManager.getConnectionInfo("inconnue", 1), () -> ConnectionManager.getConnectionInfo("double", 3),
				() -> ConnectionManager.configure("double", 4, "") })
		{
			try
			{
				erreur.run();
				fail();
			}
			catch (WDException e)
			{
				// raised
			}
		}
		ConnectionManager.close("double");
		// Nobody listening: the connection does not open
		serveur.close();
		try
		{
			ConnectionManager.openConnection("refus", "127.0.0.1", port, false);
			fail();
		}
		catch (CacheException e)
		{
			assertFalse(ConnectionManager.isRegistered("refus"));
		}
	}

	/**
	 * The checked CacheException is wrapped so the call fits a Runnable; an AssertionError is not
	 * a WDException, so it escapes the catch and fails the test.
	 */
	private static void ouvrir(String nom, int port)
	{
		try
		{
			ConnectionManager.openConnection(nom, "127.0.0.1", port, false);
		}
		catch (CacheException e)
		{
			throw new AssertionError(e);
		}
	}
}
