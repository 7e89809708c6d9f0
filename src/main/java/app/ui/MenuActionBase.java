/*
 * Base for a menu action. It holds display state (title as text or resource id, icon, enabled,
 * visible, priority, show-as-action flag) and a perform method that subclasses supply. Setters
 * return the instance so calls can be chained. Only setVisible and setEnabled run the
 * changeListener, so a host that set it can refresh when those change. Identity rests solely on
 * itemKey, which hashCode and getItemId both return.
 */
package app.ui;

import de.talnolor.app.menu.actions.SimpleMenuAction;

public abstract class MenuActionBase {
    public final int itemKey;
    /**
     * May be null; both notifying setters check for that before running it.
     */
    public Runnable changeListener;
    public String title;
    public int titleResId;
    public int iconResId;
    public boolean enabled = true;
    public int priority;
    public boolean showAsActionIfRoom = true;
    public boolean visible = true;

    /**
     * Smaller values carry the higher-priority names, from 0 for highest to 20 for lowest, in
     * steps of 5.
     */
    public static final int PRIORITY_HIGHEST = 0;
    public static final int PRIORITY_HIGH = 5;
    public static final int PRIORITY_MEDIUM = 10;
    public static final int PRIORITY_LOW = 15;
    public static final int PRIORITY_LOWEST = 20;

    /**
     * No tooltip by default; subclasses override this to supply a key.
     */
    public String getTooltipKey() {
        return null;
    }

    public MenuActionBase(int itemKey) {
        this.itemKey = itemKey;
    }

    public abstract void perform();

    public MenuActionBase setTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuActionBase setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MenuActionBase setVisible(boolean visible) {
        this.visible = visible;
        if (changeListener != null) {
            changeListener.run();
        }
        return this;
    }

    public MenuActionBase setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (changeListener != null) {
            changeListener.run();
        }
        return this;
    }

    public MenuActionBase setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public MenuActionBase setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        this.showAsActionIfRoom = showAsActionIfRoom;
        return this;
    }

    public boolean getShowAsActionIfRoom() {
        return showAsActionIfRoom;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        // A null title reads as an empty string, so callers need no null check. The resource-id
        // title is kept separately.
        return title != null ? title : "";
    }

    public int getTitleResId() {
        return titleResId;
    }

    public MenuActionBase setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Equals itemKey by way of hashCode; for example, an action built with key 7 has item id 7.
     */
    public int getItemId() {
        return hashCode();
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public final boolean equals(Object o) {
        // Besides the same instance, equal only to a SimpleMenuAction whose hashCode matches this
        // itemKey. Both methods are final so subclasses cannot change this.
        if (o == this) {
            return true;
        } else
            return o instanceof SimpleMenuAction && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        return itemKey;
    }
}
