/*
 * Models a named group of quick selection items with display keys and several flags, compared and
 * hashed by value across all eight fields. Most flags are nullable Booleans.
 * buttonModifiesSettings is a primitive that defaults to true, so it is never unset.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class QuickSelectionGroup {

    /**
     * Because this primitive defaults to true, a freshly built group reports true from
     * isButtonModifiesSettingsEnabled until the field is assigned.
     */
    public boolean buttonModifiesSettings = true;

    public List<QuickSelectionItem> quickSelectionItem = new ArrayList<>();

    public String nameKey;

    public String talkbackKey;

    public String imageKey;

    public Boolean enabled;

    public Boolean showOnlyInQuickFilter;

    public Boolean shortcut;

    public String getImageKey() {
        return this.imageKey;
    }

    public String getNameKey() {
        return this.nameKey;
    }

    public String getTalkbackKey() {
        return this.talkbackKey;
    }

    public List<QuickSelectionItem> getQuickSelectionItem() {
        return this.quickSelectionItem;
    }

    public boolean isButtonModifiesSettingsEnabled() {
        return buttonModifiesSettings;
    }

    /**
     * getEnabled and getShortcut return the raw Boolean, which may be null.
     * getShowOnlyInQuickFilter instead unboxes and maps null to false.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getShortcut() {
        return shortcut;
    }

    public boolean getShowOnlyInQuickFilter() {
        return this.showOnlyInQuickFilter != null && this.showOnlyInQuickFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || QuickSelectionGroup.class != o.getClass()) return false;

        QuickSelectionGroup that = (QuickSelectionGroup) o;

        // The primitive flag is compared first with != because it cannot be null. The object
        // fields follow with null-safe checks.
        if (this.buttonModifiesSettings != that.buttonModifiesSettings) return false;
        if (this.imageKey != null ? !this.imageKey.equals(that.imageKey) : that.imageKey != null) return false;
        if (this.nameKey != null ? !this.nameKey.equals(that.nameKey) : that.nameKey != null) return false;
        if (this.talkbackKey != null ? !this.talkbackKey.equals(that.talkbackKey) : that.talkbackKey != null)
            return false;
        if (this.quickSelectionItem != null ? !this.quickSelectionItem.equals(that.quickSelectionItem) : that.quickSelectionItem != null)
            return false;
        if (this.enabled != null ? !this.enabled.equals(that.enabled) : that.enabled != null) return false;
        if (this.shortcut != null ? !this.shortcut.equals(that.shortcut) : that.shortcut != null) return false;
        return this.showOnlyInQuickFilter != null ? this.showOnlyInQuickFilter.equals(that.showOnlyInQuickFilter) : that.showOnlyInQuickFilter == null;

    }

    @Override
    public int hashCode() {
        int result = this.imageKey != null ? this.imageKey.hashCode() : 0;
        result = 31 * result + (this.nameKey != null ? this.nameKey.hashCode() : 0);
        result = 31 * result + (this.talkbackKey != null ? this.talkbackKey.hashCode() : 0);
        result = 31 * result + (this.quickSelectionItem != null ? this.quickSelectionItem.hashCode() : 0);
        result = 31 * result + (this.enabled != null ? this.enabled.hashCode() : 0);
        result = 31 * result + (this.shortcut != null ? this.shortcut.hashCode() : 0);
        result = 31 * result + (this.showOnlyInQuickFilter != null ? this.showOnlyInQuickFilter.hashCode() : 0);
        // The primitive flag is mixed in last as 1 or 0 rather than through Boolean.hashCode. For
        // example, with every nullable field null, an empty item list and the default true flag,
        // the steps give 0, 0, 0, 1, 31, 961, 29791 and finally 923522.
        result = 31 * result + (this.buttonModifiesSettings ? 1 : 0);
        return result;
    }

}
