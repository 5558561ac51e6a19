package fr.pcsoft.wdjava.dispatch;

import fr.pcsoft.wdjava.FenetreDeTest;
import fr.pcsoft.wdjava.core.CallbackRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.BlockingTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static fr.pcsoft.wdjava.FenetreDeTest.attendre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The UI thread: work posted to it, work run on it for another thread that waits, coalesced UI updates.
 */
@RunWith(RobolectricTestRunner.class)
public class UiThreadTest
{
	/**
	 * Order in which the posted work ran, each entry tagged when it did not run on the UI thread.
	 */
	private final List<String> faits = new ArrayList<String>();

	private Runnable noter(final String quoi)
	{
		return () -> faits.add(quoi + (UiThread.isMainThread() ? "" : " off the UI thread"));
	}

	/** Runs the work on another thread while the UI thread handles its messages; its exception is thrown here */
	private static Object surUnAutreFil(final Callable<?> travail) throws Exception
	{
		// Slot 0 holds the result and slot 1 the exception; an array because the lambda can only
		// capture final variables.
		final Object[] fin = new Object[2];
		Thread fil = new Thread(() ->
		{
			try
			{
				fin[0] = travail.call();
			}
			catch (Exception e)
			{
				fin[1] = e;
			}
		});
		fil.start();
		// A plain join would block the UI thread, and work that waits for the UI thread would then
		// never return.
		while (fil.isAlive())
		{
			attendre(10);
			fil.join(5);
		}
		if (fin[1] != null)
		{
			// The cast holds because only Exceptions are stored in slot 1.
			throw (Exception) fin[1];
		}
		return fin[0];
	}

	@Test
	public void workPostedToTheUiThread() throws Exception
	{
		UiThread.postToUi(noter("normal"));
		UiThread.postMessage(noter("urgent"), true);
		UiThread.postDelayed(noter("delayed"), 100);
		// with no delay, or already on the UI thread: run now
		UiThread.postDelayed(noter("now"), 0);
		UiThread.runOrPost(noter("runOrPost"));
		// From another thread a zero delay still posts, so this runs after the work already
		// queued.
		surUnAutreFil(Executors.callable(() -> UiThread.postDelayed(noter("fromThread"), 0)));
		attendre(0);
		// The immediate ones first, the urgent one ahead of the normal one, and no tag, so all ran
		// on the UI thread.
		assertEquals(Arrays.asList("now", "runOrPost", "urgent", "normal", "fromThread"), faits);
		attendre(100);
		// The delayed work runs only after its 100 ms have passed.
		assertEquals("delayed", faits.get(5));
	}

	@Test
	public void workRunOnTheUiThreadForAThreadThatWaits() throws Exception
	{
		assertEquals(true, surUnAutreFil(() -> UiThread.runBlocking(new BlockingTask<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return UiThread.isMainThread();
			}
		})));
		// the work's exception is raised in the waiting thread, as a runtime error when it is not one
		for (final Exception erreur : new Exception[]{new IllegalStateException(), new IOException()})
		{
			Exception e = assertThrows(Exception.class, () -> surUnAutreFil(() -> UiThread.runBlocking(new BlockingTask<Object>()
			{
				@Override
				public Object call() throws Exception
				{
					throw erreur;
				}
			})));
			// A checked exception comes back wrapped twice in a WDException; a runtime one comes
			// back as it is.
			assertSame(erreur, e instanceof WDException ? e.getCause().getCause() : e);
		}
		CallbackRef procedure = new CallbackRef()
		{
			@Override
			public WDObjet executer(WDObjet... parametres)
			{
				return parametres.length == 0 ? null : new WDChaineU(parametres[0].getString() + UiThread.isMainThread());
			}
		};
		assertEquals("xtrue", surUnAutreFil(() -> UiThread.executeCallback(procedure, new WDChaineU("x"))).toString());
		// Called on the UI thread, the procedure runs in place and nothing is posted.
		assertEquals("ytrue", UiThread.executeCallback(procedure, new WDChaineU("y")).getString());
		// a procedure that returns nothing gives a void value
		assertTrue(surUnAutreFil(() -> UiThread.executeCallback(procedure)) instanceof WDVoid);
	}

	@Test
	public void coalescedUpdatesOfAWindow() throws Exception
	{
		final FenetreDeTest fenetre = new FenetreDeTest();
		fenetre.ouvrir();
		final WDChaineU valeur = new WDChaineU("a");
		final WDTableauSimple tableau = new WDTableauSimple(1, new int[]{0}, 0, 8);
		surUnAutreFil(() ->
		{
			UiThread.enqueueUpdate(fenetre, valeur, new WDEntier4(1));
			// the values are copied: the same values again are not queued, changed ones are
			valeur.setValeur("b");
			// Equal to the copy of the first update ("a", 1), so it is dropped.
			UiThread.enqueueUpdate(fenetre, new WDChaineU("a"), new WDEntier4(1));
			// valeur now holds "b", which differs from the copied "a", so this one is queued.
			UiThread.enqueueUpdate(fenetre, valeur, new WDEntier4(1));
			// an array does not compare by its content
			UiThread.enqueueUpdate(fenetre, tableau);
			// Queued twice: each array update shows as "[]".
			UiThread.enqueueUpdate(fenetre, tableau);
			return null;
		});
		// without a component: the window of the control whose code runs, when no other code called that code
		WDContexte.debutTraitement("clic", fenetre.libelle, null);
		// Resolves to the window of fenetre.libelle, giving "[2]".
		UiThread.enqueueUpdate(null, new WDEntier4(2));
		WDContexte.debutTraitement("procedure", null, null);
		// This code runs from other code, so no window is found and no "[3]" is shown.
		UiThread.enqueueUpdate(null, new WDEntier4(3));
		// Each debutTraitement is closed, innermost first.
		WDContexte.finTraitement();
		WDContexte.finTraitement();
		attendre(0);
		// a closed window is no longer updated
		fenetre.fermer();
		UiThread.enqueueUpdate(fenetre, new WDEntier4(4));
		attendre(0);
		// The update made after fermer is missing: a closed window gets no updates.
		assertEquals(Arrays.asList("[a, 1]", "[b, 1]", "[]", "[]", "[2]"), fenetre.majs);
	}

	@Test
	public void listenerSetNotifiesItsListeners()
	{
		final List<Object> recus = new ArrayList<Object>();
		// hashCode is fixed and equals compares by identity, so the proxy can be found again in
		// the set.
		EventListener ecouteur = (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{EventListener.class}, (proxy, methode, args) ->
		{
			switch (methode.getName())
			{
				case "handleEvent":
					return recus.add(args[0]);
				case "hashCode":
					return 1;
				default:
					return proxy == args[0];
			}
		});
		ListenerSet ecouteurs = new ListenerSet();
		ecouteurs.addListener(ecouteur);
		// Adding the same listener again is ignored: only one STATE_ACTIVE is received.
		ecouteurs.addListener(ecouteur);
		ecouteurs.notifyListeners(EventListener.STATE_ACTIVE);
		ecouteurs.removeListener(ecouteur);
		// After removal nothing more is received.
		ecouteurs.notifyListeners(EventListener.STATE_IDLE);
		assertEquals(Arrays.asList(EventListener.STATE_ACTIVE), recus);
	}
}
