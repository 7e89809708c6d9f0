/*
 * Marker type with no members.
 */
package app.widget3;

public interface AppHolder
{
}
