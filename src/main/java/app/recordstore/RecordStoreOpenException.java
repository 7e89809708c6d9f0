/*
 * Raised when the database handle cannot be obtained, and by deleteStore when a registry delete
 * fails.
 */
package app.recordstore;

public class RecordStoreOpenException extends RecordStoreException
{
  public static final long serialVersionUID = 7101181676435949453L;

  public RecordStoreOpenException(String msg)
  {
    super(msg);
  }
}
