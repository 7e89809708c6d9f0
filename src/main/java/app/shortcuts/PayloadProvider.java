/*
 * Supplies the payload string that a usage task stores with a candidate.
 */
package app.shortcuts;

public interface PayloadProvider {
    String getPayload();
}
