package fr.pcsoft.wdjava.ui.champs.zml;

/**
 * Zone multiligne : un champ dont les lignes contiennent des champs.
 */
public interface ZMLChamp
{
}
