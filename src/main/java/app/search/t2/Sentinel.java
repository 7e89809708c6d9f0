/*
 * Empty class with no fields or methods; its instances differ only by identity.
 */
package app.search.t2;

public class Sentinel {
}
