/*
 * Configures the SIB20 Android project for its runtime. A static initializer builds the single
 * project instance in ms_Project at class load and sets its language, default procedure collection
 * and color palette. The constructor registers eight window objects by name, and each getter
 * returns the matching instance after calling verifierOuverte on it. WDLanceur drives startup:
 * init goes through GWDPSIB20_InitProjet to initialiserProjet, and run then calls lancerProjet.
 * initProjet creates the global variables kept in the static vWD_ fields, while the other methods
 * return fixed settings, screen metrics and resource mappings.
 */
package com.ralsatro.sib20.wdgen;

import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

@SuppressWarnings("unused")
public class GWDPSIB20 extends WDProjet
{
	/**
	 * Set once by the static block when the class loads. GWDPSIB20_InitProjet, WDLanceur.run and
	 * GWDPSIB20_TermineProjet all reach the project through this field.
	 */
	public static GWDPSIB20 ms_Project;


	/**Constructeur de classe*/
	public GWDPSIB20()
	{
		super();
		// Java runs the mWD_ field initializers after super() returns and before this body, so
		// every window object passed here already exists. Each name is paired with the same
		// instance its getter returns.
		ajouterFenetre("WIN_Bestellung",mWD_WIN_Bestellung);
		ajouterFenetre("WIN_IPADRESSE",mWD_WIN_IPADRESSE);
		ajouterFenetre("WIN_Liste",mWD_WIN_Liste);
		ajouterFenetre("WIN_Anmeldung",mWD_WIN_Anmeldung);
		ajouterFenetre("WIN_Menue",mWD_WIN_Menue);
		ajouterFenetre("WIN_BuchenYesNo",mWD_WIN_BuchenYesNo);
		ajouterFenetre("WIN_test",mWD_WIN_test);
		ajouterFenetre("WIN_KillYesNo",mWD_WIN_KillYesNo);

	}

	/**Description de la fenêtre WIN_Bestellung*/
	public GWDFWIN_Bestellung mWD_WIN_Bestellung=new GWDFWIN_Bestellung();


	/**
	 * Calls verifierOuverte before handing back the instance registered in the constructor. The
	 * getters below follow the same pattern for their own windows.
	 */
	public GWDFWIN_Bestellung getWIN_Bestellung()
	{
		mWD_WIN_Bestellung.verifierOuverte();
		return mWD_WIN_Bestellung;
	}

	/**Description de la fenêtre WIN_IPADRESSE*/
	public GWDFWIN_IPADRESSE mWD_WIN_IPADRESSE=new GWDFWIN_IPADRESSE();


	public GWDFWIN_IPADRESSE getWIN_IPADRESSE()
	{
		mWD_WIN_IPADRESSE.verifierOuverte();
		return mWD_WIN_IPADRESSE;
	}

	/**Description de la fenêtre WIN_Liste*/
	public GWDFWIN_Liste mWD_WIN_Liste=new GWDFWIN_Liste();


	public GWDFWIN_Liste getWIN_Liste()
	{
		mWD_WIN_Liste.verifierOuverte();
		return mWD_WIN_Liste;
	}

	/**Description de la fenêtre WIN_Anmeldung*/
	public GWDFWIN_Anmeldung mWD_WIN_Anmeldung=new GWDFWIN_Anmeldung();


	public GWDFWIN_Anmeldung getWIN_Anmeldung()
	{
		mWD_WIN_Anmeldung.verifierOuverte();
		return mWD_WIN_Anmeldung;
	}

	/**Description de la fenêtre WIN_Menue*/
	public GWDFWIN_Menue mWD_WIN_Menue=new GWDFWIN_Menue();


	public GWDFWIN_Menue getWIN_Menue()
	{
		mWD_WIN_Menue.verifierOuverte();
		return mWD_WIN_Menue;
	}

	/**Description de la fenêtre WIN_BuchenYesNo*/
	public GWDFWIN_BuchenYesNo mWD_WIN_BuchenYesNo=new GWDFWIN_BuchenYesNo();


