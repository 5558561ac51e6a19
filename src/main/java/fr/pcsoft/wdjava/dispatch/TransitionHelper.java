package fr.pcsoft.wdjava.dispatch;

/**
 * Élément dont un écouteur d'événements met à jour l'affichage, donné par le code qui appelle le runtime.
 */
public interface TransitionHelper
{
}
