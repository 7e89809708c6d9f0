/*
 * Holds one key and value pair as two public strings, with no checks.
 */
package app.format;

public class ChannelDetail {
    public String key;
    public String value;
}
