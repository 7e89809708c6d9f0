/*
 * An empty type with no members that is passed to one ClientConfig constructor.
 */
package c.a.r.client;

public class ConfigMarker {

}
