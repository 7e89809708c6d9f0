/*
 * Keeps named stores of byte-array records in SQLite, one table per store inside a single
 * app-private database file, plus a registry table record_store_list that holds store names.
 * openStore sanitizes the name, registers it and creates the store table with an integer _id key
 * and a data BLOB column. The instance methods then add, read, replace and delete records by _id,
 * or load every record into an in-memory enumeration. Every method that touches the database locks
 * on the class object, so these operations run one at a time. deleteStore drops a table and its
 * registry row, and listStores reads the registry.
 */
package app.recordstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Enumeration;
import java.util.Hashtable;

import lombok.SneakyThrows;

public class SqliteRecordStore
{
  /**
   * Null until openStore assigns it, and every instance method refuses to run while it is null.
   */
  public SQLiteDatabase database = null;
  /**
   * Holds the sanitized store name, always wrapped in double quotes when it is used as a table
   * name in SQL.
   */
  public String tableName        = null;

  /**
   * Leaves both fields null, so a store built directly fails each record operation unless its
   * fields are set, as openStore does.
   */
  public SqliteRecordStore()
  {
  }

  /* replace every character that is not a letter or digit with '_' so the name can be used as a table name */
  public static String sanitizeName(String name)
  {
    // Apart from the registry table name, which gets a trailing '_', the result has the same length
    // as the input, so "a b" and "a-b" both map to "a_b" and share one table.
    StringBuffer newname = new StringBuffer(name);
    int n = newname.length();

    for (int i = 0; i < n; i++)
    {
      // Character.isLetterOrDigit accepts Unicode letters as well as ASCII, so "my store!" becomes
      // "my_store_".
      if (!Character.isLetterOrDigit(newname.charAt(i)))
      {
        newname.setCharAt(i, '_');
      }
    }

    String result = newname.toString();

    // Table names are not case sensitive, so every spelling of the registry name is kept apart.
    if (result.equalsIgnoreCase("record_store_list"))
    {
      // For example "Record Store List" becomes "Record_Store_List", and then
      // "Record_Store_List_".
      result = result + "_";
    }

    return result;
  }

  /**
   * SneakyThrows lets the checked RecordStoreException escape; the throws clause lets callers catch it.
   */
  @SneakyThrows
  public static synchronized SqliteRecordStore openStore(Context context, String recordStoreName) throws RecordStoreException
  {
    SqliteRecordStore store = new SqliteRecordStore();

    // A null or empty name is rejected before any database work, although a store object has
    // already been built.
    if (recordStoreName == null || recordStoreName.length() <= 0)
    {
      throw new RecordStoreException("Invalid parameter");
    }

    store.tableName = sanitizeName(recordStoreName);

    Cursor cursor = null;

    try
    {
      // Every store shares this one database file in the app's private storage, and
      // openOrCreateDatabase creates the file on first use.
      store.database = context.openOrCreateDatabase("talnolor_android.db", Context.MODE_PRIVATE, null);

      if (store.database == null)
      {
        throw new RecordStoreOpenException("Open database failed");
      }

      /* create the list of record stores in db */
      store.database.execSQL("CREATE TABLE IF NOT EXISTS record_store_list (_id INTEGER PRIMARY KEY,name TEXT);");

      // Looks up the registry row for this name, and the row count decides whether a new
      // registration is needed.
      cursor = store.database.query("record_store_list", new String[]
      { "_id", "name" }, "name='" + store.tableName + "'", null, null, null, null);

      int rows = cursor.getCount();

      // On the first open the name is registered, while reopening an existing name skips the
      // insert.
      if (rows == 0)
      {
        ContentValues values = new ContentValues();

        values.put("name", store.tableName);

        // insert returns the new row id, or -1 on failure, so any value of zero or less counts as
        // failure.
        if ((int) store.database.insert("record_store_list", "name", values) <= 0)
        {
          throw new RecordStoreException("Insert failed");
        }
      }

      // rows still holds the count from before the insert, and more than one row means the name
      // was registered twice.
      if (rows < 0 || rows > 1)
      {
        throw new RecordStoreException("Database error");
      }

      // IF NOT EXISTS lets a reopen keep existing records, and the quotes let a sanitized name
      // that is an SQL keyword, such as select, serve as a table name.
      store.database.execSQL("CREATE TABLE IF NOT EXISTS \"" + store.tableName
          + "\" (_id INTEGER PRIMARY KEY,data BLOB);");
    }
    catch (final SQLException exception)
    {
      // SQLException is unchecked and is passed on unchanged.
      throw exception;
    }
    finally
    {
      // The cursor is closed on every path, including after a throw, and errors from close are
      // ignored.
      if (cursor != null)
      {
        try
        {
          cursor.close();
        }
        catch (final Exception closeException)
        {
        }
      }
    }

    // The database handle stays open until close() is called on this store.
    return store;
  }

