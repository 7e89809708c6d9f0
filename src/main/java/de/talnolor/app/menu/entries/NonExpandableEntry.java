/*
 * Abstract base for leaf entries; it adds nothing and hands tag, priority and background resource
 * straight to NavigationMenuEntry.
 */
package de.talnolor.app.menu.entries;

/**
 * A menu entry without children: one that can sit under an expandable entry.
 */
public abstract class NonExpandableEntry extends NavigationMenuEntry {

    public NonExpandableEntry(String tag, int priority, int backgroundRes) {
        super(tag, priority, backgroundRes);
    }
}
