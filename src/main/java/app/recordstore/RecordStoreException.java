/*
 * Base checked exception for every record store error, carrying only a message.
 */
package app.recordstore;

public class RecordStoreException extends Exception
{
  public static final long serialVersionUID = 4618582581795215896L;

  public RecordStoreException(String msg)
  {
    super(msg);
  }
}
