package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UiElement;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.couleur.ColorUtil;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.police.WDPolice;

/**
 * Base des champs et des fenêtres. L'objet est créé sans vue (avant qu'un contexte Android n'existe) ; la vue
 * est créée à l'ouverture de la fenêtre, à partir de la position, de la taille et du style mémorisés.
 * Les couleurs sont celles du code généré (0xBBGGRR, -1 pour aucune).
 */
public abstract class ChampBase extends WDObjet implements UiElement, PersistentField
{
	protected String nom = "";
	protected WDFenetre fenetre = null;
	protected ChampBase champParent = null;
	/**
	 * QUID and checksum are the persistence identity returned by getQUID and getChecksum.
	 */
	private long quid = 0;
	private String checksum = "";
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance = -1;

	protected int x = 0, y = 0, largeur = 0, hauteur = 0;
	protected boolean visible = true;
	protected int plan = 0;
	protected String libelle = "";
	protected int couleur = -1;
	protected int couleurFond = -1;
	protected WDPolice police = null;
	protected WDCadre cadre = null;

	/**
	 * Null until the window builds its views. Until then majVue does nothing and setters only
	 * store their values.
	 */
	protected View vue = null;

	public void initialiserObjet()
	{
	}

	public void terminerInitialisation()
	{
	}

	public void activerEcoute()
	{
	}

	/*--- Description (code généré) ---*/

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public void setFenetre(WDFenetre fenetre)
	{
		this.fenetre = fenetre;
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public void setType(int type)
	{
	}

	public void setNote(String note, String noteAide)
	{
	}

	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
		majVue();
	}

