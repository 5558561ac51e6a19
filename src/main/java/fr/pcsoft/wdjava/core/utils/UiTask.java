package fr.pcsoft.wdjava.core.utils;

/**
 * Travail sur l'interface, sans résultat : perform() s'exécute sur le fil de l'interface.
 */
public abstract class UiTask<T> extends BlockingTask<T>
{
	protected abstract void perform();

	@Override
	public T call()
	{
		// Runs through BlockingTask.run, so waiters are released after perform; the result is
		// always null.
		perform();
		return null;
	}
}
