package com.ralsatro.sib20;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.persistence.PreferencesStorage;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The booking server's stand-in (stubs/BookingServer.java), started as its own process on a free loopback
 * port; its address is stored as the SERVER_ADRESS parameter that the program reads.
 */
public final class StubServer implements AutoCloseable
{
	private final Process process;
	public final String adresse;

	private StubServer(Process process, String adresse)
	{
		this.process = process;
		this.adresse = adresse;
	}

	public static StubServer start() throws IOException
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Port 0 lets the server pick a free port. The error output is merged, so a startup
		// failure's first line ends up in the exception.
		Process process = new ProcessBuilder(java, "stubs/BookingServer.java", "0").redirectErrorStream(true).start();
		// This blocks until the server prints its first line.
		String ligne = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (ligne == null || !ligne.startsWith("listening on "))
		{
			process.destroy();
			throw new IOException("stub server did not start: " + ligne);
		}
		// What follows the prefix is the address the program connects to.
		return new StubServer(process, ligne.substring("listening on ".length()).trim());
	}

	/** Stores this server's address as SERVER_ADRESS, the way the program keeps its parameters */
	public StubServer stocker()
	{
		// The context must be set before the project class is first touched.
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// The project class's static block creates the project, whose name keys the parameters
		GWDPSIB20.ms_Project.getNomAPK();
		new PreferencesStorage("").setValue("SERVER_ADRESS", adresse);
		return this;
	}

	@Override
	public void close()
	{
		// Each instance runs its own process, which is ended here whether or not a test already
		// stopped the server.
		process.destroy();
	}
}
