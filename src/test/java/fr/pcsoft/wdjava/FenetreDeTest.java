package fr.pcsoft.wdjava;

import android.os.Looper;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A window as the generated code makes one, with a label; its UI update code records its parameters.
 */
public class FenetreDeTest extends WDFenetre
{
	public final WDLibelle libelle = new WDLibelle();
	public final List<String> majs = new ArrayList<String>();
	public boolean maximisee = false;
	/**
	 * Static because Robolectric creates Activite itself and cannot hand it the window; ouvrir
	 * sets it just before building, so only one test window is open at a time.
	 */
	private static FenetreDeTest ouverte;

	public static class Activite extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return ouverte;
		}
	}

	/** Opens the window in its activity; returns the activity */
	public Activite ouvrir()
	{
		// the project's static block creates the project, which names the package of the resources
		GWDPSIB20.ms_Project.getNomAPK();
		ouverte = this;
		return Robolectric.buildActivity(Activite.class).setup().get();
	}

	/** Lets the UI thread's clock and messages run for the time given */
	public static void attendre(long ms)
	{
		// Advances the paused main looper's clock by ms, running every message due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Override
	protected void creerChamps()
	{
	}

	@Override
	public void initialiserObjet()
	{
		setNom("WIN_Test");
		libelle.setFenetre(this);
		libelle.setTailleInitiale(100, 40);
		ajouter("STC_Test", libelle);
	}

	@Override
	public void updateUI_WL(WDObjet... parametres)
	{
		// The parameters are only recorded as text; the window itself does not change.
		majs.add(Arrays.toString(parametres));
	}

	@Override
	public boolean isMaximisee()
	{
		// false unless a test sets maximisee.
		return maximisee;
	}
}
