/*
 * Receives the JourneyRequest that the push setup helpers deliver as their result.
 */
package app.push.center;

import app.connection.request.JourneyRequest;

public interface ConnectionResultListener
{
  void onResult(JourneyRequest event);
}
