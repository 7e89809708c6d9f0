/*
 * Empty abstract leg that combines BaseConnection with Trip and adds nothing.
 */
package app.journey.model;

import app.push.Trip;

public abstract class JourneyLeg extends BaseConnection implements Trip {
}
