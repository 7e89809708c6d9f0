/*
 * Checked exception raised when no row matches a record id on read, update or delete.
 */
package app.recordstore;

public class RecordNotFoundException extends RecordStoreException
{
  public static final long serialVersionUID = -2038844058916860099L;

  public RecordNotFoundException(String msg)
  {
    super(msg);
  }
}