  /**
   * Only the plain form is supported, so any comparator, any filter or keepUpdated set to true is
   * rejected.
   */
  public RecordEnumeration enumerateRecords(RecordComparator comparator, RecordFilter filter, boolean keepUpdated)
      throws RecordStoreNotOpenException
  {
    synchronized (SqliteRecordStore.class)
    {
      if (comparator != null || filter != null || keepUpdated)
      {
        throw new RecordStoreNotOpenException("Invalid parameter");
      }

      if (database == null || tableName == null || tableName.length() <= 0)
      {
        throw new RecordStoreNotOpenException("Database not open");
      }

      // The snapshot is built while the lock is held, and records added afterwards do not appear
      // in it.
      return new CachedRecordEnumeration();
    }
  }

  /**
   * Inserts a copy of a slice of data and returns the new _id, which is the record id used by
   * getRecord, setRecord and deleteRecord.
   */
  @SneakyThrows
  public int addRecord(byte[] data, int offset, int numBytes)
  {
    synchronized (SqliteRecordStore.class)
    {
      // data may be null only when numBytes is 0, and in that case a row with NULL data is stored.
      if ((data == null && numBytes != 0) || offset < 0 || numBytes < 0)
      {
        throw new RecordStoreException("Invalid parameter");
      }

      if (database == null || tableName == null || tableName.length() <= 0)
      {
        throw new RecordStoreNotOpenException("Database not open");
      }

      try
      {
        long id;

        if (data != null)
        {
          byte buffer[] = new byte[numBytes];
          // Copies data[offset] up to data[offset+numBytes-1], so offset 2 and numBytes 3 store
          // bytes 2, 3 and 4, and a slice that runs past the array end throws
          // IndexOutOfBoundsException.
          System.arraycopy(data, offset, buffer, 0, numBytes);

          ContentValues values = new ContentValues();

          values.put("data", buffer);

          id = database.insert("\"" + tableName + "\"", "data", values);
        }
        else
        {
          // With no values, the nullColumnHack "data" makes SQLite insert a row whose data column
          // is NULL.
          id = database.insert("\"" + tableName + "\"", "data", null);
        }

        // INTEGER PRIMARY KEY ids start at 1, so -1 or any non-positive value is reported as a
        // full store.
        if ((int) id <= 0)
        {
          throw new RecordStoreFullException("Insert failed");
        }

        return (int) id;
      }
      catch (final SQLException exception)
      {
        throw exception;
      }
    }
  }

  @SneakyThrows
  public byte[] getRecord(int recordId)
  {
    synchronized (SqliteRecordStore.class)
    {
      // Record ids start at 1, so a non-positive id is rejected without running a query.
      if (recordId <= 0)
      {
        throw new RecordStoreException("Invalid parameter");
      }

      if (database == null || tableName == null || tableName.length() <= 0)
      {
        throw new RecordStoreNotOpenException("Database not open");
      }

      Cursor cursor = null;

      try
      {
        // The id is an int, so the WHERE clause contains only digits and an optional sign.
        cursor = database.query("\"" + tableName + "\"", new String[]
        { "_id", "data" }, "_id=" + recordId, null, // selection args
            null, // group by
            null, // having clause
            null // order by
        );

        int rows = cursor.getCount();

        // A missing id is reported as RecordNotFoundException rather than as a general error.
        if (rows <= 0)
        {
          throw new RecordNotFoundException("Query failed");
        }

        if (rows > 1)
        {
          throw new RecordStoreException("Database error");
        }

        /* goto first record in cursor */
        cursor.moveToFirst();

        /* fetch record data */
        return cursor.getBlob(1);
      }
      catch (final SQLException exception)
      {
        throw exception;
      }
      finally
      {
        // The blob is fetched before this block closes the cursor, because the return expression
        // is evaluated first.
        if (cursor != null)
        {
          try
          {
            cursor.close();
          }
          catch (final Exception closeException)
          {
          }
        }
      }
    }
  }

