/*
 * Routes work to the Android main thread through one lazily created UiHandler. Code on another
 * thread can post a Runnable (queued, at the front of the queue, or delayed), block until a task
 * finishes with runBlocking, or queue a component refresh with enqueueUpdate, which drops a
 * request equal to one already waiting. Code already on the main thread runs the work directly.
 * pendingUpdates is shared with PendingUpdate and guarded by the UiThread class lock.
 */
package fr.pcsoft.wdjava.dispatch;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.CallbackRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.ui.WDControl;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.LinkedList;

public class UiThread
{

	/**
	 * Updates posted but not yet run. The list is created by the first enqueueUpdate and is read
	 * or changed only while holding the UiThread class lock.
	 */
	static LinkedList<PendingUpdate>						pendingUpdates		= null;
	/**
	 * Message key for the error that updateComponentUI raises when called off the main thread,
	 * built once at class load through xorDecode.
	 */
	private static final String							messageKey			= xorDecode(toCharArrayKey(""));
	private static UiHandler									mainHandler			= null;
	private static fr.pcsoft.wdjava.task.Task								currentTask			= null;

	/**
	 * On the main thread the callback is invoked directly. Otherwise it is wrapped in a
	 * CallbackTask and run through runBlocking, and a null result, such as after an interrupted
	 * wait, is replaced by a WDVoid built from the callback's text.
	 */
	public static WDObjet executeCallback(final CallbackRef cb,final WDObjet... params)
	{
		final WDObjet retour;
		if (isMainThread())
		{
			retour = WDCallback.invoke(cb,params);
		}
		else
		{
			final WDCallback c=WDCallback.create(cb, params.length, true);
			retour=runBlocking(new CallbackTask(c,params));
			if(retour==null){
				return new WDVoid(cb.toString());
			}
		}
		return retour;
	}
	
	public static final UiHandler getHandler()
	{
		if (mainHandler == null)
		{
			mainHandler = new UiHandler();
		}
		return mainHandler;
	}

	public static void postToUi(Runnable r)
	{
		postMessage(r,false);
	}
	
	/**
	 * A zero or negative delay falls back to runOrPost, so on the main thread r runs at once
	 * instead of being queued.
	 */
	public static void postDelayed(Runnable r,long nDelay)
	{
		if(nDelay<=0)
		{
			runOrPost(r);
			return;
		}
		getHandler().postDelayed(r,nDelay);
	}

	public static void postMessage(Runnable r,boolean urgent)
	{
		UiHandler handler = getHandler();
		Message msg = Message.obtain(handler,r);
		msg.what = 1108;
		// An urgent message goes ahead of everything already queued; otherwise a zero delay
		// appends it to the back of the queue.
		if (urgent)
		{
			handler.sendMessageAtFrontOfQueue(msg);
		}
		else
		{
			handler.sendMessageDelayed(msg,0);
		}
	}

	/**
	 * On the main thread the task runs inline. Elsewhere the caller locks the task, posts it with
	 * a 50 ms delay and waits on the task's monitor, so the task must notify that monitor when it
	 * finishes. The post happens while the lock is held, so a task that notifies under the same
	 * lock cannot do so before wait releases it. An interrupted wait returns null. An exception
	 * from getTaskResult goes to WDErreurManager, and null is returned.
	 */
	public static <T> T runBlocking(BlockingTask<T> task)
	{
		T retour = null;
		if(isMainThread()){
			task.run();
		}else{
			try
			{
				synchronized (task)
				{
					getHandler().postDelayed(task,50);
					task.wait();
				}
			}
			catch(final InterruptedException e)
			{
				return null;
			}
		}
		try
		{
			retour=task.getTaskResult();
		}catch(Exception ee)
		{
			WDErreurManager.handleException(ee);
		}
		return retour;
	}

