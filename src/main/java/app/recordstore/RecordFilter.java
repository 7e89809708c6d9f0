/*
 * Empty type accepted by enumerateRecords, which rejects any non-null instance.
 */
package app.recordstore;

public class RecordFilter
{
}
