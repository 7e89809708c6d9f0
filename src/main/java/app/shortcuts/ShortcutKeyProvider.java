/*
 * Supplies a candidate's key; ShortcutUsageTask stops when it is null.
 */
package app.shortcuts;

public interface ShortcutKeyProvider {
    String getKey();
}