	/**
	 * A null sourceComponent is replaced by findOwnerComponent, and nothing is queued if none is
	 * found or it is released. A new update is skipped when a waiting one targets the same
	 * component with the same number of params and every pair is non-null, evaluable and equal by
	 * opEgal. Example: two calls for component C with one equal evaluable param each; the second
	 * is dropped while the first still waits.
	 */
	public static final synchronized void enqueueUpdate(UpdatableComponent sourceComponent,WDObjet ... params){

		if(sourceComponent==null){
			sourceComponent=findOwnerComponent();
		}

		if(sourceComponent!=null && !sourceComponent.isReleased()){
			boolean canEnqueue = true;

			if(pendingUpdates==null){
				pendingUpdates=new LinkedList<PendingUpdate>();
			}else{
				if(!pendingUpdates.isEmpty()){
					for(PendingUpdate update:pendingUpdates){
						if(update.component==sourceComponent && update.params.length==params.length){
							canEnqueue=false;
							// vérifions les arguments
							search:{
								WDObjet newParam,existingParam;
								for(int i=0,to=params.length;i<to;i++){
									newParam= params[i];
									existingParam = update.params[i];
									if(newParam==null || existingParam==null || !newParam.isEvaluable() || !existingParam.isEvaluable() || !newParam.opEgal(existingParam)){
										canEnqueue=true;
										break search;
									}
								}
							}
							if(!canEnqueue){
								break;
							}
						}
					}
				}
			}
			
			if(canEnqueue){
				// The update is added to the list before it is posted, so the next caller, which
				// waits for this lock, already sees it.
				final PendingUpdate u = new PendingUpdate(sourceComponent,params);
				pendingUpdates.add(u);
				getHandler().post(u);
			}
		}
	}
	
	public static void runOrPost(Runnable r)
	{
		if (isMainThread())
		{
			r.run();
		}
		else
		{
			getHandler().post(r);
		}
	}

	public static final boolean isMainThread()
	{
		return Looper.getMainLooper().getThread()==Thread.currentThread();
	}

	/**
	 * Searches only when the context has no parent. If the calling thread is itself an
	 * EventListener, its transition helper is used when it is an UpdatableComponent. Otherwise the
	 * window containing the current control is used when it is one. In every other case the result
	 * is null.
	 */
	private static final UpdatableComponent findOwnerComponent()
	{
		final WDContexte contexte = WDContexte.getContexte();
		UpdatableComponent ownerComponent = null;
		if (contexte.getParentContexte()==null)
		{
			Thread threadAppel=Thread.currentThread();
			if(threadAppel instanceof EventListener){
				TransitionHelper transitionHelper = ((EventListener)threadAppel).getTransitionHelper();
				if(transitionHelper instanceof UpdatableComponent){
					ownerComponent=(UpdatableComponent)transitionHelper;
				}
			}else{
				final WDControl cp = contexte.getCurrentControl();
				if(cp!=null){
					WDFenetre fenetre=cp.getObjOrParentOfType(WDFenetre.class);
					if(fenetre != null && (fenetre instanceof UpdatableComponent)){
						ownerComponent=fenetre;
					}
				}
			}
		}
		return ownerComponent;
	}
	
	/**
	 * Synchronous counterpart of enqueueUpdate for the main thread. It uses the same owner lookup
	 * and release check, then calls updateUI_WL directly, with no deduplication.
	 */
	public static final void updateComponentUI(UpdatableComponent sourceComponent,final WDObjet ... params)
	{
		if(!isMainThread()){
			WDErreurManager.raiseError(ResourceMessages.getMessageWithArgs(messageKey,new String[0]));
		}
		
		if (sourceComponent == null)
		{
			sourceComponent = findOwnerComponent();
		}

		if (sourceComponent!=null && !sourceComponent.isReleased())
		{
			sourceComponent.updateUI_WL(params);
		}
	}

	public static final fr.pcsoft.wdjava.task.Task getCurrentTask()
	{
		return currentTask;
	}

	/**
	 * @param currentTask
	 */
	public static final void setCurrentTask(fr.pcsoft.wdjava.task.Task currentTask)
	{
		UiThread.currentTask = currentTask;
	}
	
    /**
     * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
     * string.
     */
    private static String xorDecode(char[] str){
    	int key;
    	for(   int i=0,len=str.length;len>i;i++){
    		switch(   i%5){
    		 case 0 : key=81;break;
    		 case 1 : key=24;break;
    		 case 2 : key=45;break;
    		 case 3 : key=95;break;
    		default : key=102;
    		}
    		str[i]^=key;
    	}
    	return new String(str).intern();
    }
    /**
     * A one-char array has its char XORed with 102 first; arrays of any other length are returned
     * unchanged.
     */
    private static char[]toCharArrayKey(final String value){
    	final char[]res=value.toCharArray();
    	if(res.length==1){
    		res[0]^=102;
    	}
    	return res;
    }
}
