/*
 * Wraps a callback and its arguments as a blocking task. Its call() runs the callback, so
 * UiThread.runBlocking can execute it on the main thread and hand back the result.
 */
package fr.pcsoft.wdjava.dispatch;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.BlockingTask;

final class CallbackTask extends BlockingTask<WDObjet>
{
	final WDCallback			callback;
	final WDObjet[]	params;

	CallbackTask(WDCallback callback,WDObjet[] params){
		this.callback=callback;
		this.params=params;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet call() throws Exception
	{
		return callback.execute(params);
	}
}
