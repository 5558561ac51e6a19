/*
 * Set of EventListener objects shared across threads. Add, remove and clear all lock the set
 * itself. notifyListeners copies the members under that lock, then calls handleEvent on the copy
 * outside it, so a listener can add or remove listeners while being notified.
 */
package fr.pcsoft.wdjava.dispatch;

import java.util.HashSet;

public class ListenerSet extends HashSet<EventListener>
{
	public synchronized void clearAll()
	{
		clear();
	}

	public void notifyListeners(int notificationCode)
	{
		int size;
		EventListener arrEventListener[];
		// copie sous verrou, notification hors verrou
		synchronized (this)
		{
			size = size();
			arrEventListener = new EventListener[size];
			toArray(arrEventListener);
		}

		EventListener listener;
		for (int i = 0; i < size; i++)
		{
			listener = arrEventListener[i];
			// HashSet accepts a null element, so the snapshot may contain one, and it is skipped.
			if (listener != null)
			{
				listener.handleEvent(notificationCode);
			}
		}

	}

	public synchronized void removeListener(EventListener listener)
	{
		remove(listener);
	}

	public synchronized void addListener(EventListener listener)
	{
		add(listener);
	}
}
