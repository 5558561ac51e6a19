/*
 * Shows rows of stored string values in an Android ListView. Each attribute links one value column
 * to a property of a template field, and each row keeps one string per attribute. When a row's
 * view is built, its values are written into the shared fields, the row display code runs, and the
 * fields are placed into a new frame. Row numbers start at 1, so a selection of 0 highlights no
 * row. Adding, clearing or editing rows tells the adapter to redraw once the list view exists.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.couleur.ColorUtil;
import fr.pcsoft.wdjava.ui.police.WDPolice;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone répétée : des lignes de champs, dont les valeurs sont celles de ses attributs. Chaque ligne affichée
 * reçoit ses valeurs dans ses champs, puis passe par le code d'affichage de ligne.
 */
public class WDZoneRepetee extends ChampBase
{
	private final List<ChampBase> champs = new ArrayList<ChampBase>();
	private final List<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	/**
	 * One array per row, indexed by each attribute's indice; its length is the attribute count
	 * when the row was added.
	 */
	private final List<String[]> lignes = new ArrayList<String[]>();
	private int ligneSelectionnee = 0;
	private int largeurLigne = 0;
	private int hauteurLigne = 0;
	private boolean ecouteAffichageLigne = false;
	/**
	 * -1 means selected rows get no background colour.
	 */
	private int couleurFondSelection = -1;
	/**
	 * Null until creerVue runs, so majLignes has nothing to notify before the list exists.
	 */
	private BaseAdapter adaptateur = null;

	/*--- Description (code généré) ---*/

	public void initialiserSousObjets()
	{
		champs.clear();
		attributs.clear();
		lignes.clear();
		ligneSelectionnee = 0;
	}

	public void ajouterAttributZR(WDAttributZR attribut)
	{
		attribut.zoneRepetee = this;
		// The indice is the attribute's position in the list, and it is the slot that the row
		// arrays use for this attribute.
		attribut.indice = attributs.size();
		attributs.add(attribut);
	}

	public void ajouterChamp(String nom, ChampBase champ)
	{
		champ.setChampParent(this);
		champs.add(champ);
	}