  /**
   * Closes the database handle this store opened, which requires that openStore succeeded.
   */
  public void close() throws RecordStoreNotOpenException
  {
    synchronized (SqliteRecordStore.class)
    {
      if (database == null || tableName == null || tableName.length() <= 0)
      {
        throw new RecordStoreNotOpenException("Database not open");
      }

      database.close();
    }
  }

  /**
   * Replaces a record's data with a copied slice, and unlike addRecord it requires non-null data
   * and at least one byte.
   */
  @SneakyThrows
  public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
  {
    synchronized (SqliteRecordStore.class)
    {
      if (recordId <= 0 || newData == null || offset < 0 || numBytes <= 0)
      {
        throw new RecordStoreException("Invalid parameter");
      }

      if (database == null || tableName == null || tableName.length() <= 0)
      {
        throw new RecordStoreNotOpenException("Database not open");
      }

      try
      {
        byte[] buffer = new byte[numBytes];

        System.arraycopy(newData, offset, buffer, 0, numBytes);

        /* create dictionary with all values to be set */
        ContentValues values = new ContentValues();
        values.put("data", buffer);

        // update returns the number of rows changed, so 0 means no record has this id.
        int result = database.update("\"" + tableName + "\"", values, "_id=" + recordId, null);

        if (result <= 0)
        {
          throw new RecordNotFoundException("Update failed");
        }

        if (result > 1)
        {
          throw new RecordStoreException("Database error");
        }
      }
      catch (final SQLException exception)
      {
        throw exception;
      }
    }
  }

  /**
   * The table has no AUTOINCREMENT, so after the highest id is deleted the next addRecord can
   * reuse that id.
   */
  @SneakyThrows
  public void deleteRecord(int recordId)
  {
    synchronized (SqliteRecordStore.class)
    {
      if (recordId <= 0)
      {
        throw new RecordStoreException("Invalid parameter");
      }

      try
      {
        // This check sits inside the try, but only SQLException is caught, so
        // RecordStoreNotOpenException still propagates unchanged.
        if (database == null || tableName == null || tableName.length() <= 0)
        {
          throw new RecordStoreNotOpenException("Database not open");
        }

        int result = database.delete("\"" + tableName + "\"", "_id=" + recordId, null);

        if (result <= 0)
        {
          throw new RecordNotFoundException("Delete failed");
        }

        if (result > 1)
        {
          throw new RecordStoreException("Database error");
        }
      }
      catch (final SQLException exception)
      {
        throw exception;
      }
    }
  }

  /**
   * Opens its own handle, so the named store need not be open, and a name that was never
   * registered passes because DROP uses IF EXISTS and a delete of 0 rows is accepted.
   */
  @SneakyThrows
  public static synchronized void deleteStore(Context context, String recordStoreName) throws RecordStoreException
  {
    SqliteRecordStore store = new SqliteRecordStore();

    if (recordStoreName == null || recordStoreName.length() <= 0)
    {
      throw new RecordStoreException("Invalid parameter");
    }

    // Applies the same sanitizing as openStore, so the table and registry names match.
    recordStoreName = sanitizeName(recordStoreName);

    try
    {
      store.database = context.openOrCreateDatabase("talnolor_android.db", Context.MODE_PRIVATE, null);

      if (store.database == null)
      {
        throw new RecordStoreOpenException("Open database failed");
      }
    }
    catch (final SQLException exception)
    {
      throw exception;
    }

    try
    {
      /* delete table itself */
      store.database.execSQL("DROP TABLE IF EXISTS \"" + recordStoreName + "\"");
    }
    catch (final SQLException exception)
    {
      // The handle is closed here because the finally block below belongs only to the next try.
      store.database.close();

      throw exception;
    }

    try
    {
      /* delete table entry from the list of record stores */
      int result = store.database.delete("record_store_list", "name='" + recordStoreName + "'", null);

      // A result of 0, meaning no registry row for this name, is not treated as an error.
      if (result < 0)
      {
        throw new RecordStoreOpenException("Delete failed");
      }

      if (result > 1)
      {
        throw new RecordStoreException("Database error");
      }
    }
    catch (final SQLException exception)
    {
      store.database.close();

      throw exception;
    }
    finally
    {
      // Closes the handle both on success and when a RecordStoreException is thrown above.
      store.database.close();
    }
  }

