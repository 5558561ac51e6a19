package fr.pcsoft.wdjava.core.binding;

/**
 * Nœud désigné par un curseur de chemin (PathCursor) ; fourni, comme le curseur, par le code qui l'utilise.
 */
public interface PathNode {
}
