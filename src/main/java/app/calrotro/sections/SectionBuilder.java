/*
 * Base for building list items from a connection. The constructor copies the connection's
 * sections, leaving out transfers whose isCarAllowed is true unless SHOW_HIDDEN_FOOTWALKS is set.
 * build then calls addSectionItems for each kept section in order, and the subclass adds its rows
 * to items.
 */
package app.calrotro.sections;

import android.content.Context;

import androidx.annotation.NonNull;

import app.base.AppConfig;
import app.privania.ContextHolder;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Transfer;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionBuilder<T> {
    public Context context;
    public final List<ConnectionSection> sections = new ArrayList<>();
    public List<T> items;
    public ContextHolder contextHolder;

    public abstract void addSectionItems(int sectionIndex);

    public int getSectionCount() {
        return sections.size();
    }

    public SectionBuilder(@NonNull Context context, @NonNull Connection conn) {
        this.context = context;
        contextHolder = new ContextHolder(context);
        for (int i = 0; i < conn.getTrainCount(); i++) {
            if (!(conn.getSection(i) instanceof Transfer)
                    // flagged transfers are only listed if SHOW_HIDDEN_FOOTWALKS is set
                    || !((Transfer) conn.getSection(i)).isCarAllowed()
                    || AppConfig.instance.settings
                    .getBoolean("SHOW_HIDDEN_FOOTWALKS", false)) {
                sections.add(conn.getSection(i));
            }
        }
    }

    /**
     * Each call starts a new list, so building twice yields two separate lists rather than adding
     * to the first.
     */
    public List<T> build() {
        items = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            addSectionItems(i);
        }
        return items;
    }

    public ConnectionSection getSection(int index) {
        // Indices outside the list give null instead of throwing, which subclasses use to look one
        // section past the end.
        return index >= 0 && index < sections.size() ? sections.get(index) : null;
    }
}
