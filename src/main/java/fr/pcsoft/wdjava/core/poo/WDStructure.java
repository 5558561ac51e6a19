package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Structure : des membres nommés, créés à son allocation par la classe qui la décrit. Tant qu'elle n'est
 * pas allouée, elle n'a pas de membres.
 */
public abstract class WDStructure extends WDObjet
{
	private Map<String, WDObjet> membres = null;

	/** Crée les membres de la structure (par ajouterMembre) */
	protected abstract void declarerMembres();

	protected void ajouterMembre(String nom, WDObjet membre)
	{
		// Only usable from declarerMembres, called by allocate; before that there is no map.
		membres.put(nom, membre);
	}

	public void allocate()
	{
		// Allocating again replaces every member with new ones.
		membres = new LinkedHashMap<String, WDObjet>();
		declarerMembres();
	}

	/** Null libère la structure (elle n'est plus allouée) */
	@Override
	public void setValeur(WDObjet valeur)
	{
		// Any other value goes through the WDObjet assignment and the members are kept.
		if (!(valeur instanceof WDNull))
		{
			super.setValeur(valeur);
			return;
		}
		membres = null;
	}

	@Override
	public boolean isAllloue()
	{
		return membres != null;
	}

	@Override
	public WDObjet getElement(String nom)
	{
		// Null when the structure is not allocated or the name is not a member.
		return membres != null ? membres.get(nom) : null;
	}
}
