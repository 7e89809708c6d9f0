/*
 * Holds one suggestion row with its source flags and computes the rank used to sort it.
 */
package app.locationsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.LocationIcon;

import de.talnolor.data.Location;

/**
 * Wrapper class for an item in the location suggestion list.
 */
public class SuggestionItem {

    public String title;
    public String description;
    public Location location;
    public Drawable icon;
    /**
     * The flags record every source a location came from; SuggestionList.add ORs them when the
     * same location arrives again, while type keeps the first source.
     */
    public boolean historyFlag;
    public boolean contactsFlag;
    public boolean kernelFlag;
    public boolean onlineFlag;
    public int order;
    public SuggestionType type;

    public SuggestionItem(String title, String description,
                          Drawable icon, Location l,
                          SuggestionItem.SuggestionType type, int order) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.location = l;
        this.type = type;
        this.order = order;


        historyFlag = false;
        contactsFlag = false;
        kernelFlag = false;
        onlineFlag = false;

        // Each type except FIXED sets exactly one flag.
        switch (type) {
            case ONLINE:
                onlineFlag = true;
                break;
            case CONTACTS:
                contactsFlag = true;
                break;
            case KERNEL:
                kernelFlag = true;
                break;
            case HISTORY:
                historyFlag = true;
            case FIXED:
            default:
                break;
        }
    }

    public SuggestionItem(Context context, Location location,
                          SuggestionItem.SuggestionType type, int order) {
        // The title, description and icon are all taken from the location.
        this(location.getName(), location.getDescription(), new LocationIcon(context, location).getDrawable(), location, type, order);
    }

    public int getRank() {
        // Below fixed entries the flags, not the type, decide the rank. A kernel result that also
        // came from history ranks 4, and an item with no flag ranks 0.
        if (type == SuggestionType.FIXED) return 5; //Always on top
        if (historyFlag) return 4;
        if (kernelFlag) return 3;
        if (contactsFlag) return 2;
        if (onlineFlag) return 1;
        return 0;
    }

    @Override
    public String toString() {
        return title;
    }

    public enum SuggestionType {
        FIXED, HISTORY, CONTACTS, KERNEL, ONLINE
    }

}