	/** Crée un attribut pour chaque champ de la ligne qu'aucun attribut ne lie */
	protected void creerAttributAuto()
	{
		for (ChampBase champ : champs)
		{
			boolean lie = false;
			for (WDAttributZR attribut : attributs)
			{
				// Compares by identity, so a field counts as linked only when an attribute holds
				// that same object.
				lie |= attribut.champAssocie == champ;
			}
			if (!lie)
			{
				WDAttributZR attribut = new WDAttributZR();
				attribut.setChampAssocie(champ);
				ajouterAttributZR(attribut);
			}
		}
	}

	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
		largeurLigne = largeur;
		hauteurLigne = hauteur;
	}

	public void setValeurInitiale(String valeur)
	{
	}

	public void setModeAscenseur(int horizontal, int vertical)
	{
	}

	public void setModeSelection(int mode)
	{
	}

	public void setSaisieEnCascade(boolean cascade)
	{
	}

	public void setEnregistrementSortieLigne(boolean enregistrement)
	{
	}

	public void setParamAffichage(int mode, int nbColonnes, int largeur, int hauteur)
	{
	}

	public void setBtnEnrouleDeroule(boolean bouton)
	{
	}

	public void setScrollRapide(boolean rapide, Object image)
	{
	}

	public void setDeplacementParDnd(int mode)
	{
	}

	public void setSwipe(int mode, String champGauche, boolean b1, boolean b2, String champDroit, boolean b3, boolean b4)
	{
	}

	public void setRecyclageChamp(boolean recyclage)
	{
	}

	public void setStyleLibelle(int couleur, WDPolice police, int options, int couleurOmbre, int couleurBordure)
	{
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur)
	{
	}

	public void setStyleSeparateurHorizontaux(int type, int couleur)
	{
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
	}

	public void setPullToRefresh(String libelle, int couleur)
	{
	}

	public void setCouleurCellule(int couleurFond, int couleurFondAlterne, int couleurSelection, int couleurFondSelection)
	{
		this.couleurFondSelection = couleurFondSelection;
	}

	public void setImagePlusMoins(String image)
	{
	}

	public void activerEcouteurAffichageLigne()
	{
		ecouteAffichageLigne = true;
	}

	/** Code d'affichage d'une ligne */
	public void affichageLigne()
	{
	}

	/** Code de rafraîchissement par "pull to refresh" */
	public WDObjet raffraichissementPTR()
	{
		return new WDVoid("raffraichissementPTR");
	}

	private void rafraichir()
	{
		executerTraitement(this::raffraichissementPTR);
	}

	/*--- Lignes ---*/

	/** Ajoute une ligne : les valeurs vont aux attributs dans l'ordre où ils ont été ajoutés */
	public void ajouterLigne(WDObjet[] valeurs)
	{
		String[] ligne = new String[attributs.size()];
		for (int i = 0; i < ligne.length; i++)
		{
			// For example, with 3 attributes and 2 values, the third slot gets ""; values beyond
			// the attribute count are dropped.
			ligne[i] = i < valeurs.length ? valeurs[i].getString() : "";
		}
		lignes.add(ligne);
		majLignes();
	}

	public void supprimerTout()
	{
		lignes.clear();
		ligneSelectionnee = 0;
		majLignes();
	}

	public int getLigneSelectionnee()
	{
		return ligneSelectionnee;
	}

	public void selectionner(int ligne)
	{
		ligneSelectionnee = ligne;
	}

	String getValeurLigne(int ligne, int indice)
	{
		// Rows are 1-based, so row 1 reads lignes.get(0); a row number out of range gives ""
		// instead of throwing.
		return ligne >= 1 && ligne <= lignes.size() ? lignes.get(ligne - 1)[indice] : "";
	}

	void setValeurLigne(int ligne, int indice, String valeur)
	{
		if (ligne >= 1 && ligne <= lignes.size())
		{
			// The adapter is notified only when a row was really changed.
			lignes.get(ligne - 1)[indice] = valeur;
			majLignes();
		}
	}

	private void majLignes()
	{
		if (adaptateur != null)
		{
			adaptateur.notifyDataSetChanged();
		}
	}

	/** Vue d'une ligne : ses valeurs passent dans les champs, le code d'affichage de ligne s'exécute, puis les champs sont dessinés */
	private View creerVueLigne(int ligne, Context context)
	{
		// Throws if the row number is out of range; getView always passes position + 1, which is
		// in range.
		String[] valeurs = lignes.get(ligne - 1);
		for (WDAttributZR attribut : attributs)
		{
			// Every row writes into the same field objects, so these values stay only until the
			// next row is built.
			attribut.champAssocie.setProp(attribut.proprieteAssociee, new WDChaineU(valeurs[attribut.indice]));
		}
		if (ecouteAffichageLigne)
		{
			// The display code reads the drawn row as the selected one; the real selection is
			// restored in finally, even if that code throws.
			int selection = ligneSelectionnee;
			ligneSelectionnee = ligne;
			try
			{
				executerTraitement(this::affichageLigne);
			}
			finally
			{
				ligneSelectionnee = selection;
			}
		}
		FrameLayout vueLigne = new FrameLayout(context);
		float densite = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp, scaled to pixels; for example, a height of 40 at density 2 gives 80 px.
		vueLigne.setLayoutParams(new AbsListView.LayoutParams(Math.round(largeurLigne * densite), Math.round(hauteurLigne * densite)));
		for (ChampBase champ : champs)
		{
			champ.placerDans(vueLigne);
			champ.detacherVue();
		}
		// Property colours are 0xBBGGRR, so red and blue are swapped to give Android's order.
		if (ligne == ligneSelectionnee && couleurFondSelection != -1)
		{
			vueLigne.setBackgroundColor(ColorUtil.swapRedBlue(couleurFondSelection));
		}
		return vueLigne;
	}

	@Override
	protected View creerVue(final Context context)
	{
		ListView liste = new ListView(context);
		adaptateur = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return lignes.size();
			}

			@Override
			public Object getItem(int position)
			{
				return lignes.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// The adapter counts from 0 and the rows count from 1.
				return creerVueLigne(position + 1, context);
			}
		};
		liste.setAdapter(adaptateur);
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectionner(position + 1);
				// Redraws the rows so the highlight moves to the clicked row.
				majLignes();
			}
		});
		// "Pull to refresh" : la liste tirée vers le bas depuis son début lance le code de rafraîchissement
		final float seuil = 64 * context.getResources().getDisplayMetrics().density;
		// Only a drag that begins at the top of the list, then moves down by more than the
		// threshold before release, starts the refresh.
		liste.setOnTouchListener(new View.OnTouchListener()
		{
			private float debut = -1;

			@Override
			public boolean onTouch(View v, MotionEvent evenement)
			{
				ListView liste = (ListView) v;
				switch (evenement.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN:
						// The list counts as at the top when it is empty, or when its first row is
						// visible and not scrolled above the top edge.
						boolean enHaut = liste.getChildCount() == 0 || (liste.getFirstVisiblePosition() == 0 && liste.getChildAt(0).getTop() >= 0);
						debut = enHaut ? evenement.getY() : -1;
						break;
					case MotionEvent.ACTION_UP:
						// The threshold is 64 dp; at density 2 the finger must move down more than
						// 128 px.
						if (debut >= 0 && evenement.getY() - debut > seuil)
						{
							rafraichir();
						}
						debut = -1;
						break;
					case MotionEvent.ACTION_CANCEL:
						debut = -1;
						break;
					default:
						break;
				}
				// Returns false so the ListView still handles its own scrolling and clicks.
				return false;
			}
		});
		return liste;
	}

	@Override
	public void majVue()
	{
		if (vue != null)
		{
			// GONE hides the list and also removes the space it takes in the layout.
			vue.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
