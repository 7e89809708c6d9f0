/*
 * Raised when a record operation finds the store unopened, and by enumerateRecords on unsupported
 * arguments.
 */
package app.recordstore;

public class RecordStoreNotOpenException extends RecordStoreException
{
  public static final long serialVersionUID = -2315254606932449056L;

  public RecordStoreNotOpenException(String msg)
  {
    super(msg);
  }
}
