/*
 * A callback that is notified with a Stop request and with a ServiceResult location.
 */
package c.a.r.listener;

import app.push.Stop;
import app.search.t2.ServiceResult;

public interface ResultListener  {

	void notifyRequest(Stop oldRequest);

	void notifyLocation(ServiceResult location);

}
