/*
 * Empty abstract base that only ties subclasses to Connection.
 */
package app.journey.model;

import app.push.Connection;

public abstract class DefaultConnection implements Connection {
}
