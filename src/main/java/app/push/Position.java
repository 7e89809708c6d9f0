/*
 * Declares a track period and x/y coordinates.
 */
package app.push;

public interface Position {
    ValidityPeriod getTrack();

    int getX();

    int getY();
}
