package c.a.r.listener;

import app.search.t2.ServiceResult;

/**
 * Callback for location results and for closing.
 */
public interface StateListener {
	
	/**
	 * @param loc
	 */
	void notifyLocation(ServiceResult loc);
	
	/**
	 * OnClose listener
	 */
	void onClose();
}
