/*
 * Declares content loading through a TaskFactory with progress callbacks, and a get/set pair for a
 * TripPath.
 */
package app.push;

import app.http.TaskFactory;
import c.a.r.listener.StateListener;

public interface SectionHost {
    boolean hasContent();

    void load(TaskFactory httpclient, StateListener onProgress);

    void setPath(TripPath tripPath);

    TripPath getPath();
}