	public GWDFWIN_BuchenYesNo getWIN_BuchenYesNo()
	{
		mWD_WIN_BuchenYesNo.verifierOuverte();
		return mWD_WIN_BuchenYesNo;
	}

	/**Description de la fenêtre WIN_test*/
	public GWDFWIN_test mWD_WIN_test=new GWDFWIN_test();


	public GWDFWIN_test getWIN_test()
	{
		mWD_WIN_test.verifierOuverte();
		return mWD_WIN_test;
	}

	/**Description de la fenêtre WIN_KillYesNo*/
	public GWDFWIN_KillYesNo mWD_WIN_KillYesNo=new GWDFWIN_KillYesNo();


	public GWDFWIN_KillYesNo getWIN_KillYesNo()
	{
		mWD_WIN_KillYesNo.verifierOuverte();
		return mWD_WIN_KillYesNo;
	}
	/**
	 * These static globals hold the shared WDVarNonAllouee.ref until initProjet replaces each one
	 * with an allocated object. Code that reads them earlier gets that shared reference, not a
	 * string, integer or array.
	 */
	public static WDObjet vWD_gsSIB = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrEdit = WDVarNonAllouee.ref;
	public static WDObjet vWD_SERVER_ADRESS = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnUserID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsUserName = WDVarNonAllouee.ref;
	public static WDObjet vWD_C_BEST = WDVarNonAllouee.ref;
	public static WDObjet vWD_C_INV = WDVarNonAllouee.ref;


