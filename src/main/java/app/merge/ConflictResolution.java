/*
 * Chooses which side a merger returns when a conflict cannot be resolved automatically.
 */
package app.merge;

public enum ConflictResolution {
  TAKE_OURS, TAKE_THEIRS
}
