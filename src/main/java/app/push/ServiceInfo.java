/*
 * Declares a named iterable of SortedRoute services.
 */
package app.push;

public interface ServiceInfo {
    String getName();
    Iterable<SortedRoute> getServices();
}
