package fr.pcsoft.wdjava.ui.champs.slidingmenu;

/**
 * Menu coulissant : un volet de champs qui glisse depuis le bord de la fenêtre.
 */
public interface SlidingMenuChamp
{
}