	/**
	 * Only stored. placerDans reads the position when the view is added, so later calls do not
	 * move a placed view.
	 */
	public void setPositionInitiale(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setVisibleInitial(boolean visible)
	{
		this.visible = visible;
	}

	public void setPlan(int plan)
	{
		this.plan = plan;
	}

	public void setEtatInitial(int etat)
	{
	}

	public void setAltitude(int altitude)
	{
	}

	public void setAncrageInitial(int ancrage, int tauxGauche, int tauxLargeur, int tauxHaut, int tauxHauteur, int options)
	{
	}

	public void setNumTab(int numTab)
	{
	}

	public void setNavigable(boolean navigable)
	{
	}

	public void setLettreAppel(char lettre)
	{
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
	}

	public void setPresenceLibelle(boolean presence)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setMenuContextuel(Object menu)
	{
	}

	public void setPersistant(boolean persistant)
	{
	}

	public void setCouleur(int couleur)
	{
		this.couleur = couleur;
		majVue();
	}

	public void setCouleurFond(int couleurFond)
	{
		this.couleurFond = couleurFond;
		majVue();
	}

	public void setCadreExterieur(WDCadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		// The margins are not kept, and majVue is not called. A frame set after the view exists
		// shows at the next majVue.
		this.cadre = cadre;
	}

	protected WDPolice creerPolice_GEN(String nom, int taille, int style)
	{
		return new WDPolice(nom, taille, style);
	}

	/*--- Propriétés ---*/

	@Override
	public boolean isObjetAPCode()
	{
		return true;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaineU(getString());
	}

	@Override
	public String getString()
	{
		return libelle;
	}

	@Override
	public void setValeur(String valeur)
	{
		setLibelle(valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_VALEUR:
				// le champ lui-même : une valeur écrite dans ..Valeur (par une liaison) arrive dans le champ
				return this;
			case PROP_PLAN:
				return new WDEntier4(plan);
			case PROP_COULEUR:
				return new WDEntier4(couleur);
			case PROP_COULEURFOND:
				return new WDEntier4(couleurFond);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			// The plane is stored directly, then majVue recomputes the visibility from it.
			case PROP_PLAN:
				plan = valeur.getInt();
				majVue();
				break;
			case PROP_COULEUR:
				setCouleur(valeur.getInt());
				break;
			case PROP_COULEURFOND:
				setCouleurFond(valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/*--- Vue Android ---*/

	/** Crée la vue du champ dans le contexte de l'activité de sa fenêtre */
	protected abstract View creerVue(Context context);

	public View getVue(Context context)
	{
		// A view belongs to one context. When the window reopens in a new activity, a new view is
		// created. It gets the current state at once through majVue.
		if (vue == null || vue.getContext() != context)
		{
			vue = creerVue(context);
			majVue();
		}
		return vue;
	}

	/** Oublie la vue du champ (vue d'une ligne de zone répétée, qui n'est plus mise à jour) */
	public void detacherVue()
	{
		vue = null;
	}

	/** Place la vue du champ dans sa fenêtre (en unités logiques) */
	public void placerDans(FrameLayout parent)
	{
		// Sizes and positions are logical units scaled by the screen density: width 100 at density
		// 2.0 gives 200 px.
		float densite = parent.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(largeur * densite), Math.round(hauteur * densite));
		lp.leftMargin = Math.round(x * densite);
		lp.topMargin = Math.round(y * densite);
		parent.addView(getVue(parent.getContext()), lp);
	}

	/** Texte que la vue affiche : le libellé */
	protected String getTexteAffiche()
	{
		return libelle;
	}

	/** Reporte l'état du champ sur sa vue */
	public void majVue()
	{
		if (vue == null)
		{
			return;
		}
		// Shown only when visible and on plane 0 (every plane), in no window, or on the window's
		// current plane. GONE frees the field's space.
		vue.setVisibility(visible && (plan == 0 || fenetre == null || plan == fenetre.getPlanCourant()) ? View.VISIBLE : View.GONE);
		// With neither a frame nor a background colour, the view keeps its own default background,
		// such as the button look.
		if (cadre != null || couleurFond != -1)
		{
			vue.setBackground(WDCadre.creerFond(cadre, couleurFond));
		}
		if (vue instanceof TextView)
		{
			TextView tv = (TextView) vue;
			String texte = getTexteAffiche();
			// setText runs only when the text changes. Otherwise it would reset the cursor and
			// fire the text watchers again, such as the input field's mask formatting.
			if (!(tv.getText().toString().equals(texte)))
			{
				tv.setText(texte);
			}
			if (couleur != -1)
			{
				tv.setTextColor(ColorUtil.swapRedBlue(couleur));
			}
			if (police != null)
			{
				tv.setTypeface(Typeface.create(police.getNom(), police.getStyleAndroid()));
				// The size is passed without a unit, so Android reads it as sp.
				tv.setTextSize(police.getTaille());
			}
		}
	}

	/*--- UiElement, PersistentField ---*/

	@Override
	public String getName()
	{
		return nom;
	}

	@Override
	public boolean isFenetre()
	{
		return false;
	}

	@Override
	public boolean isColonne()
	{
		return false;
	}

	@Override
	public boolean isChamp()
	{
		return true;
	}

	@Override
	public WDFenetre getFenetreMere()
	{
		return fenetre;
	}

	/** Exécute un code du champ comme un traitement : le champ est MoiMême, sa fenêtre MaFenêtre */
	protected final void executerTraitement(Runnable code)
	{
		// The finally block ends the traitement even if the code throws, so debut and fin calls
		// stay paired.
		WDContexte.debutTraitement(getName(), this, getFenetreMere());
		try
		{
			code.run();
		}
		finally
		{
			WDContexte.finTraitement();
		}
	}

	public ChampBase getChampParent()
	{
		return champParent;
	}

	public void setChampParent(ChampBase parent)
	{
		champParent = parent;
	}

	/** Premier champ parent du type demandé, null sans */
	public <T> T getChampParent(Class<T> type)
	{
		// The search starts at the parent, never at the field itself.
		for (ChampBase parent = champParent; parent != null; parent = parent.champParent)
		{
			if (type.isInstance(parent))
			{
				return type.cast(parent);
			}
		}
		return null;
	}

	/** Le champ, ou à défaut son premier parent (champ puis fenêtre), du type demandé */
	@Override
	public <T> T getObjOrParentOfType(Class<T> type)
	{
		// The search order is the field itself, then its parent chain, then its window.
		T objet = checkType(type);
		if (objet == null)
		{
			objet = getChampParent(type);
		}
		if (objet == null && fenetre != null)
		{
			objet = fenetre.checkType(type);
		}
		return objet;
	}

	/** Vue principale du champ (null avant sa création) */
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public long getQUID()
	{
		return quid;
	}

	@Override
	public String getChecksum()
	{
		return checksum;
	}

	@Override
	public String getNomNoeudPersistance()
	{
		return nomNoeudPersistance;
	}

	@Override
	public int getTypeSupportPersistance()
	{
		return typeSupportPersistance;
	}

	@Override
	public void setNomNoeudPersistance(String nomNoeud, int typeSupport)
	{
		nomNoeudPersistance = nomNoeud;
		typeSupportPersistance = typeSupport;
	}
}
