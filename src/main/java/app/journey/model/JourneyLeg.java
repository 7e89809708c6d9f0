package app.journey.model;

import app.push.Trip;

public class JourneyLeg extends BaseConnection implements Trip {
}
