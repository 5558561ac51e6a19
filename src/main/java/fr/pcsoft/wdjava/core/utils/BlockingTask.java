package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

/**
 * Tâche exécutée sur le fil de l'interface pour un fil qui l'attend : ce fil reprend son résultat, ou l'exception
 * qu'elle a levée ; la tâche le prévient (notify sur elle-même) quand elle est finie.
 */
public abstract class BlockingTask<T> implements Runnable, Callable<T>
{
	private T resultat = null;
	private Exception exception = null;

	@Override
	public final void run()
	{
		try
		{
			// Any exception is kept rather than lost on the UI thread.
			resultat = call();
		}
		catch (Exception e)
		{
			// getTaskResult rethrows it in the waiting thread.
			exception = e;
		}
		finally
		{
			// Waiters wait on the task itself, so notifyAll must hold its monitor; finally wakes
			// them even after a failure.
			synchronized (this)
			{
				notifyAll();
			}
		}
	}

	/** Résultat de la tâche ; l'exception qu'elle a levée est relancée */
	public T getTaskResult() throws Exception
	{
		if (exception != null)
		{
			throw exception;
		}
		return resultat;
	}
}
