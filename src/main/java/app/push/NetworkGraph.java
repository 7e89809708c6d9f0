/*
 * Declares an interface with no members, so any class can implement it without adding methods.
 */
package app.push;

public interface NetworkGraph {
}
