/*
 * Describes one home-screen module by its type, id and label, and declares the enums for module
 * types and visibility states plus a no-argument callback interface. Two modules are equal when
 * both their id and their type match.
 */
package app.homescreen;

public class HomeScreenModule {

    public final ModuleType type;
    public final String id;
    public final String label;

    public HomeScreenModule(ModuleType type, String id, String label, boolean isVisible) {
        this.type = type;
        this.id = id;
        this.label = label;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof HomeScreenModule)) return false;
        HomeScreenModule module = (HomeScreenModule) object;
        // Only id and type count, not label; the removeAll and indexOf calls that merge saved and
        // default lists in HomeScreenModules depend on this.
        return id.equals(module.id) && type.equals(module.type);
    }

    public enum ModuleType {
        TAKE_ME,
        MAP,
        CUSTOMER_LINK,
        NEARBY_DEPARTURES,
        FAVORITE_CONNECTIONS,
        CONNECTION_REQUEST,
        PLANNED_CONNECTIONS,
        ONE_FIELD_SEARCH,
        SIMPLE_SEARCH,
        TICKET_LINK_LIST,
        TAKE_ME_RESULTS,
        ACTIVE_CONNECTION,
        SHORTCUTS,
        RSS_TABS,
        RSS_0,
        RSS_1,
        RSS_2,
        RSS_3,
        POIS_NEARBY,
        EOS_TICKETS
    }

    public enum ModuleState {
        VISIBLE, INVISIBLE
    }

    public interface ModuleCallback {
        void run();
    }
}
