/*
 * Raised by addRecord when an insert does not produce a positive row id.
 */
package app.recordstore;

public class RecordStoreFullException extends RecordStoreException
{
  public static final long serialVersionUID = 5089098116180110939L;

  public RecordStoreFullException(String msg)
  {
    super(msg);
  }
}
