/*
 * Enumerates the two modes DETAIL and GRAPH.
 */
package app.http;

public enum ViewMode {
    DETAIL,
    GRAPH
}
