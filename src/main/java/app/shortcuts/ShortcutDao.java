/*
 * Common type for the shortcut DAO; the tasks cast it to ShortcutCandidateDao.
 */
package app.shortcuts;

public interface ShortcutDao {}
