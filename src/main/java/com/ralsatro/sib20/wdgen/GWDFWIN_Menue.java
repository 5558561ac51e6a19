package com.ralsatro.sib20.wdgen;

/**
 * WIN_Menue: a window of the project that this part of it does not hold; an empty window.
 */
@SuppressWarnings("all")
public class GWDFWIN_Menue extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
	/**
	 * No fields to create; initialiserObjet only gives the window its name.
	 */
	@Override
	protected void creerChamps()
	{
	}

	@Override
	public void initialiserObjet()
	{
		super.setNom("WIN_Menue");
		super.terminerInitialisation();
	}
}
