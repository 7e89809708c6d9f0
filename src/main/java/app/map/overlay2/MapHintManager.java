/*
 * Collects map hints per hint type in blocking queues and builds or reuses the views that display
 * them. Hint texts are resolved from string resources when they are added. Only the
 * loading-indicator and notification types have hint queues, and only the background-task type has
 * a task queue.
 */
package app.map.overlay2;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import app.map.layer.MapHintConsumer;
import app.map.layer.MapHintKey;
import app.map.layer.RunnableHintMessage;
import app.map.notification.LoadingMapNotification;
import app.map.notification.MapNotification;

import de.talnolor.data.TalnolorDataTypes.MapHintType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues map hints and background task hints
 */
public class MapHintManager {
	public List<MapHintConsumer> pendingHints;
	public Map<MapHintType, BlockingQueue<MapHintKey>> hintQueues;
	public Map<MapHintType, BlockingQueue<RunnableHintMessage>> taskQueues;
	public Context context;

	/**
	 * When this view is set, it is handed out again for background-task and loading-indicator
	 * hints instead of a new view being built.
	 */
	public LoadingMapNotification cachedView;
	public MapHintManager(Context context) {
		this.context = context;
		pendingHints = new LinkedList<>();
		hintQueues = new HashMap<>();
		hintQueues.put(MapHintType.LOADING_INDICATOR, new LinkedBlockingQueue<MapHintKey>());
		hintQueues.put(MapHintType.NOTIFICATION, new LinkedBlockingQueue<MapHintKey>());
		taskQueues = new HashMap<>();
		taskQueues.put(MapHintType.BACKGROUND_TASK, new LinkedBlockingQueue<RunnableHintMessage>());
	}

	/**
	 * Adds a hint unless an equal one is already queued, which depends on MapHintKey equality. A
	 * type with no queue here makes get return null, and the resulting exception is logged rather
	 * than thrown.
	 */
	public void addHint(MapHintType id, int text) {
		// Resolved outside the try block, so an unknown resource id throws to the caller.
		String message = context.getString(text);
		try {
			MapHintKey hint = new MapHintKey(id, message);
			if (!hintQueues.get(id).contains(hint)) {
				hintQueues.get(id).put(hint);
			}
		} catch (Exception ex) {
			Log.i("MapHintManager", ex.getMessage(), ex);
		}

	}

	/**
	 * Queues a task with its message. The queue is unbounded, so put doesn't block.
	 */
	public void addBackgroundTask(int text,  Runnable task) {
		String message = context.getString(text);
		try {
			taskQueues.get(MapHintType.BACKGROUND_TASK).put(new RunnableHintMessage(MapHintType.BACKGROUND_TASK,message,task));
		} catch (Exception ex) {
			Log.i("MapHintManager", ex.getMessage(), ex);
		}
	}

	/**
	 * Notification hints always get a new view. The other two types get cachedView when it exists.
	 */
	public final MapNotification getHintView(MapHintType type, ViewGroup parent) {
		MapNotification view;
		if ((type == MapHintType.BACKGROUND_TASK || type == MapHintType.LOADING_INDICATOR) && cachedView != null) {
			view = cachedView;
		} else {
			view = new MapNotification(context, parent, type);
		}
		return view;
	}
}
