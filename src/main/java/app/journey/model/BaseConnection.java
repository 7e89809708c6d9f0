/*
 * Empty abstract base that only ties subclasses to ConnectionSection.
 */
package app.journey.model;

import app.push.ConnectionSection;

public abstract class BaseConnection implements ConnectionSection {
}
