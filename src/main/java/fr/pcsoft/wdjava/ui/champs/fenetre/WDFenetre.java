/*
 * Represents a window that is created once and then opened any number of times in its own Android
 * activity. ouvrir stores the opening parameters and starts the nested activity class, which calls
 * back ouvrirDans. ouvrirDans resets the per-opening state, builds the fields and runs
 * declarerGlobale and init as one treatment. It then applies the title, action bar, status bar
 * colour and transition, and builds a FrameLayout that holds every field. The activity reference
 * is the shared state behind isOuverte, isReleased and verifierOuverte, and fermee and fermer
 * clear it. Setting the plane property refreshes every field, so only fields of plane 0 or of the
 * current plane stay visible.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.error.WindowError;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.platform.compat.PlatformHelper;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.activite.ActivityWrapper;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.animation.ActivityTransitions;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;
import fr.pcsoft.wdjava.ui.couleur.ColorUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fenêtre. L'objet est créé une fois par le projet ; l'ouvrir démarre son activité (la classe interne
 * WDActiviteFenetre de la fenêtre générée), qui déroule son cycle de vie et affiche ses champs.
 */
public abstract class WDFenetre extends ChampBase implements ActivityWrapper, UpdatableComponent
{
	/**
	 * Kept in the order the generated code adds fields; creerVue places them in this order, so
	 * later fields are drawn over earlier ones, and getChamp returns the first field with a given
	 * name.
	 */
	private final List<ChampBase> champs = new ArrayList<ChampBase>();
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<String, WDObjet>();
	private WDActionBar actionBar = null;
	private String titre = "";
	/**
	 * Set back to 1 at each opening; fields whose own plane is 0 show on every plane.
	 */
	private int planCourant = 1;
	private WDObjet[] parametres = null;
	private Activity activite = null;
	private int animationFenetre = ActivityTransitions.TRANSITION_0;
	private int couleurBarreSysteme = -1;
	private final List<WDActivityListener> ecouteursActivite = new ArrayList<WDActivityListener>();

	/*--- Cycle de vie (code généré) ---*/

	protected abstract void creerChamps();

	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	public void init()
	{
	}

