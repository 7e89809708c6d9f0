/*
 * Defines an asynchronous load contract: startLoad begins the work, and the Callback reports a
 * result, an error or completion.
 */
package app.rss.push;

public abstract class Loader<T> {

  public abstract boolean startLoad(T obj, Callback<T> callback);

  public interface Callback<T> {
    void onResult(T t);

    void onError(CharSequence errorMessage);

    void onFinished();
  }

}
