/*
 * Callback that receives events as a string key paired with an integer code.
 */
package cloud.gardanex;

public interface Callback {
    void onEvent(String key, int code);
}
