/*
 * Display switches and a title, set and read by other code.
 */
package app.util;

public class Flags {
    public boolean showStops;
    public boolean showNotes;
    public boolean showTimes;
    public boolean showLines;
    public boolean showPlatforms;
    public String title;
}
