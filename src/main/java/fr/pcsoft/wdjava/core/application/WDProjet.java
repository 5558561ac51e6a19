package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.AppResources;
import fr.pcsoft.wdjava.ui.couleur.ColorUtil;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Projet : ses fenêtres, ses variables globales et ses ressources. Le projet généré le crée dans son bloc
 * statique ; le lanceur l'initialise puis le lance.
 */
public abstract class WDProjet
{
	/**
	 * Set by the constructor: the last project created replaces any earlier one.
	 */
	private static WDProjet instance = null;

	/**
	 * LinkedHashMap keeps declaration order, which lancerProjet needs to open the first window
	 * declared. Adding a name again replaces the window but keeps its first position.
	 */
	private final Map<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<String, WDObjet>();
	private int langueCourante = 0;
	private final List<EcouteurProjet> ecouteurs = new ArrayList<EcouteurProjet>();
	private int[] paletteCouleurGabarit = new int[0];

	protected WDProjet()
	{
		instance = this;
	}

	public static WDProjet getInstance()
	{
		return instance;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre)
	{
		fenetres.put(nom, fenetre);
	}

	public WDFenetre getFenetre(String nom)
	{
		return fenetres.get(nom);
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(nom, variable);
	}

	public WDObjet getVariableGlobale(String nom)
	{
		return variablesGlobales.get(nom);
	}

	public void setLangueProjet(int[] langues, int[] languesDefaut, int langueCourante, boolean unicode)
	{
		this.langueCourante = langueCourante;
	}

	public int getLangueCourante()
	{
		return langueCourante;
	}

	public void ajouterEcouteurProjet(EcouteurProjet ecouteur)
	{
		ecouteurs.add(ecouteur);
	}

	/** Fin du projet : ses écouteurs en sont prévenus */
	public void terminerProjet()
	{
		for (EcouteurProjet ecouteur : ecouteurs)
		{
			ecouteur.onFermetureProjet();
		}
	}

	public void setNomCollectionProcedure(String[] collections)
	{
	}

	/** Palette du gabarit du projet, gardée en couleurs Android pour ColorUtil */
	public void setPaletteCouleurGabarit(int[] palette)
	{
		paletteCouleurGabarit = new int[palette.length];
		for (int i = 0; i < palette.length; i++)
		{
			paletteCouleurGabarit[i] = ColorUtil.getColorValue(palette[i]);
		}
	}

	/**
	 * The stored array itself is returned, so a change by the caller changes the palette.
	 */
	public int[] getPaletteCouleurGabarit()
	{
		return paletteCouleurGabarit;
	}

	/** Masque de saisie des dates du projet ("" sans) */
	public String getFormatMasqueDate()
	{
		// Read from langue.properties on first use.
		return AppConfig.getProperty(ConfigSection.LANGUE, "masqueDate", "");
	}

	/** Masque de saisie des heures du projet ("" sans) */
	public String getFormatMasqueHeure()
	{
		return AppConfig.getProperty(ConfigSection.LANGUE, "masqueHeure", "");
	}

	/**
	 * Libellé du projet pour une durée relative (%1 années, %2 mois, %3 semaines, %4 jours, %5 heures, %6 minutes,
	 * %7 secondes) ; null quand le projet n'en donne pas, ceux du runtime s'appliquent alors.
	 */
	public String getFormatMasqueDureeRelative(int indice)
	{
		// For example, indice 3 reads the key "dureeRelative3" (weeks).
		return AppConfig.getProperty(ConfigSection.LANGUE, "dureeRelative" + indice, null);
	}

	/** Associe un fichier du projet à sa ressource Android */
	protected void ajouterFichierAssocie(String fichier, int idRessource, String repertoire)
	{
		AppResources.registerResource(fichier, idRessource, repertoire);
	}

	public void initialiserProjet(String nom, String description, String[] parametres)
	{
		// Resources are declared before initProjet so that the project's own init code can already
		// reach its associated files.
		declarerRessources();
		initProjet();
	}

	/** Ouvre la première fenêtre déclarée */
	public void lancerProjet()
	{
		// Throws NoSuchElementException when no window was added.
		fenetres.values().iterator().next().ouvrir();
	}

	protected abstract void declarerRessources();

	public abstract void initProjet();

	public abstract String getVersionApplication();

	public abstract String getNomSociete();

	public abstract String getNomAPK();

	public abstract int getIdNomApplication();

	public abstract String getPackageRacine();

	public abstract int getIdIconeApplication();

	public abstract int getInfoPlateforme(EWDInfoPlateforme info);
}