  /* returns the names of all record stores, or null if there are none */
  public static synchronized String[] listStores(Context context)
  {
    // The store object is used only to hold a temporary database handle.
    SqliteRecordStore store = new SqliteRecordStore();

    Cursor cursor = null;

    try
    {
      store.database = context.openOrCreateDatabase("talnolor_android.db", Context.MODE_PRIVATE, null);

      if (store.database == null)
      {
        return null;
      }

      // There is no ORDER BY, so the names come back in whatever order SQLite yields.
      cursor = store.database.query("record_store_list", new String[]
      { "_id", "name" }, null, null, // selection args
          null, // group by
          null, // having clause
          null // order by
      );

      int rows = cursor.getCount();

      // An empty registry gives null rather than an empty array.
      if (rows <= 0)
      {
        /* there are no record stores at all */
        return null;
      }

      String names[] = new String[rows];

      /* goto first record in cursor */
      cursor.moveToFirst();

      for (int i = 0; i < rows; i++)
      {
        // Column 1 is name, following the projection above.
        names[i] = cursor.getString(1);

        /* goto next record in cursor */
        cursor.moveToNext();
      }

      return names;
    }
    catch (final SQLException exception)
    {
      /* fail silently here */
    }
    finally
    {
      if (cursor != null)
      {
        try
        {
          cursor.close();
        }
        catch (final Exception closeException)
        {
        }
      }

      // The handle is closed on every path that reaches this point, including after names is
      // returned.
      store.database.close();
    }

    // Reached only after an SQLException has been swallowed, so callers cannot tell a failure
    // apart from having no stores.
    return null;
  }

  /* loads all records of the store into memory */
  public class CachedRecordEnumeration implements RecordEnumeration
  {
    /**
     * Maps each record _id to its data, which is loaded once when the object is built.
     */
    public Hashtable<Integer, byte[]> records;
    /**
     * Hashtable key order does not follow _id order.
     */
    public Enumeration<Integer>       keys;

    /**
     * Reads the outer store's fields, and when enumerateRecords constructs it, it runs while the
     * class lock is held.
     */
    public CachedRecordEnumeration()
    {
      records = new Hashtable<Integer, byte[]>();
      // Taken up front so that an empty table or a failed query still leaves a valid empty
      // enumeration, and it is taken again once the load completes.
      keys = records.keys();

      // The same open check as the outer methods, except that failing it gives an empty
      // enumeration instead of an exception.
      if (database != null && tableName != null && tableName.length() > 0)
      {
        Cursor cursor = null;

        try
        {
          cursor = database.query("\"" + tableName + "\"", new String[]
          { "_id", "data" }, // columns to return
              null, // columns for the WHERE clause
              null, // values for the WHERE clause
              null, // don't group the rows
              null, // don't filter by row groups
              null // The sort order
          );

          int rows = cursor.getCount();

          if (rows <= 0)
          {
            return;
          }

          /* goto first record in cursor */
          cursor.moveToFirst();

          for (int i = 0; i < rows; i++)
          {
            // Column 0 is _id and column 1 is data, following the projection.
            records.put(cursor.getInt(0), cursor.getBlob(1));

            /* goto next record in cursor */
            cursor.moveToNext();
          }

          /* save the key enumeration */
          keys = records.keys();
        }
        catch (final SQLException exception)
        {
          /* fail silently here */
        }
        finally
        {
          // The cursor is closed whether the load succeeds, returns early or fails.
          if (cursor != null)
          {
            try
            {
              cursor.close();
            }
            catch (final Exception closeException)
            {
            }
          }
        }
      }
    }
  }
}
