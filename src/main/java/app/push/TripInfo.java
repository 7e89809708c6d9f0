/*
 * Declares an attribute entry with an id, code, count and aliases.
 */
package app.push;

public interface TripInfo {
    String getId();

    String getCode();

    int getCount();

    String[] getAliases();
}
