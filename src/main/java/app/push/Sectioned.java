/*
 * Declares an iterable of ServiceInfo sections.
 */
package app.push;

public interface Sectioned {
    Iterable<ServiceInfo> getSections();
}
