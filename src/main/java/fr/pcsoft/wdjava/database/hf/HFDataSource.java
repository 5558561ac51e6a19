package fr.pcsoft.wdjava.database.hf;

/**
 * Source de données, donnée par le code qui appelle le runtime.
 */
public interface HFDataSource
{
}
