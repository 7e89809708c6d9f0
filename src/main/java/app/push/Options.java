/*
 * Holds mutable search options: change limits, flags, a factor, an optional route and a list of
 * notes.
 */
package app.push;

import app.search.t2.Sentinel;

import java.util.LinkedList;
import java.util.List;

public class Options {
    public int maxChanges;
    public int minChanges;
    public int flags;
    public float factor;
    public Sentinel route;
    public List<String> notes;

    public Options() {
        this.notes = new LinkedList();
        // The defaults are minChanges 1, maxChanges 0, factor 0, flags 0, no route and an empty
        // notes list.
        this.minChanges = 1;
        this.maxChanges = 0;
        this.factor = 0.0f;
        this.route = null;
        this.flags = 0;
    }

    public Options(OptionsToken token) {
        this();
    }
}
