/*
 * Builds drawer entries from parallel resource arrays: a tag string array plus arrays of title,
 * icon, layout, background and text color ids. readResourceIds requires each id array to match the
 * tag count. createSideDrawerEntries then walks them index by index, picks the entry class from
 * the layout id, and gives each entry an increasing priority.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.TypedArray;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates the side drawer entries from resource arrays
 */
public final class DrawerConfigParser {

    public final int tagArrayRes;
    public final int textArrayRes;
    public final int iconArrayRes;

    public DrawerConfigParser(int tagArrayRes, int textArrayRes,
                              int iconArrayRes) {
        this.tagArrayRes = tagArrayRes;
        this.textArrayRes = textArrayRes;
        this.iconArrayRes = iconArrayRes;
    }


    /**
     * An empty array stands for "0 for every entry"; otherwise missing ids read as 0. Example:
     * with 4 tags, an empty icon array gives [0, 0, 0, 0], while a 3-item array throws because its
     * size differs.
     */
    public final List<Integer> readResourceIds(Context context, int arrayRes, int expectedLength) {
        TypedArray arr = context.getResources().obtainTypedArray(arrayRes);
        List<Integer> list = new ArrayList<>();

        // an empty array means no resources for all entries
        if (arr.length() == 0) {
            for (int i = 0; i < expectedLength; i++) {
                list.add(0);
            }
        } else {
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getResourceId(i, 0));
            }
        }

        if (list.size() != expectedLength) {
            throw new IllegalArgumentException("Drawer resource array "
                    + context.getResources().getResourceEntryName(arrayRes) + "( was of size " + arr.length()
                    + ") must be same length as tag array (was " + expectedLength + ")!");
        }


        arr.recycle();
        return list;
    }

    /**
     * Creates a list of side drawer entries from the configured resource arrays
     *
     * @param context the context
     * @return entries
     */
    public List<NavigationMenuEntry> createSideDrawerEntries(Context context) {
        List<NavigationMenuEntry> entries = new ArrayList<>();

        // Counter for generated tags when a tag array item is null: the first becomes
        // "tag_dummy_0", the next "tag_dummy_1". Entries with generated tags are created
        // non-clickable.
        int dummyId = 0;

        List<String> menuTags = Arrays.asList(context.getResources().getStringArray(tagArrayRes));
        List<Integer> titleResources = readResourceIds(context, textArrayRes, menuTags.size());
        List<Integer> iconResources = readResourceIds(context, iconArrayRes, menuTags.size());
        List<Integer> layouts = readResourceIds(context, R.array.haf_nav_layouts, menuTags.size());
        List<Integer> backgroundResources = readResourceIds(context, R.array.haf_nav_backgrounds,
                menuTags.size());
        List<Integer> titleTextColorResources = readResourceIds(context,
                R.array.haf_nav_textcolors, menuTags.size());


        // With a step of 1000, entries get priorities 1000, 2000, 3000 in array order, leaving
        // room to insert entries between them.
        int priority = 1000;

        // layouts has the same size as menuTags, which readResourceIds has already checked.
        for (int i = 0; i < layouts.size(); i++) {
            String menuTag = menuTags.get(i);
            boolean dummyTag = menuTag == null;
            if (menuTag == null) {
                menuTag = "tag_dummy_" + (dummyId++);
            }

            // A headline uses the title and color arrays but no icon. A divider ignores all the
            // arrays except the tag and always uses the fixed divider color.
            if (R.layout.haf_nav_draweritem_title == layouts.get(i)) {
                entries.add(new HeadlineEntry(menuTag, priority, backgroundResources.get(i),
                        titleResources.get(i), titleTextColorResources.get(i)));
            } else if(R.layout.haf_nav_draweritem_divider == layouts.get(i)) {
                entries.add(new DividerLineEntry(menuTag, priority, androidx.core.content.ContextCompat.getColorStateList(context, de.talnolor.style.R.color.haf_divider)));
            } else if(R.layout.haf_nav_draweritem_expandable == layouts.get(i)) {
                throw new IllegalArgumentException("Expandable entries are not yet supported with this parser!");
            } else if(R.layout.haf_nav_draweritem_child == layouts.get(i)) {
                throw new IllegalArgumentException("Child entries are not yet supported with this parser!");
            } else if((R.layout.haf_nav_draweritem == layouts.get(i) || layouts.get(i) == 0) && menuTag.equals("push")) {
                entries.add(new MarkerEntry(menuTag, priority, backgroundResources.get(i),
                        titleResources.get(i), titleTextColorResources.get(i),
                        iconResources.get(i), null, !dummyTag, MarkerEntry.BADGE_OFF, false));
            } else {
                // Every other layout id, including unknown ones, becomes a DefaultEntry; none of
                // the parsed entries has a click intent.
                entries.add(new DefaultEntry(menuTag, priority, backgroundResources.get(i),
                        titleResources.get(i), titleTextColorResources.get(i),
                        iconResources.get(i), null, !dummyTag));
            }

            priority += NavigationMenuEntry.ENTRY_INDEX_DEFAULT_STEP_SIZE;
        }

        return entries;
    }
}
