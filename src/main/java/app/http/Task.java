/*
 * Unit of work: run returns a result or throws, and cancel accompanies it.
 */
package app.http;

public interface Task<T> {
    T run() throws Exception;
    void cancel();
}
