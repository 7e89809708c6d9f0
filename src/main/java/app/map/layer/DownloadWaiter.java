/*
 * Makes the thread that calls run wait until every SectionHost in a list has content, then calls
 * the listener's onClose once. Hosts that already have content count as finished at once. The
 * others are loaded with this object as their callback. Each notifyLocation or onClose callback
 * adds one completion under lock and wakes run once the count reaches the total. A null or empty
 * list, or an interrupt while waiting, still ends in a single onClose.
 */
package app.map.layer;

import android.content.Context;

import app.http.DefaultTaskFactory;
import app.push.SectionHost;
import app.search.t2.ServiceResult;
import c.a.r.listener.StateListener;

import java.util.Vector;

public class DownloadWaiter implements StateListener, Runnable {

	public Vector<SectionHost> downloads;
	public StateListener listener;
	/**
	 * Finished hosts so far, changed only while holding lock; run waits until it reaches
	 * totalCount.
	 */
	public int completedCount;
	public int totalCount;
	public Context context;
	public final Object lock;

	public DownloadWaiter(Context context, final Vector<SectionHost> downloads,
			final StateListener listener) {
		super();
		this.context = context;
		this.downloads = downloads;
		this.listener = listener;
		this.lock = new Object();
	}

	@Override
	public void notifyLocation(ServiceResult serviceResult) {
		synchronized (this.lock) {
			this.completedCount++;
			if (this.completedCount == this.totalCount) {
				this.lock.notify();
			}
		}
	}

	@Override
	public void onClose() {
		synchronized (this.lock) {
			this.completedCount++;
			if (this.completedCount == this.totalCount) {
				this.lock.notify();
			}
		}
	}

	@Override
	public void run() {
		if ((this.downloads != null) && this.downloads.size() != 0) {
			// Set before any load starts, so a callback that arrives early compares against the
			// real total and not against zero.
			this.totalCount = this.downloads.size();
			for (SectionHost host : this.downloads) {
				if (!host.hasContent()) {
					host.load(DefaultTaskFactory.getInstance(this.context), this);
				} else {
					synchronized (this.lock) {
						this.completedCount++;
					}
				}
			}

			synchronized (this.lock) {
				// The recheck covers spurious wakeups, and it skips waiting entirely if every
				// callback already arrived before this point.
				while (this.completedCount < this.totalCount) {
					try {
						this.lock.wait();
					} catch (InterruptedException e) {
						// An interrupt gives up waiting; the listener is still told through
						// onClose below.
						break;
					}
				}
			}

			if (listener != null) {
				listener.onClose();
			}
		} else if (listener != null) {
			listener.onClose();
		}
	}

}
