package fr.pcsoft.wdjava.task;

/**
 * Tâche en cours d'exécution, donnée par le code qui appelle le runtime.
 */
public interface Task
{
}