	/** Ouvre la fenêtre dans son activité */
	public void ouvrir(WDObjet... parametres)
	{
		// Kept until the activity calls ouvrirDans, which passes them to declarerGlobale; a second
		// call before that replaces them.
		this.parametres = parametres;
		Activity courante = ActivityTracker.getCurrentActivity();
		// With no current activity, the application context is used, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
		Context context = courante != null ? courante : WDAppManager.getContext();
		Intent intent = new Intent(context, getClasseActivite());
		if (courante == null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private Class<?> getClasseActivite()
	{
		try
		{
			// For a window class p.FEN, this looks up the nested class p.FEN$WDActiviteFenetre; if
			// it is missing, an IllegalStateException carrying the window class name is thrown.
			return Class.forName(getClass().getName() + "$WDActiviteFenetre");
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(getClass().getName(), e);
		}
	}

	/**
	 * Appelé par l'activité de la fenêtre : crée les champs, les initialise, déclare les globales avec les
	 * paramètres d'ouverture, lance le code d'initialisation, puis construit les vues.
	 */
	public View ouvrirDans(WDActivite activite)
	{
		this.activite = activite;
		// The same object is reused for each opening, so without these resets creerChamps would
		// add every field a second time and place it twice.
		champs.clear();
		variablesGlobales.clear();
		actionBar = null;
		planCourant = 1;
		creerChamps();
		initialiserObjet();
		// Runs with the window as both the current object and the current window, so the globals
		// and init code resolve names against it.
		executerTraitement(() ->
		{
			declarerGlobale(parametres);
			init();
		});
		activite.setTitle(titre);
		if (actionBar != null)
		{
			actionBar.appliquer(activite);
		}
		// Re-applies a colour that was stored while no activity existed; -1 leaves the theme's
		// colour.
		setCouleurBarreSysteme(couleurBarreSysteme);
		ActivityTransitions.applyActivityTransition(this, animationFenetre);
		// Dropping the old root makes getVue build a new one from the freshly created fields, even
		// if the context would match.
		vue = null;
		return getVue(activite);
	}

	/** Appelé quand l'activité de la fenêtre est détruite */
	public void fermee(WDActivite activite)
	{
		// Compares with the stored activity, so that an older activity destroyed after a reopening
		// does not mark the newer one as closed.
		if (this.activite == activite)
		{
			this.activite = null;
		}
	}

	public void fermer()
	{
		if (activite != null)
		{
			activite.finish();
			activite = null;
		}
	}

	public boolean isOuverte()
	{
		return activite != null;
	}

	@Override
	public Activity getActivity()
	{
		return activite;
	}

	@Override
	public WDFenetre getFenetre()
	{
		return this;
	}

	public void ajouterEcouteurActivite(WDActivityListener ecouteur)
	{
		ecouteursActivite.add(ecouteur);
	}

	public void supprimerEcouteurActivite(WDActivityListener ecouteur)
	{
		ecouteursActivite.remove(ecouteur);
	}

	/** Appelé quand l'activité de la fenêtre se termine : ses écouteurs sont prévenus */
	public void finActivite(Activity activity)
	{
		// Iterates over a copy, so a listener can remove itself in onFinish without a
		// ConcurrentModificationException.
		for (WDActivityListener ecouteur : new ArrayList<WDActivityListener>(ecouteursActivite))
		{
			ecouteur.onFinish(activity);
		}
	}

	/** Vue qui contient les champs de la fenêtre */
	public View getCompConteneur()
	{
		return vue;
	}

	@Override
	public boolean isReleased()
	{
		return !isOuverte();
	}

	/** Code de demande de mise à jour de l'affichage (code généré) */
	@Override
	public void updateUI_WL(WDObjet... parametres)
	{
	}

	public void verifierOuverte()
	{
		if (!isOuverte())
		{
			throw new WindowError(this);
		}
	}

	@Override
	protected View creerVue(Context context)
	{
		FrameLayout racine = new FrameLayout(context);
		// Stored before the fields are placed, so getCompConteneur already returns the root while
		// each field builds its view.
		vue = racine;
		for (ChampBase champ : champs)
		{
			champ.placerDans(racine);
		}
		return racine;
	}

	@Override
	public void majVue()
	{
		// Only the background colour is applied; visibility by plane and the frame that
		// ChampBase.majVue handles are not applied to the window itself.
		if (vue != null && couleurFond != -1)
		{
			vue.setBackgroundColor(ColorUtil.swapRedBlue(couleurFond));
		}
	}

	/*--- Description (code généré) ---*/

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	public void ajouter(String nom, ChampBase champ)
	{
		champs.add(champ);
	}

	public void ajouterActionBar(WDActionBar actionBar)
	{
		this.actionBar = actionBar;
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(nom, variable);
	}

	public WDObjet getVariableGlobale(String nom)
	{
		return variablesGlobales.get(nom);
	}

	/** Champ de ce nom ; null si aucun */
	public ChampBase getChamp(String nom)
	{
		for (ChampBase champ : champs)
		{
			// An exact, case-sensitive comparison.
			if (champ.getName().equals(nom))
			{
				return champ;
			}
		}
		return null;
	}

	public void setTitre(String titre)
	{
		this.titre = titre;
		if (activite != null)
		{
			activite.setTitle(titre);
		}
	}

	public String getNomFenetre()
	{
		return getName();
	}

	public int getPlanCourant()
	{
		return planCourant;
	}

	protected void initExecProcLocale(String nomProcedure)
	{
		WDContexte.debutTraitement(nomProcedure, this, this);
	}

	protected void finExecProcLocale()
	{
		WDContexte.finTraitement();
	}

	public void setPositionFenetre(int position)
	{
	}

	public void setGFI(boolean gfi)
	{
	}

	public void setAnimationFenetre(int animation)
	{
		animationFenetre = animation;
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	/** Couleur de la barre d'état (-1 : celle du thème) */
	public void setCouleurBarreSysteme(int couleur)
	{
		couleurBarreSysteme = couleur;
		if (activite != null && couleur != -1)
		{
			PlatformHelper.getInstance().setStatusBarColor(activite.getWindow(), ColorUtil.getColorValue(couleur));
		}
	}

	public boolean isUniteAffichageLogique()
	{
		return true;
	}

	public int getModeActionBar()
	{
		return 0;
	}

	public boolean isMaximisee()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	public int getModeBarreSysteme()
	{
		return 0;
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	public boolean isThemeDark()
	{
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	public String getNomGabarit()
	{
		return "";
	}

	/*--- Propriétés ---*/

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public boolean isChamp()
	{
		return false;
	}

	@Override
	public WDFenetre getFenetreMere()
	{
		return this;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_TITRE:
				return new WDChaineU(titre);
			case PROP_PLAN:
				return new WDEntier4(planCourant);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_TITRE:
				setTitre(valeur.getString());
				break;
			case PROP_PLAN:
				// For example, with planCourant set to 2, a visible field of plane 2 shows, one of
				// plane 1 becomes GONE, and one of plane 0 stays shown.
				planCourant = valeur.getInt();
				for (ChampBase champ : champs)
				{
					champ.majVue();
				}
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}
}
