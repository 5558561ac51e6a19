/*
 * Builds the Bestellung window from four controls: two entry fields (EDT_Scan, EDT_Menge) and two
 * labels (STC_Artikel, STC_artbez). creerChamps only instantiates the controls. initialiserObjet
 * then names the window, sets its background, size and title, and initialises and registers each
 * control under its name. Because initialiserObjet dereferences the control fields, creerChamps
 * must run first, or those fields are still null. declarerGlobale creates the gbEdit boolean, and
 * WDActiviteFenetre hands the Android activity the window instance held by the project.
 */
package com.ralsatro.sib20.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;

/**
 * WIN_Bestellung, the first window: only what the project and WIN_Liste use of it (the scan and quantity
 * fields, the article labels and the gbEdit global).
 */
@SuppressWarnings("all")
public class GWDFWIN_Bestellung extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
	/**
	 * Inner (non-static) classes are used because each control binds itself to its enclosing
	 * window instance through getWDFenetreThis.
	 */
	class GWDEDT_Scan extends fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Bestellung.this.getWDFenetreThis());
			super.setNom("EDT_Scan");
			// Controls are stacked down a 304-wide column from x 8: scan y 16–64, Artikel y
			// 80–107, Artikelbezeichnung y 112–153, quantity y 168–216, all inside the window's
			// 407 height.
			super.setPositionInitiale(8,16);
			super.setTailleInitiale(304,48);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,6381921,-1,16777215,4,4,1,1),0,0,0,0);
			super.terminerInitialisation();
		}
	}

	class GWDSTC_Artikel extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Bestellung.this.getWDFenetreThis());
			super.setNom("STC_Artikel");
			super.setLibelle("Artikel");
			super.setPositionInitiale(8,80);
			super.setTailleInitiale(304,27);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-19,1),3,0,8421504);
			super.terminerInitialisation();
		}
	}

	class GWDSTC_artbez extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Bestellung.this.getWDFenetreThis());
			super.setNom("STC_artbez");
			super.setLibelle("Artikelbezeichnung");
			super.setPositionInitiale(8,112);
			super.setTailleInitiale(304,41);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-16,0),3,0,8421504);
			super.terminerInitialisation();
		}
	}

	class GWDEDT_Menge extends fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Bestellung.this.getWDFenetreThis());
			super.setNom("EDT_Menge");
			super.setPositionInitiale(8,168);
			// At 140 wide, the quantity field covers x 8–148, less than half the 304 column.
			super.setTailleInitiale(140,48);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,6381921,-1,16777215,4,4,1,1),0,0,0,0);
			super.terminerInitialisation();
		}
	}

	public GWDEDT_Scan mWD_EDT_Scan;
	public GWDSTC_Artikel mWD_STC_Artikel;
	public GWDSTC_artbez mWD_STC_artbez;
	public GWDEDT_Menge mWD_EDT_Menge;
	/**
	 * Holds WDVarNonAllouee.ref until declarerGlobale replaces it with a boolean, so a read before
	 * that call does not see a WDBooleen.
	 */
	public WDObjet vWD_gbEdit = WDVarNonAllouee.ref;

	@Override
	public void declarerGlobale(WDObjet[] WD_tabParam)
	{
		// The base declarations run first, then this window adds its own global; the same object
		// is kept in the field and registered under the name gbEdit.
		super.declarerGlobale(WD_tabParam);
		vWD_gbEdit = new WDBooleen();
		super.ajouterVariableGlobale("gbEdit",vWD_gbEdit);
	}

	@Override
	protected void creerChamps()
	{
		mWD_EDT_Scan = new GWDEDT_Scan();
		mWD_STC_Artikel = new GWDSTC_Artikel();
		mWD_STC_artbez = new GWDSTC_artbez();
		mWD_EDT_Menge = new GWDEDT_Menge();
	}

	@Override
	public void initialiserObjet()
	{
		super.setNom("WIN_Bestellung");
		super.setCouleurFond(16777215);
		super.setTailleInitiale(320,407);
		super.setTitre("Bestellung");
		// Each control is initialised before it is added, and terminerInitialisation runs only
		// after all four are registered.
		mWD_EDT_Scan.initialiserObjet();
		super.ajouter("EDT_Scan",mWD_EDT_Scan);
		mWD_STC_Artikel.initialiserObjet();
		super.ajouter("STC_Artikel",mWD_STC_Artikel);
		mWD_STC_artbez.initialiserObjet();
		super.ajouter("STC_artbez",mWD_STC_artbez);
		mWD_EDT_Menge.initialiserObjet();
		super.ajouter("EDT_Menge",mWD_EDT_Menge);
		super.terminerInitialisation();
	}

	public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
	{
		@Override
		protected fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre()
		{
			// Returns the instance stored on the project's static ms_Project rather than a new
			// window, so the activity shows the window object the rest of the project refers to.
			return GWDPSIB20.ms_Project.mWD_WIN_Bestellung;
		}
	}
}
