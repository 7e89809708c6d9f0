/*
 * Empty interface that declares no methods in the tracking API.
 */
package app.tracking.api;

public interface EventFilter {}