	/**Main*/
	public static class WDLanceur extends WDAbstractLanceur
	{
		@Override
		public void init()
		{
			// Passes null as the parameter array to initialiserProjet. ms_Project is already set
			// by the static block, because the class loads before this method can run.
			GWDPSIB20_InitProjet(null);
		}
		@Override
		public void run()
		{
			// Uses ms_Project, so it needs the static block to have run and
			// GWDPSIB20_TermineProjet not to have cleared the field.
			ms_Project.lancerProjet();
		}
	}
	static
	{
		// Runs once per class load, before any static method of this class. It creates the
		// instance that the launcher and every static helper use.
		ms_Project=new GWDPSIB20();
		// One project language code, with index 0 as the default. Both arrays and the code 3 go to
		// setLangueProjet.
		int[] tabLangues=new int[1];
		tabLangues[0]=3;
		//--- Langue par defaut
		int[] tabLanguesDefaut=new int[1];
		tabLanguesDefaut[0]=0;
		ms_Project.setLangueProjet(tabLangues,tabLanguesDefaut,3,false);
		//--- Collection de procedures par defaut du projet
		String[] collProc=new String[1];
		// Names the class whose procedures the project uses by default, as a one-element array.
		collProc[0]="GWDCPCOL_GlobalProcedures";
		ms_Project.setNomCollectionProcedure(collProc);
		//--- Palette de couleur
		int[] tabPalette=new int[11];
		// Eleven palette entries, passed in this order to setPaletteCouleurGabarit.
		tabPalette[0]=3754721;
		tabPalette[1]=2531578;
		tabPalette[2]=7191649;
		tabPalette[3]=8759296;
		tabPalette[4]=13806676;
		tabPalette[5]=13206059;
		tabPalette[6]=11099384;
		tabPalette[7]=12084626;
		tabPalette[8]=12012126;
		tabPalette[9]=6639172;
		tabPalette[10]=10855829;
		ms_Project.setPaletteCouleurGabarit(tabPalette);
	}
	/**Code appele lors de l'initialisation du projet*/
	public void initProjet()
	{
		// Each global follows the same sequence: allocate the object, set any initial value, then
		// register it under its name with ajouterVariableGlobale so the runtime can find it by
		// name.
		vWD_gsSIB=new WDChaineU();
		((WDChaineU)vWD_gsSIB).setValeur("BESTELLUNG");
		ajouterVariableGlobale("gsSIB",vWD_gsSIB);
		vWD_garrEdit=new WDTableauSimple(1,new int[]{4},0,30);
		ajouterVariableGlobale("garrEdit",vWD_garrEdit);
		vWD_SERVER_ADRESS=new WDChaineU();
		// The object is registered while its value is still unset. The block below writes into
		// this same object, so the registered global sees the loaded address.
		ajouterVariableGlobale("SERVER_ADRESS",vWD_SERVER_ADRESS);
		{
			// Parameter handling is initialized before chargeParametre reads. When no value named
			// SERVER_ADRESS has been stored, chargeParametre returns the literal default given as
			// its second argument.
			WDAPIPersist.initParametre(0);
			((WDChaineU)vWD_SERVER_ADRESS).setValeur(WDAPIPersist.chargeParametre("SERVER_ADRESS","192.168.125.252:8086"));
		}
		// gnUserID and gsUserName are created here with no value set.
		vWD_gnUserID=new WDEntier4();
		ajouterVariableGlobale("gnUserID",vWD_gnUserID);
		vWD_gsUserName=new WDChaineU();
		ajouterVariableGlobale("gsUserName",vWD_gsUserName);
		// C_BEST and C_INV each get a one-dimensional array filled by setValeur from a series of
		// three 4-byte integers, in the order listed.
		vWD_C_BEST=new WDTableauSimple(1,new int[]{0},0,8);
		vWD_C_BEST.setValeur(new WDSerie(new WDObjet[]{new WDEntier4(226), new WDEntier4(120), new WDEntier4(21)}));
		ajouterVariableGlobale("C_BEST",vWD_C_BEST);
		vWD_C_INV=new WDTableauSimple(1,new int[]{0},0,8);
		vWD_C_INV.setValeur(new WDSerie(new WDObjet[]{new WDEntier4(130), new WDEntier4(194), new WDEntier4(35)}));
		ajouterVariableGlobale("C_INV",vWD_C_INV);
	}
	/**Retourne la version du projet*/
	public String getVersionApplication()
	{
		return "0.0.91.0";
	}
	/**Retourne le nom de la societe*/
	public String getNomSociete()
	{
		return "Sample Company 2021";
	}
	/**Retourne le nom de l'application*/
	public String getNomAPK()
	{
		return "SIB20" ;
	}
	/**
	 * Returns the Android string resource id for the application name, not the text itself.
	 * getNomAPK above returns the name as a plain string.
	 */
	public int getIdNomApplication()
	{
		return com.ralsatro.sib20.R.string.app_name;
	}
	/**Retourne le mode de compilation*/
	public boolean isModeAnsi()
	{
		return false;
	}
	/**Indique si les tableaux doivent etre affectes par copie*/
	public boolean isAffectationTableauParCopie()
	{
		return true;
	}
	/**Indique si l'assistance du HF est active*/
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}
	/**Retourne le package racine*/
	public String getPackageRacine()
	{
		return "com.ralsatro.sib20";
	}
	public int getIdIconeApplication()
	{
		return com.ralsatro.sib20.R.drawable.i_c_o_n_e________0;
	}
	/**Retourne une information sur la plateforme*/
	public int getInfoPlateforme(EWDInfoPlateforme _info)
	{
		// Fixed screen metrics. For example, LARGEUR_ECRAN returns 320 and HAUTEUR_ECRAN returns
		// 480, which is a portrait layout. Any enum value without its own case falls to the
		// default branch and returns 0.
		switch(_info)
		{
			case HAUTEUR_ECRAN :
				return 480;
			case LARGEUR_ECRAN :
				return 320;
			case HAUTEUR_BARRE_TITRE :
				return 25;
			case HAUTEUR_ACTION_BAR :
				return 48;
			case HAUTEUR_BARRE_SYSTEME :
				return 25;
			// This case returns 0 explicitly, the same value as the default branch.
			case HAUTEUR_BARRE_BAS :
				return 0;
			case DPI_ECRAN :
				return 160;
			default:
				return 0;
		}
	}
	/**Indique si le theme Material Design est actif*/
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}
	/**Retourne l'adresse email*/
	public String getAdresseEmail()
	{
		return "";
	}
	/**Indique si le projet accepte les certificats HTTPS non reconnu*/
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}
	/**Indique si le projet utilise la gestion des unites logiques*/
	public boolean isUniteAffichageLogique()
	{
		return true;
	}
	/**Retourne le nom du fichier WDM*/
	public String getFichierWDM()
	{
		return null;
	}
	/**Declaration des ressources associees au projet*/
	protected void declarerRessources()
	{
		// Pairs each source file name with a compiled Android resource id. Names with a suffix
		// after '?' map to selector drawables whose resource names carry matching tokens.
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN ORANGE" + '\\' + "MATERIAL DESIGN ORANGE_ROLLOVER.PNG",com.ralsatro.sib20.R.drawable.material_design_orange_rollover_15,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN ORANGE" + '\\' + "MATERIAL DESIGN ORANGE_BREAK_PICT.PNG?E2_",com.ralsatro.sib20.R.drawable.material_design_orange_break_pict_14_selector,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN ORANGE" + '\\' + "MATERIAL DESIGN ORANGE_BREAK.PNG",com.ralsatro.sib20.R.drawable.material_design_orange_break_13,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "HELP.PNG",com.ralsatro.sib20.R.drawable.help_12,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "USER.PNG",com.ralsatro.sib20.R.drawable.user_11,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN ORANGE" + '\\' + "MATERIAL DESIGN ORANGE_EDT.PNG?E5_3NP_8_8_8_8",com.ralsatro.sib20.R.drawable.material_design_orange_edt_10_np3_8_8_8_8_selector,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN ORANGE" + '\\' + "MATERIAL DESIGN ORANGE_BTN_STD.PNG?E5_3NP_10_10_10_10",com.ralsatro.sib20.R.drawable.material_design_orange_btn_std_9_np3_10_10_10_10_selector,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "SCANNER.PNG",com.ralsatro.sib20.R.drawable.scanner_8,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "DELETE2.PNG",com.ralsatro.sib20.R.drawable.delete2_7,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN GREEN" + '\\' + "MATERIAL DESIGN GREEN_EDT.PNG?E5_3NP_8_8_8_8",com.ralsatro.sib20.R.drawable.material_design_green_edt_6_np3_8_8_8_8_selector,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "TEMPLATES" + '\\' + "WM" + '\\' + "210 MATERIAL DESIGN GREEN" + '\\' + "MATERIAL DESIGN GREEN_BTN_STD.PNG?E5_3NP_10_10_10_10",com.ralsatro.sib20.R.drawable.material_design_green_btn_std_5_np3_10_10_10_10_selector,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "LOGIN.PNG",com.ralsatro.sib20.R.drawable.login_4,"");
		ajouterFichierAssocie("D:" + '\\' + "MY MOBILE PROJECTS" + '\\' + "SIB20" + '\\' + "CONFIGURATION.PNG",com.ralsatro.sib20.R.drawable.configuration_3,"");
		// The log icon is registered under both a bare name and a full path, with the same
		// drawable id, so either name resolves to the same resource.
		ajouterFichierAssocie("log_icon.wdpic",com.ralsatro.sib20.R.drawable.log_icon_2,"");
		ajouterFichierAssocie("D:" + '\\' + "My Mobile Projects" + '\\' + "SIB20" + '\\' + "log_icon.wdpic",com.ralsatro.sib20.R.drawable.log_icon_2,"");
		// Sound files map to raw resources rather than drawables.
		ajouterFichierAssocie("BLEEP26.WAV",com.ralsatro.sib20.R.raw.bleep26_1,"");
		ajouterFichierAssocie("confirm.wav",com.ralsatro.sib20.R.raw.confirm,"");
	}
	/**Initialisation du projet*/
	static void GWDPSIB20_InitProjet(String[] param)
	{
		// Passes "SIB20" and "Android application" as the project identity strings, along with the
		// caller's parameters.
		ms_Project.initialiserProjet("SIB20","Android application",param);
	}
	/**Fin du projet*/
	protected static void GWDPSIB20_TermineProjet()
	{
		// Shuts the project down through the live instance first. Clearing the field comes second
		// because terminerProjet needs ms_Project.
		ms_Project.terminerProjet();
		// The static block does not run again, so after this line ms_Project stays null. A later
		// WDLanceur.run or GWDPSIB20_InitProjet would then throw a NullPointerException.
		ms_Project=null;
	}
}
