/*
 * Static procedures that each build a named HTTP form, post it to the address held in
 * GWDPSIB20.ms_Project.vWD_SERVER_ADRESS, and read the reply body as ANSI bytes converted to
 * Unicode and passed through fWD_hTML2Text. fWD_anmeld writes the user's numeric ID and name into
 * project globals, and fWD_buchung and fWD_edit post that stored ID, so they send whatever value
 * the global holds when they run. fWD_buchung, fWD_edit, fWD_delBooking and fWD_liste also post
 * the shared vWD_gsSIB global. Every procedure wraps its body in initExecProcGlobale and a finally
 * that calls finExecProcGlobale, so cleanup runs even when a call throws.
 */
package com.ralsatro.sib20.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Has no fields of its own; all shared state these procedures read or write lives in
 * GWDPSIB20.ms_Project.
 */
class GWDCPCOL_GlobalProcedures extends WDCollProcAndroid {
	/**
	 * Posts the login form with the given ID and PIN and returns a boolean that is true only when
	 * the send succeeded and the decoded reply contains "OK:". On success the user's ID and name
	 * are stored globally; on a failed send or any other reply an error dialog is shown and false
	 * is returned.
	 */
	static public WDObjet fWD_anmeld(WDObjet vWD_sUserID,WDObjet vWD_sUserPIN)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("Anmeld");
		try {

			WDObjet vWD_bResult;
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_sResult=new WDChaineU();
			WDObjet vWD_bufResult=new WDBuffer();
			WDObjet vWD_nPos=new WDEntier4();
			vWD_bResult = new WDBooleen();// AUTO-INITIALISATION VARIABLES LOCALES
			
			WDObjet vWD_bufUserID=new WDBuffer();
			WDObjet vWD_bufUserPIN=new WDBuffer();

		 // Formular "Anmeld" in Vorbereitung

		 // Parameter zuordnen
			vWD_sForm.setValeur("ANMELD");
			vWD_bufUserID.setValeur(vWD_sUserID);
			vWD_bufUserPIN.setValeur(vWD_sUserPIN);

			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			// The "anmeld" parameter carries an empty value; only its name is sent alongside the
			// credentials.
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"anmeld",new WDChaineU(""));
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"userid",vWD_bufUserID);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"userpw",vWD_bufUserPIN);

		 // Formular mit POST Methode senden
			vWD_bResult.setValeur(WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1));
			// bResult still holds the send status here, so the reply is only read when the post
			// went through.
			if (vWD_bResult.getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen und danach
			 // der String sResult extrahieren
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_sResult.setValeur(WDAPIChaine.ansiVersUnicode(vWD_bufResult));
			} else {
				WDAPIDialogue.erreur("Verbindung zum Server fehlgeschlagen",new String[]{"Bitte Server-Einstellung prüfen"});
			}

		 // Antwort auswerten
			if (vWD_bResult.getBoolean()) {
				vWD_sResult.setValeur(fWD_hTML2Text(vWD_sResult));
				// A match counts only when the position is above 0; a reply without "OK:" goes to
				// the error branch.
				vWD_nPos.setValeur(WDAPIChaine.position(vWD_sResult,new WDChaineU("OK:")));
				if (vWD_nPos.opSup(0)) {
			 // Name extrahieren
					GWDPSIB20.ms_Project.vWD_gnUserID.setValeur(WDAPIChaine.val(vWD_sUserID));
					// Reads from four characters past the match, skipping "OK:" plus one separator
					// character, then trims spaces. For example, "OK: Max" gives "Max".
					GWDPSIB20.ms_Project.vWD_gsUserName.setValeur(WDAPIChaine.sansEspace(WDAPIChaine.milieu(vWD_sResult,vWD_nPos.opPlus(4).getInt())));
					vWD_bResult.setValeur(true);
				} else {
					// Shows the decoded server reply so the user sees why the login was refused.
					WDAPIDialogue.erreur("Fehler bei Anmeldung",new String[]{"Antwort vom Server:",vWD_sResult.getString()});
					vWD_bResult.setValeur(false);
				}
			}

			return vWD_bResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Replaces a fixed set of HTML entities with their characters and returns the same object,
	 * which has been modified in place. "&amp;" is not in the set, so text like "&amp;lt;" keeps
	 * its ampersand.
	 */
	static public WDObjet fWD_hTML2Text(WDObjet vWD_sText)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("HTML2Text");
		try {

		 // Alle HTML-verschlüssten Umlaute und Sonderzichen zurücksetzen

			if (vWD_sText.opEgal("")) {
				// On empty input a fresh empty string is returned, so only in this case is the
				// caller's object left untouched.
				vWD_sText = new WDChaineU("");
				return vWD_sText;
			}

			// caract(34) yields the double-quote character.
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&quot;"),WDAPIChaine.caract(34)));

			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&lt;"),new WDChaineU("<")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&gt;"),new WDChaineU(">")));

			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&auml;"),new WDChaineU("ä")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&Auml;"),new WDChaineU("Ä")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&ouml;"),new WDChaineU("ö")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&Ouml;"),new WDChaineU("Ö")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&uuml;"),new WDChaineU("ü")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&Uuml;"),new WDChaineU("Ü")));
			vWD_sText.setValeur(WDAPIChaine.remplace(vWD_sText,new WDChaineU("&szlig;"),new WDChaineU("ß")));

			return vWD_sText;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Posts a form whose only parameter is "ping" with an empty value. Returns true only if the
	 * send succeeds and the reply body has at least one byte. Unlike the other procedures, it
	 * shows no dialog on failure, so it can test reachability silently.
	 */
	static public WDObjet fWD_sendPing()
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("SendPing");
		try {

		 // einfaches PING an den Server senden

			WDObjet vWD_bResult = new WDBooleen();// AUTO-INITIALISATION VARIABLES LOCALES
		 // Globale für Websrv ansteuern
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufResult=new WDBuffer();
			vWD_bResult.setValeur(false);
			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"ping",new WDChaineU(""));

		 // Formular als POST senden
			vWD_bResult.setValeur(WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1));
			if (vWD_bResult.getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen und danach
			 // der String sResult extrahieren
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				// Any non-empty body counts as success; the content itself is never inspected.
				if (WDAPIChaine.taille(vWD_bufResult).opSup(0)) {
					vWD_bResult.setValeur(true);
				} else {
					vWD_bResult.setValeur(false);
				}
			}

			return vWD_bResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Posts a booking of quantity bufMenge for article bufArtikel together with the stored user
	 * ID, the SIB global and the caller's confirmation flag. Returns an integer: 0 for reply "OK",
	 * 1 for "CHECK", and -1 for anything else, after an error dialog.
	 */
	static public WDObjet fWD_buchung(WDObjet vWD_bufArtikel,WDObjet vWD_bufMenge,WDObjet vWD_bufConfirmed)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("Buchung");
		try {

			WDObjet vWD_nResult;
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufUserID=new WDBuffer();
			WDObjet vWD_bufSIB=new WDBuffer();
			vWD_nResult = new WDEntier4();// AUTO-INITIALISATION VARIABLES LOCALES
			WDObjet vWD_sResult=new WDChaineU();
			WDObjet vWD_bufResult=new WDBuffer();
			WDObjet vWD_bWeiter=new WDBooleen();
		 // Formular "Buchung" vorbereiten
			vWD_sForm.setValeur("BUCHUNG");
			vWD_bufUserID.setValeur(WDAPINum.numeriqueVersChaine(GWDPSIB20.ms_Project.vWD_gnUserID));
			vWD_bufSIB.setValeur(GWDPSIB20.ms_Project.vWD_gsSIB);

		 // Parameter zuordnen
			vWD_bufUserID.setValeur(WDAPINum.numeriqueVersChaine(GWDPSIB20.ms_Project.vWD_gnUserID).getDonneeBinaire());
			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"inv_setmenge",new WDChaineU(""));
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"artnr",vWD_bufArtikel);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"menge",vWD_bufMenge);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"userid",vWD_bufUserID);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib",vWD_bufSIB);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"confirmed",vWD_bufConfirmed);

		 // Formular mit POST Methode senden
			if (WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1).getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_bWeiter.setValeur(true);
			} else {
				// Switches the busy indicator off before the modal dialog appears.
				WDAPIDivers.sablier(new WDBooleen(false).getInt());
				WDAPIDialogue.erreur("Keine Verbindung zum Server, bitte Server-Adresse prüfen.");
				vWD_bWeiter.setValeur(false);
			}

			// Runs even after a failed send. The buffer is then still empty, the text matches
			// neither "OK" nor "CHECK", and the caller sees a second error dialog and gets -1.
			vWD_sResult.setValeur(fWD_hTML2Text(WDAPIChaine.ansiVersUnicode(vWD_bufResult)));
			// The whole decoded reply must equal "OK" or "CHECK"; a reply that only contains one
			// of them falls to the error branch.
			if (vWD_sResult.opEgal("OK")) {
				vWD_nResult.setValeur(0);
			} else if (vWD_sResult.opEgal("CHECK")) {
				vWD_nResult.setValeur(1);
			} else {
				WDAPIDivers.sablier(new WDBooleen(false).getInt());
				WDAPIDialogue.erreur("Fehler bei Buchung!");
				vWD_nResult.setValeur(-1);
			}

			return vWD_nResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Looks up an article by ID and returns the decoded reply text. On a failed send it returns
	 * the fixed text "Fehler in GetArtBez" after an error dialog.
	 */
	static public WDObjet fWD_getArtBez(WDObjet vWD_sArtikelID)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("GetArtBez");
		try {

		 // pruefen ob ArtikelID noch gueltig ist

			WDObjet vWD_sResult;
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufResult=new WDBuffer();
			WDObjet vWD_bufArtikelID=new WDBuffer();
			WDObjet vWD_bWeiter=new WDBooleen();
			vWD_sResult = new WDChaineU();// AUTO-INITIALISATION VARIABLES LOCALES
			vWD_sArtikelID=WDParametre.traiterParametre(vWD_sArtikelID,1,false,16);// AUTO INIT. PARAM
		 // Formular
			vWD_sForm.setValeur("GETARTBEZ");
			vWD_bufArtikelID.setValeur(vWD_sArtikelID);

			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			// The article ID goes out as the value of "inv_getartbez", the form's only parameter.
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"inv_getartbez",vWD_bufArtikelID);

		 // Formular mit POST Methode senden
			if (WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1).getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen und danach
			 // der String sResult extrahieren
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_bWeiter.setValeur(true);
			} else {
				WDAPIDivers.sablier(new WDBooleen(false).getInt());
				WDAPIDialogue.erreur("Keine Verbindung zu Server, bitte Server-Adresse prüfen.");
				vWD_bWeiter.setValeur(false);
			}

			if (vWD_bWeiter.getBoolean()) {
				vWD_sResult.setValeur(fWD_hTML2Text(WDAPIChaine.ansiVersUnicode(vWD_bufResult)));
			} else {
				vWD_sResult.setValeur("Fehler in GetArtBez");
			}

			return vWD_sResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Fetches the bookings for the SIB global and returns them as an array of rows of six values.
	 * Each row comes from one CRLF-separated line of the reply, split on ";" with every field
	 * trimmed. On a failed send, or an empty reply, the array is returned without any rows added
	 * by this code.
	 */
	static public WDObjet fWD_liste()
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("Liste");
		try {

		 // alle eigenen Buchungen auflisten

			WDObjet vWD_arrListe = new WDTableauSimple(2,new int[]{1,6},0,16);// AUTO-INITIALISATION VARIABLES LOCALES
			
			WDObjet vWD_nResult=new WDEntier4();
			WDObjet vWD_i=new WDEntier4();
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufSIB=new WDBuffer();
			WDObjet vWD_sResult=new WDChaineU();
			WDObjet vWD_bWeiter=new WDBooleen();
			WDObjet vWD_bufResult=new WDBuffer();
		 // Formular zusammenstellen
			vWD_sForm.setValeur("LISTE");
			vWD_bufSIB.setValeur(GWDPSIB20.ms_Project.vWD_gsSIB);

		 // Parameter zuordnen
			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib_listbookings",new WDChaineU(""));
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib",vWD_bufSIB);
		 // Formular mit POST Methode senden
			if (WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1).getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen und danach
			 // der String sResult extrahieren
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_bWeiter.setValeur(true);
			} else {
				WDAPIDialogue.erreur("Keine Verbindung zum Server, bitte Server-Adresse prüfen.");
				vWD_bWeiter.setValeur(false);
			}

			if (vWD_bWeiter.getBoolean()) {
				vWD_sResult.setValeur(fWD_hTML2Text(WDAPIChaine.ansiVersUnicode(vWD_bufResult)));
			} else {
				vWD_sResult.setValeur("Fehler in Liste");
			}

			// Parsing requires both a successful send and non-empty text, so the substitute error
			// text set above is never split into rows.
			if (vWD_bWeiter.getBoolean() & WDAPIChaine.taille(vWD_sResult).opSup(0)) {
				{ // AUTO-INDENTATION POUR VARIABLE LOCALES
					IWDParcours parcours1=null;
					try {
						{ // AUTO-INDENTATION POUR VARIABLE LOCALES
							WDObjet vWD_sZeile=new WDChaineU();
							// The outer loop visits each line of the reply in turn; parcours1 must
							// be ended in the finally below even if a row fails.
							parcours1=WDParcoursSousChaine.pourTout(vWD_sZeile,null,null,vWD_sResult,"\r\n",2);while(parcours1.testParcours()){

								// A blank six-value row is appended first, so that the fields of
								// this line can be written into it by index.
								WDAPITableau.tableauAjouteLigne(vWD_arrListe,new WDChaineU(""),new WDChaineU(""),new WDChaineU(""),new WDChaineU(""),new WDChaineU(""),new WDChaineU(""));

								// After the append, the occurrence count is the index of the new
								// last row, used as the row coordinate below.
								vWD_nResult.setValeur(WDAPITableau.tableauOccurrence(vWD_arrListe));
						 // Details jeder Zeile auslesen
								vWD_i.setValeur(0);
								IWDParcours parcours2=null;
								try { // AUTO-INDENTATION POUR VARIABLE LOCALES
									WDObjet vWD_sCol=new WDChaineU();
									// Splits the current line, taken from the outer loop variable,
									// on semicolons.
									parcours2=WDParcoursSousChaine.pourTout(vWD_sCol,null,null,parcours1.getVariableParcours(),";",2);while(parcours2.testParcours()){
										vWD_i.opInc();
										// The counter is incremented before the write, so the
										// first field lands in column 1. For example, "12;4711; 3
										// ;x" fills columns 1–4 with "12", "4711", "3", "x", and
										// columns 5–6 keep their blank values.
										vWD_arrListe.get(vWD_nResult,vWD_i.getInt()).setValeur(WDAPIChaine.sansEspace(parcours2.getVariableParcours()));
									}
								}finally{
									if (parcours2!=null) parcours2.finParcours();
								}}
						}
					}finally{
						if (parcours1!=null) parcours1.finParcours();
					}

					vWD_nResult.setValeur(WDAPITableau.tableauOccurrence(vWD_arrListe));
				}
			}

			return vWD_arrListe;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Changes an existing booking identified by bufID, sending article, quantity, the stored user
	 * ID and the SIB global. Returns true only when the decoded reply is exactly "OK". A non-OK
	 * reply shows no dialog, unlike fWD_buchung; only a failed send does.
	 */
	static public WDObjet fWD_edit(WDObjet vWD_bufID,WDObjet vWD_bufArtikel,WDObjet vWD_bufMenge)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("Edit");
		try {

			WDObjet vWD_bResult = new WDBooleen();// AUTO-INITIALISATION VARIABLES LOCALES
			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufUserID=new WDBuffer();
			WDObjet vWD_bufSIB=new WDBuffer();
			WDObjet vWD_sResult=new WDChaineU();
			WDObjet vWD_bufResult=new WDBuffer();
			WDObjet vWD_bWeiter=new WDBooleen();
			
		 // Formular "Edit" vorbereiten
			vWD_sForm.setValeur("EDIT");
			vWD_bufUserID.setValeur(WDAPINum.numeriqueVersChaine(GWDPSIB20.ms_Project.vWD_gnUserID));
			vWD_bufSIB.setValeur(GWDPSIB20.ms_Project.vWD_gsSIB);

		 // Parameter zuordnen
			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"inv_setmenge",new WDChaineU(""));
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"artnr",vWD_bufArtikel);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"menge",vWD_bufMenge);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"userid",vWD_bufUserID);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib",vWD_bufSIB);
			// The booking ID travels as the value of "edit", while the rest of the form matches
			// the one fWD_buchung posts.
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"edit",vWD_bufID);

		 // Formular mit POST Methode senden
			if (WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1).getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_bWeiter.setValeur(true);
			} else {
				WDAPIDivers.sablier(new WDBooleen(false).getInt());
				WDAPIDialogue.erreur("Keine Verbindung zum Server, bitte Server-Adresse prüfen.");
				vWD_bWeiter.setValeur(false);
			}

			if (vWD_bWeiter.getBoolean()) {
				vWD_sResult.setValeur(fWD_hTML2Text(WDAPIChaine.ansiVersUnicode(vWD_bufResult)));
			} else {
				// This substitute text never equals "OK", so a failed send always ends in false.
				vWD_sResult.setValeur("Fehler bei Edit");
			}

			if (vWD_sResult.opEgal("OK")) {
				vWD_bResult.setValeur(true);
			} else {
				vWD_bResult.setValeur(false);
			}

			return vWD_bResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
	/**
	 * Deletes the booking with ID bufID by posting it together with the SIB global. Returns true
	 * only for the reply "OK".
	 */
	static public WDObjet fWD_delBooking(WDObjet vWD_bufID)
	{
		// AUTO INITIALISATION DES VARIABLES GLOBALES
		initExecProcGlobale("DelBooking");
		try {

			WDObjet vWD_sForm=new WDChaineU();
			WDObjet vWD_bufUserID=new WDBuffer();
			WDObjet vWD_bufSIB=new WDBuffer();
			WDObjet vWD_bResult = new WDBooleen();// AUTO-INITIALISATION VARIABLES LOCALES
			WDObjet vWD_bufResult=new WDBuffer();
			WDObjet vWD_sResult=new WDChaineU();
			WDObjet vWD_bWeiter=new WDBooleen();
			// Normalises the incoming ID parameter before it is posted.
			vWD_bufID=WDParametre.traiterParametre(vWD_bufID,1,false,30);// AUTO INIT. PARAM
		 // Formular vorbereiten
			vWD_sForm.setValeur("DELBOOKING");
			vWD_bufUserID.setValeur(WDAPINum.numeriqueVersChaine(GWDPSIB20.ms_Project.vWD_gnUserID));
			vWD_bufSIB.setValeur(GWDPSIB20.ms_Project.vWD_gsSIB);

		 // Parameter zuordnen
			WDAPIHttp.HTTPCreeFormulaire(vWD_sForm.getString());
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib_delbooking",new WDChaineU(""));
			// Only the ID and SIB are posted with the "sib_delbooking" marker; the user ID
			// prepared above is not added to this form.
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"id",vWD_bufID);
			WDAPIHttp.HTTPAjouteParametre(vWD_sForm.getString(),"sib",vWD_bufSIB);

		 // Formular mit POST Methode senden
			if (WDAPIHttp.HTTPEnvoieFormulaire(vWD_sForm.getString(),GWDPSIB20.ms_Project.vWD_SERVER_ADRESS.getString(),1).getBoolean()) {
			 // Ergebnis eingetroffen -> diese in bufResult ablegen
				vWD_bufResult.setValeur(WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
				vWD_bWeiter.setValeur(true);
			} else {
				WDAPIDivers.sablier(new WDBooleen(false).getInt());
				WDAPIDialogue.erreur("Keine Verbindung zum Server, bitte Server-Adresse prüfen.");
				vWD_bWeiter.setValeur(false);
			}

			if (vWD_bWeiter.getBoolean()) {
				vWD_sResult.setValeur(fWD_hTML2Text(WDAPIChaine.ansiVersUnicode(vWD_bufResult)));
			} else {
				vWD_sResult.setValeur("Fehler bei DelBooking");
			}

			if (vWD_sResult.opEgal("OK")) {
				// The toast appears only on success; any other reply returns false without a
				// message, and only a failed send produces a dialog.
				WDAPIToast.toastAffiche("Buchung gelöscht");
				vWD_bResult.setValeur(true);
			} else {
				vWD_bResult.setValeur(false);
			}

			return vWD_bResult;
		} finally {
		 // NETTOYAGE PROCEDURE (LOCALES ET GLOBALES)
			finExecProcGlobale();
		}
	}
	
}
