package fr.pcsoft.wdjava.core.binding;

import com.ralsatro.sib20.wdgen.GWDPSIB20;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Data binding: a path names a value among the project's and windows' variables and controls; the binding
 * writes that value into its owner and reads the owner's value back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class PathBindingTest
{
	static class Article extends WDStructure
	{
		protected void declarerMembres()
		{
			ajouterMembre("nom", new WDChaineU("vis"));
			ajouterMembre("stock", new WDTableauSimple(1, new int[] { 3 }, 0, 8));
		}
	}

	private static WDFenetre fenetre;
	private static WDChampSaisie saisie;

	private static void declarer()
	{
		// Runs only once; a second call would add bArticle and WIN_Lien again.
		if (fenetre != null)
			return;
		Article article = new Article();
		// Allocated so that getElement finds its members.
		article.allocate();
		// The 7 that the path "bArticle.stock[2]" must find.
		article.getElement("stock").get(2).setValeur(7);
		GWDPSIB20.ms_Project.ajouterVariableGlobale("bArticle", article);
		GWDPSIB20.ms_Project.ajouterVariableGlobale("bNombre", new WDEntier4(5));
		fenetre = new WDFenetre()
		{
			protected void creerChamps()
			{
			}
		};
		fenetre.setNom("WIN_Lien");
		saisie = new WDChampSaisie();
		saisie.setNom("EDT_Qte");
		saisie.setValeur("12");
		fenetre.ajouter("EDT_Qte", saisie);
		// A variable of the window, bound through the window's title in the last case.
		fenetre.ajouterVariableGlobale("gTitre", new WDChaineU("Titre lié"));
		// Registered in the project so a path can start with WIN_Lien.
		GWDPSIB20.ms_Project.ajouterFenetre("WIN_Lien", fenetre);
	}

	/** Writes the named value into a new owner, then reads "x" from it back into the named value */
	private static String lier(String chemin, WDObjet nomme)
	{
		WDChaineU owner = new WDChaineU("?");
		PathBinding binding = new PathBinding(chemin);
		// writeValue copies the named value into owner, then readValue copies owner's 8 back, so
		// every call leaves the named value at 8.
		binding.writeValue(owner);
		String lu = owner.getString();
		owner.setValeur("8");
		binding.readValue(owner);
		assertEquals(chemin, "8", nomme.getString());
		return lu;
	}

	@Test
	public void bindsNamesMembersItemsAndProperties()
	{
		declarer();
		WDObjet article = GWDPSIB20.ms_Project.getVariableGlobale("bArticle");
		assertEquals("5", lier("bNombre", GWDPSIB20.ms_Project.getVariableGlobale("bNombre")));
		assertEquals("vis", lier("bArticle.nom", article.getElement("nom")));
		assertEquals("7", lier("bArticle.stock[2]", article.getElement("stock").get(2)));
		// bNombre holds 8 now, read back above
		assertEquals("8", lier("bNombre..Valeur", GWDPSIB20.ms_Project.getVariableGlobale("bNombre")));
		// A control of a window named by the window, or alone in that window's code
		assertEquals("12", lier("WIN_Lien.EDT_Qte", saisie));
		// The previous call left 8 in the control; 12 is put back for the next path.
		saisie.setValeur("12");
		assertEquals("12", lier("WIN_Lien.EDT_Qte..Valeur", saisie));
		// While code of the window runs, a bare control name is looked up in that window;
		// finTraitement must follow even when the check fails.
		WDContexte.debutTraitement("test", null, fenetre);
		try
		{
			// 8 is what the previous call read back into saisie.
			assertEquals("8", lier("EDT_Qte", saisie));
		}
		finally
		{
			WDContexte.finTraitement();
		}
		// A property of the owner: after a tab, the owner's property is bound instead of its value
		PathBinding titre = new PathBinding("WIN_Lien.gTitre\tTitre");
		// Here the owner is the window itself, and its title takes gTitre's value.
		titre.writeValue(fenetre);
		assertEquals("Titre lié", fenetre.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_TITRE).getString());
	}

	@Test
	public void aPathThatNamesNothingReportsItsErrorAndBindsNothing()
	{
		declarer();
		// An unknown name, an unknown control, an unknown property, an index that is not a number,
		// and a bracket left open.
		for (String chemin : new String[] { "inconnu", "WIN_Lien.inconnu", "bNombre..Inconnue", "bNombre[x]", "bNombre[2" })
		{
			ShadowLog.clear();
			WDChaineU owner = new WDChaineU("?");
			new PathBinding(chemin).writeValue(owner);
			// Each bad path logs exactly one line under WDJava and throws nothing.
			assertEquals(chemin, 1, ShadowLog.getLogsForTag("WDJava").size());
			// owner keeps "?", so nothing was written into it.
			assertEquals(chemin, "?", owner.getString());
		}
	}

	@Test
	public void matchesItsPathAndItsParentsWhateverTheCase()
	{
		PathBinding binding = new PathBinding("WIN_Lien.EDT_Qte");
		// Letter case is ignored.
		assertTrue(binding.matches("win_lien.edt_qte"));
		// A parent path matches, and the empty path matches every binding.
		assertTrue(binding.matches("WIN_LIEN"));
		assertTrue(binding.matches(""));
		// Only whole parts match; a prefix of a name does not.
		assertFalse(binding.matches("WIN_Li"));
		assertFalse(binding.matches("WIN_Autre"));
	}
}
