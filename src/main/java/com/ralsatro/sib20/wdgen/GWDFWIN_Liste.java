/*
 * Lists bookings in a repeating zone and lets the user edit or delete the selected one.
 * fWD_fillLooper gets the rows from GWDCPCOL_GlobalProcedures.fWD_liste, keeps only rows whose
 * first column is numeric, turns the date column into a day and a month string, and adds one
 * looper row per kept booking. It runs on init, after a successful delete and on pull to refresh.
 * declarerGlobale reads the optional parameter and, depending on GWDPSIB20.ms_Project.vWD_gsSIB,
 * extends the title and colours the buttons and the date label; affichageLigne repeats that colour
 * on each displayed row. The edit button copies the current row into the project-wide vWD_garrEdit
 * series, fills the order window from it and closes this window. creerChamps must build the
 * control objects before the window's initialiserObjet initialises and registers them.
 */
package com.ralsatro.sib20.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIMedia;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;

@SuppressWarnings("all")
public class GWDFWIN_Liste extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
	/**
	 * Action bar of the window; the window initialises it last and attaches it with
	 * ajouterActionBar instead of ajouter.
	 */
	class GWDACTB_ActionBar extends fr.pcsoft.wdjava.ui.actionbar.WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Every control in this window binds itself to the enclosing window instance right
			// after the base initialisation and before its own settings.
			super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("","");
			// Only the left action bar button is switched on here; the right one gets false.
			super.setParamBoutonGauche(true,1,"","");
			super.setParamBoutonDroit(false,0,"","");
			super.setStyleActionBar(0,14474460,true);
			super.setImageFond("");
			// terminerInitialisation closes every initialiserObjet in this window, after all
			// setters have run.
			super.terminerInitialisation();
		}
	}
	
	/**
	 * Edit button ("Ändern"): hands the booking in the looper's current row over to the order
	 * window for editing.
	 */
	class GWDBTN_Bearb extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
			super.setQuid(2342653121003147590l);
			super.setChecksum("635248384");
			super.setNom("BTN_Bearb");
			super.setType(4);
			super.setLibelle("Ändern");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(172,344);
			super.setTailleInitiale(140,55);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(1);
			super.setTailleMin(0,0);
			super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(13,500,1000,500,1000,0);
			super.setNumTab(3);
			super.setLettreAppel('\uFFFF');
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(1);
			super.setPresenceLibelle(true);
			super.setImage("",0,2,1,null,null,null);
			super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27,-1,-1,39167,8,8,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27,-1,-1,39167,8,8,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27,-1,-1,14474460,8,8,1,1));
			super.setImageFond9Images();
			super.setImageFond("",1,0,1,1);
			// The click listener is requested here, inside setup and before
			// terminerInitialisation, through the activerEcoute override below.
			activerEcoute();
			super.terminerInitialisation();
		}
		
		@Override
		public void activerEcoute()
		{
			// Only the click listener is registered, which is what routes a tap to
			// clicSurBoutonGauche.
			super.activerEcouteurClic();
		}
		
		@Override
		public void clicSurBoutonGauche()
		{
			// The base handler runs first. The series then stores the current row's attributes in
			// a fixed order: item 1 id, item 2 article number, item 3 description, item 4
			// quantity. The reads below depend on these positions, so reordering the series
			// changes what lands in each field.
			super.clicSurBoutonGauche();
			// booking selected
			GWDPSIB20.ms_Project.vWD_garrEdit.setValeur(new WDSerie(new WDObjet[] {GWDFWIN_Liste.this.mWD_LOOP_Buchungen.mWD_ATT_id,GWDFWIN_Liste.this.mWD_LOOP_Buchungen.mWD_ATT_artnr,GWDFWIN_Liste.this.mWD_LOOP_Buchungen.mWD_ATT_artbez,GWDFWIN_Liste.this.mWD_LOOP_Buchungen.mWD_ATT_menge}));
			// Bestellwin
			GWDPSIB20.ms_Project.mWD_WIN_Bestellung.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN,1);
			// article number into scan field and label
			GWDPSIB20.ms_Project.getWIN_Bestellung().mWD_EDT_Scan.setValeur(GWDPSIB20.ms_Project.vWD_garrEdit.get(2));
			// Item 2, the article number, goes into both the scan field and the article label, so
			// both show the same number.
			GWDPSIB20.ms_Project.getWIN_Bestellung().mWD_STC_Artikel.setValeur(GWDPSIB20.ms_Project.vWD_garrEdit.get(2));
			// labels
			GWDPSIB20.ms_Project.getWIN_Bestellung().mWD_STC_artbez.setValeur(GWDPSIB20.ms_Project.vWD_garrEdit.get(3));
			// Item 4 is the quantity. Item 1, the id, is copied into no field here and stays
			// reachable only through vWD_garrEdit.
			GWDPSIB20.ms_Project.getWIN_Bestellung().mWD_EDT_Menge.setValeur(GWDPSIB20.ms_Project.vWD_garrEdit.get(4));
			// mark order window as editing
			GWDPSIB20.ms_Project.getWIN_Bestellung().vWD_gbEdit.setValeur(true);
			// close itself
			WDAPIFenetre.ferme(WDContexte.getMaFenetre());
		}
	}
	
	/**
	 * Delete button ("Löschen"): confirms, then deletes the booking in the looper's current row
	 * and rebuilds the list.
	 */
	class GWDBTN_Kill extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
			super.setQuid(2342653090937845382l);
			super.setChecksum("634717241");
			super.setNom("BTN_Kill");
			super.setType(4);
			super.setLibelle("Löschen");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8,344);
			super.setTailleInitiale(140,55);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(1);
			super.setTailleMin(0,0);
			super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(13,500,1000,0,1000,0);
			super.setNumTab(2);
			super.setLettreAppel('\uFFFF');
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(1);
			super.setPresenceLibelle(true);
			super.setImage("",0,2,1,null,null,null);
			super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-19,1),0,8421504);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27,-1,-1,39167,8,8,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27,-1,-1,39167,8,8,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27,-1,-1,14474460,8,8,1,1));
			super.setImageFond9Images();
			super.setImageFond("",1,0,1,1);
			activerEcoute();
			super.terminerInitialisation();
		}
		
		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		
		@Override
		public void clicSurBoutonGauche()
		{
			// Flow: ask the user; only a yes continues. Then show the hourglass, delete by id, and
			// either refresh the list or report the error.
			super.clicSurBoutonGauche();
			// confirm / deny delete booking
			// // Variables
			// // ----------
			// booking id
			WDObjet vWD_bufID = new WDBuffer();
			// yes no flag
			WDObjet vWD_bRes = new WDBooleen();
			// ouiNon shows the one-line question and its answer is stored as a boolean. Any answer
			// other than yes ends the handler with nothing changed.
			vWD_bRes.setValeur(WDAPIDialogue.ouiNon(new WDEntier4(1),new String[] {"Soll diese Buchung wirklich gelöscht werden?"}));
			if(vWD_bRes.opEgal(true))
			{
				// The hourglass goes on only after confirmation. Both outcomes of the delete call
				// switch it off again.
				WDAPIDivers.sablier(new WDBooleen(true).getInt());
				// The id attribute is passed as its binary data inside a buffer, not as its
				// displayed text.
				vWD_bufID.setValeur(GWDFWIN_Liste.this.mWD_LOOP_Buchungen.mWD_ATT_id.getDonneeBinaire());
				// The branch depends only on the boolean that fWD_delBooking returns. On false,
				// the list is not rebuilt and the row stays visible.
				if(GWDCPCOL_GlobalProcedures.fWD_delBooking(vWD_bufID).getBoolean())
				{
					WDAPIDivers.sablier(new WDBooleen(false).getInt());
					// The success path ends with the confirm sound and a rebuild of the looper
					// from freshly fetched data.
					WDAPIMedia.son("confirm.wav");
					GWDCPCOL_GlobalProcedures.fWD_liste();
					// fWD_fillLooper clears the looper and adds the rows again, so the deleted
					// booking disappears once the source no longer returns it.
					GWDFWIN_Liste.this.fWD_fillLooper();
				}
				else
				{
					// A refused delete switches the hourglass off too before the error shows.
					WDAPIDivers.sablier(new WDBooleen(false).getInt());
					// The failure path plays a different sound and then shows a blocking error
					// dialog.
					WDAPIMedia.son("BLEEP26.WAV");
					WDAPIDialogue.erreur("Fehler beim Löschen der Buchung");
				}
			}
		}
	}
	
	/**
	 * These four controls are null until creerChamps runs. The window's initialiserObjet
	 * dereferences them, so creerChamps has to come first.
	 */
	public GWDLOOP_Buchungen mWD_LOOP_Buchungen;
	public GWDBTN_Kill mWD_BTN_Kill;
	public GWDBTN_Bearb mWD_BTN_Bearb;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	// // Parameters
	// // ----------
	// jump to
	public WDObjet vWD_nJumpTo = WDVarNonAllouee.ref;
	
	// // Code
	// // ----
	public void fWD_fillLooper()
	{
		// initExecProcLocale opens the local procedure context under the name "FillLooper". The
		// finally block closes it on the early return for an empty list and on any exception.
		initExecProcLocale("FillLooper");
		// Each call rebuilds the looper from scratch: fetch, count, clear, then add the rows that
		// pass the checks.
		try
		{
			// // Variables
			// // ----------
			// anzahl
			WDObjet vWD_nAnzahl = new WDEntier4();
			// day
			WDObjet vWD_sDatum = new WDChaineU();
			// month of transaction
			WDObjet vWD_sMonat = new WDChaineU();
			// datum
			WDObjet vWD_dDatum = new WDDate();
			// booking rows, six columns, date in column 5
			WDObjet vWD_arrListe = new WDTableauSimple(2,new int[] {1,6},0,16);
			// bookings
			vWD_arrListe.setValeur(GWDCPCOL_GlobalProcedures.fWD_liste());
			// anzahl
			vWD_nAnzahl.setValeur(WDAPITableau.tableauOccurrence(vWD_arrListe));
			// clear looper
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_LOOP_Buchungen);
			// no transactions
			if(vWD_nAnzahl.opEgal(0))
			{
				// The looper has already been cleared above, so an empty result leaves an empty
				// list and shows this message. The return skips the loop, and the finally block
				// still runs.
				WDAPIDialogue.info("Keine Einträge gefunden");
				// No row is added in this case, so the edit and delete buttons act on an empty
				// looper.
				return;
			}
			// counter for fill
			WDObjet vWD_i = new WDEntier4(1);
			// Rows are 1-based and the bound is inclusive. With 3 rows, i takes the values 1, 2
			// and 3 and the loop ends at 4. A row whose column 1 is not numeric is skipped
			// entirely. Each kept row adds seven values: column 1, day, month, columns 2, 3 and 4,
			// then column 6. The first six follow the order in which initialiserSousObjets adds
			// the six attributes.
			while(vWD_i.opInfEgal(vWD_nAnzahl))
			{
				// check if row is a well formed booking
				if(WDAPINum.estNumerique(vWD_arrListe.get(vWD_i,1)).getBoolean())
				{
					// check date field
					if(WDAPINum.estNumerique(vWD_arrListe.get(vWD_i,5)).getBoolean())
					{
						// Column 5 is read as a date written as four year digits, then two month
						// digits, then two day digits. The numeric check above keeps empty or text
						// values out of this conversion.
						vWD_dDatum.setValeur(WDAPIDate.chaineVersDate(vWD_arrListe.get(vWD_i,5).getString(),"YYYYMMDD"));
						// Mask "DD" gives the two-digit day of month shown in STC_Datum.
						vWD_sDatum.setValeur(WDAPIDate.dateVersChaine(vWD_dDatum,"DD"));
						// Mask "Mmm" gives the short month name shown in STC_Monat under the day.
						vWD_sMonat.setValeur(WDAPIDate.dateVersChaine(vWD_dDatum,"Mmm"));
					}
					else
					{
						// The day and month variables are shared by all iterations. Resetting them
						// here stops a row without a numeric date from showing the previous row's
						// day and month.
						vWD_sDatum.setValeur("");
						vWD_sMonat.setValeur("");
					}
					// add row
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_LOOP_Buchungen,new WDObjet[] {vWD_arrListe.get(vWD_i,1),vWD_sDatum,vWD_sMonat,vWD_arrListe.get(vWD_i,2),vWD_arrListe.get(vWD_i,3),vWD_arrListe.get(vWD_i,4),vWD_arrListe.get(vWD_i,6)});
				}
				// The counter also advances for skipped rows, so one malformed row cannot stall
				// the loop.
				vWD_i.opInc();
			}
		}
		finally
		{
			// Pairs with initExecProcLocale above on every exit path.
			finExecProcLocale();
		}
	}
	
	/**
	 * Returns the value that the window held in ms_Project.mWD_WIN_KillYesNo reports as its
	 * returned value, wrapped in the same local procedure context as fWD_fillLooper.
	 */
	public WDObjet fWD_getYesNo()
	{
		initExecProcLocale("GetYesNo");
		try
		{
			// The value is computed before the finally block runs finExecProcLocale.
			return GWDPSIB20.ms_Project.mWD_WIN_KillYesNo.getProp(EWDPropriete.PROP_VALEURRENVOYEE);
		}
		finally
		{
			finExecProcLocale();
		}
	}
	
	@Override
	public void declarerGlobale(WDObjet[] WD_tabParam)
	{
		// The base class handles its own part of the parameters first. Then the single optional
		// parameter is read and the mode-dependent title and colours are applied.
		super.declarerGlobale(WD_tabParam);
		// received param
		int WD_ntabParamLen = 0;
		// A null parameter array is treated the same as an empty one.
		if(WD_tabParam != null)
		{
			WD_ntabParamLen = WD_tabParam.length;
		}
		// Only the first parameter is used; any further ones are ignored. Opening the window with
		// no parameters leaves nJumpTo at 0.
		if(WD_ntabParamLen>0)
		{
			vWD_nJumpTo = WD_tabParam[0];
		}
		else
		{
			vWD_nJumpTo = new WDEntier4(0);
		}
		// The value is registered under the name "nJumpTo" and then checked against this
		// parameter's declaration by traiterParametre.
		super.ajouterVariableGlobale("nJumpTo",vWD_nJumpTo);
		// check param
		vWD_nJumpTo = WDParametre.traiterParametre(vWD_nJumpTo,1,false,8);
		// // Code
		// // ----
		// // set colors for BTN
		if(GWDPSIB20.ms_Project.vWD_gsSIB.opEgal("BESTELLUNG"))
		{
			// Bestellung
			WDContexte.getMoiMeme().opIncProp(EWDPropriete.PROP_TITRE,new WDChaineU(" BESTELLUNG"));
			// buttons and date label in order colour
			this.mWD_BTN_Bearb.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_BEST.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(3).getInt()));
			// The RGB value is built from items 1, 2 and 3 of the order palette vWD_C_BEST, and
			// the same value goes to both buttons and the date label. Before this, the title set
			// in initialiserObjet, "Liste", was extended to "Liste BESTELLUNG".
			this.mWD_BTN_Kill.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_BEST.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(3).getInt()));
			// This colours the looper's date label at window setup. affichageLigne sets it again
			// for each displayed row.
			this.mWD_LOOP_Buchungen.mWD_STC_Datum.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_BEST.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(3).getInt()));
		}
		else if(GWDPSIB20.ms_Project.vWD_gsSIB.opEgal("INVENTUR"))
		{
			// Inventur
			WDContexte.getMoiMeme().opIncProp(EWDPropriete.PROP_TITRE,new WDChaineU(" INVENTUR"));
			// buttons and date label in inventory colour
			this.mWD_BTN_Bearb.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_INV.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(3).getInt()));
			// Same pattern with the inventory palette vWD_C_INV, and the title becomes "Liste
			// INVENTUR". Any other value of vWD_gsSIB leaves the title and the designed colours
			// untouched.
			this.mWD_BTN_Kill.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_INV.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(3).getInt()));
			// Keep this palette in step with the INVENTUR branch of affichageLigne, which uses the
			// same three items.
			this.mWD_LOOP_Buchungen.mWD_STC_Datum.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_INV.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(3).getInt()));
		}
	}
	
	@Override
	public void init()
	{
		super.init();
		// Opening the window fills the list once, with the hourglass shown around the fill. The
		// same fill runs again after a delete and on pull to refresh.
		WDAPIDivers.sablier(new WDBooleen(true).getInt());
		fWD_fillLooper();
		WDAPIDivers.sablier(new WDBooleen(false).getInt());
	}
	
	/**
	 * The window registers no listeners of its own; each control requests its own in its
	 * activerEcoute.
	 */
	@Override
	public void activerEcoute()
	{
	}
	
	@Override
	protected void creerChamps()
	{
		// Only constructs the controls. Their setup and registration happen later in the window's
		// initialiserObjet, in the same order.
		mWD_LOOP_Buchungen = new GWDLOOP_Buchungen();
		mWD_BTN_Kill = new GWDBTN_Kill();
		mWD_BTN_Bearb = new GWDBTN_Bearb();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}
	
	@Override
	public void initialiserObjet()
	{
		// Window setup. The controls are initialised and added only after the window's own
		// properties are set.
		super.setQuid(2335945034881270418l);
		super.setChecksum("597520557");
		super.setNom("WIN_Liste");
		super.setType(1);
		super.setMenuContextuelSysteme();
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		// Size is in logical units because isUniteAffichageLogique returns true. The looper takes
		// 320 by 330 from the top, and the buttons start at y 344 with height 55, ending at 399,
		// inside the 407 height.
		super.setTailleInitiale(320,407);
		// declarerGlobale later appends the mode name to this title.
		super.setTitre("Liste");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(3);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		// This resolves to the empty override below, so nothing is registered for the window
		// itself.
		activerEcoute();
		// Each control is initialised before it is added under its name, and its own
		// initialiserObjet binds it to this window.
		mWD_LOOP_Buchungen.initialiserObjet();
		super.ajouter("LOOP_Buchungen",mWD_LOOP_Buchungen);
		mWD_BTN_Kill.initialiserObjet();
		super.ajouter("BTN_Kill",mWD_BTN_Kill);
		mWD_BTN_Bearb.initialiserObjet();
		super.ajouter("BTN_Bearb",mWD_BTN_Bearb);
		mWD_ACTB_ActionBar.initialiserObjet();
		// The action bar is attached through its own method rather than added as a named field.
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	
	@Override
	public boolean isUniteAffichageLogique()
	{
		// All positions and sizes in this window are read as logical units.
		return true;
	}
	
	@Override
	public int getModeActionBar()
	{
		return 1;
	}
	
	@Override
	public boolean isMaximisee()
	{
		return true;
	}
	
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}
	
	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}
	
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}
	
	@Override
	public boolean isThemeDark()
	{
		return false;
	}
	
	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	
	@Override
	public String getNomGabarit()
	{
		// Name of the style template the window uses.
		return "210 MATERIAL DESIGN ORANGE#WM";
	}
	
	// // Sub Classes
	// // -----------
	public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
	{
		@Override
		protected fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre()
		{
			// The activity returns the window instance held in ms_Project rather than creating a
			// new one.
			return GWDPSIB20.ms_Project.mWD_WIN_Liste;
		}
	}
	
	/**
	 * Looper that shows one booking per row. Attributes carry the row values, and each attribute
	 * writes its value into the label it is bound to.
	 */
	class GWDLOOP_Buchungen extends fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee
	{
		/**
		 * Six attributes and seven labels are created in the field initialisers, so they exist
		 * before any initialiserObjet runs.
		 */
		public GWDATT_id mWD_ATT_id = new GWDATT_id();
		public GWDATT_datum mWD_ATT_datum = new GWDATT_datum();
		public GWDATT_monat mWD_ATT_monat = new GWDATT_monat();
		public GWDATT_artnr mWD_ATT_artnr = new GWDATT_artnr();
		public GWDATT_artbez mWD_ATT_artbez = new GWDATT_artbez();
		public GWDATT_menge mWD_ATT_menge = new GWDATT_menge();
		public GWDSTC_Datum mWD_STC_Datum = new GWDSTC_Datum();
		public GWDSTC_Monat mWD_STC_Monat = new GWDSTC_Monat();
		public GWDSTC_ID mWD_STC_ID = new GWDSTC_ID();
		public GWDSTC_ArtNr mWD_STC_ArtNr = new GWDSTC_ArtNr();
		public GWDSTC_ArtBez mWD_STC_ArtBez = new GWDSTC_ArtBez();
		public GWDSTC_Menge mWD_STC_Menge = new GWDSTC_Menge();
		public GWDSTC_NoName1 mWD_STC_NoName1 = new GWDSTC_NoName1();
		
		@Override
		public void initialiserSousObjets()
		{
			// The attributes are registered before the labels. This works because the
			// setChampAssocie calls receive label objects that the field initialisers have already
			// created, even though the labels' own initialiserObjet runs later in this method.
			super.initialiserSousObjets();
			mWD_ATT_id.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_id);
			mWD_ATT_datum.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_datum);
			mWD_ATT_monat.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_monat);
			mWD_ATT_artnr.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_artnr);
			mWD_ATT_artbez.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_artbez);
			mWD_ATT_menge.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_menge);
			mWD_STC_Datum.initialiserObjet();
			super.ajouterChamp("STC_Datum",mWD_STC_Datum);
			mWD_STC_Monat.initialiserObjet();
			super.ajouterChamp("STC_Monat",mWD_STC_Monat);
			mWD_STC_ID.initialiserObjet();
			super.ajouterChamp("STC_ID",mWD_STC_ID);
			mWD_STC_ArtNr.initialiserObjet();
			super.ajouterChamp("STC_ArtNr",mWD_STC_ArtNr);
			mWD_STC_ArtBez.initialiserObjet();
			super.ajouterChamp("STC_ArtBez",mWD_STC_ArtBez);
			mWD_STC_Menge.initialiserObjet();
			super.ajouterChamp("STC_Menge",mWD_STC_Menge);
			mWD_STC_NoName1.initialiserObjet();
			super.ajouterChamp("STC_NoName1",mWD_STC_NoName1);
			// Runs after all explicit attributes and labels have been added.
			creerAttributAuto();
		}
		
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
			// Each row is 320 by 96 while the zone is 330 high, so roughly three full rows fit
			// before scrolling.
			super.setRectCompPrincipal(0,0,320,96);
			super.setQuid(2335945640474487248l);
			super.setChecksum("595973664");
			super.setNom("LOOP_Buchungen");
			super.setType(30);
			super.setLibelle("");
			super.setMenuContextuel(null);
			super.setNote("","");
			super.setNavigable(true);
			super.setEtatInitial(1);
			super.setPositionInitiale(0,0);
			super.setTailleInitiale(320,330);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setModeAscenseur(1,1);
			super.setModeSelection(3);
			super.setSaisieEnCascade(false);
			super.setLettreAppel('\uFFFF');
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0,1,317,96);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false,null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0,"",false,false,"",false,false);
			super.setRecyclageChamp(true);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-16,0),-1,0,8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,4,4,1,1),0,0,0,0);
			super.setStyleSeparateurVerticaux(false,-1);
			super.setStyleSeparateurHorizontaux(0,-1);
			super.setDessinerLigneVide(false);
			super.setPullToRefresh("",-1);
			super.setCouleurCellule(-1,-1,2171169,14737632);
			super.setImagePlusMoins("D:\\My Mobile Projects\\SIB20\\Templates\\WM\\210 Material Design Orange\\Material Design Orange_Break_Pict@dpi1x.png?E2_");
			// Requests the row display listener before the attributes and labels are set up.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		
		@Override
		public void activerEcoute()
		{
			// Only the row display listener is registered, so affichageLigne below runs for each
			// row drawn.
			super.activerEcouteurAffichageLigne();
		}
		
		@Override
		public void affichageLigne()
		{
			// Runs for each displayed row and recolours that row's date label with the same
			// palette items used in declarerGlobale.
			super.affichageLigne();
			// // set background colour for date (the day stays readable in its own text colour)
			if(GWDPSIB20.ms_Project.vWD_gsSIB.opEgal("BESTELLUNG"))
			{
				this.mWD_STC_Datum.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_BEST.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_BEST.get(3).getInt()));
			}
			else if(GWDPSIB20.ms_Project.vWD_gsSIB.opEgal("INVENTUR"))
			{
				this.mWD_STC_Datum.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDessin.rvb(GWDPSIB20.ms_Project.vWD_C_INV.get(1).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(2).getInt(),GWDPSIB20.ms_Project.vWD_C_INV.get(3).getInt()));
			}
		}
		
		@Override
		public WDObjet raffraichissementPTR()
		{
			// A pull to refresh rebuilds the whole list through fWD_fillLooper, which also shows
			// the empty-list message when nothing comes back.
			super.raffraichissementPTR();
			// pull to refresh: refill list
			GWDFWIN_Liste.this.fWD_fillLooper();
			// The handler returns an empty value named after the event.
			return new WDVoid("raffraichissementPTR");
		}
		
		class GWDATT_id extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_id");
				// Binds the booking id to STC_ID's value. STC_ID starts invisible, so each row
				// carries the id without showing it.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_ID);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				// Each attribute also calls the looper's activerEcoute during its own setup,
				// requesting the row display listener again.
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		class GWDATT_datum extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_datum");
				// Receives the two-digit day built in fWD_fillLooper.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_Datum);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		class GWDATT_monat extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_monat");
				// Receives the short month name built in fWD_fillLooper.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_Monat);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		class GWDATT_artnr extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_artnr");
				// Receives column 2 of the booking row. The edit button reads it as item 2 of
				// vWD_garrEdit.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_ArtNr);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		class GWDATT_artbez extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_artbez");
				// Receives column 3 of the booking row, the value the edit button places in the
				// order window's description label.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_ArtBez);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		class GWDATT_menge extends fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_menge");
				// Receives column 4 of the booking row, the value the edit button places in the
				// order window's quantity field.
				super.setChampAssocie(GWDLOOP_Buchungen.this.mWD_STC_Menge);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Buchungen.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		
		/**
		 * Large day label on the left of each row. Its background is recoloured per mode.
		 */
		class GWDSTC_Datum extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335946508063063735l);
				super.setChecksum("601143048");
				super.setNom("STC_Datum");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Design-time text only; each row overwrites it through ATT_datum.
				super.setLibelle("16");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(13,10);
				super.setTailleInitiale(48,45);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(16777215,0,creerPolice_GEN("Roboto",-19,1),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,0,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		class GWDSTC_Monat extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335946765762275761l);
				super.setChecksum("602317374");
				super.setNom("STC_Monat");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Design-time text only; each row overwrites it through ATT_monat.
				super.setLibelle("Aug");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(16,33);
				super.setTailleInitiale(42,20);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,16777215,creerPolice_GEN("Roboto",-12,0),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,16777215,8355711,16777215,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		class GWDSTC_ID extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335947616169341107l);
				super.setChecksum("605858310");
				super.setNom("STC_ID");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("00");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(13,56);
				super.setTailleInitiale(46,19);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				// Starts hidden; it holds the id that the delete button reads through ATT_id.
				super.setVisibleInitial(false);
				super.setAltitude(3);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-16,0),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		class GWDSTC_ArtNr extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335948007013224871l);
				super.setChecksum("607718229");
				super.setNom("STC_ArtNr");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Design-time text only; each row overwrites it through ATT_artnr.
				super.setLibelle("Artnr");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(77,10);
				super.setTailleInitiale(166,27);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(4);
				super.setAncrageInitial(8,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-19,1),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		class GWDSTC_ArtBez extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335948333431929919l);
				super.setChecksum("608908857");
				super.setNom("STC_ArtBez");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// Design-time text only; each row overwrites it through ATT_artbez.
				super.setLibelle("Artikelbezeichnung");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(77,45);
				super.setTailleInitiale(216,41);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(5);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-16,0),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		class GWDSTC_Menge extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2335949828081356123l);
				super.setChecksum("609716401");
				super.setNom("STC_Menge");
				super.setType(3);
				super.setTypeSaisie(1);
				// The mask "99 999" formats the quantity as a number of up to five digits with a
				// group separator.
				super.setMasqueSaisie(new WDChaineU("99 999"));
				super.setLibelle("999");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(244,8);
				super.setTailleInitiale(58,27);
				super.setPlan(0);
				super.setCadrageHorizontal(2);
				super.setCadrageVertical(1);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(6);
				super.setAncrageInitial(8,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-19,0),3,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
		
		/**
		 * Label with no bound attribute and no text, so no row value ever reaches it.
		 */
		class GWDSTC_NoName1 extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Liste.this.getWDFenetreThis());
				super.setQuid(2342687180106518154l);
				super.setChecksum("647969142");
				super.setNom("STC_NoName1");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setEtatInitial(0);
				super.setPositionInitiale(16,83);
				super.setTailleInitiale(294,19);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(7);
				super.setAncrageInitial(8,1000,1000,1000,1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-16,0),-1,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(25,14803425,6381921,-1,4,4,1,1),0,0,0,0);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			@Override
			public void activerEcoute()
			{
			}
		}
	}
}
