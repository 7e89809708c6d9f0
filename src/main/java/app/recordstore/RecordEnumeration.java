/*
 * Marker interface for record enumerations, with no methods declared.
 */
package app.recordstore;

public interface RecordEnumeration
{
}
