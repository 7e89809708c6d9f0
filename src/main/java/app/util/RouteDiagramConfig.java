/*
 * Holds the weights and switches of the route diagram layout, read from app settings, with
 * defaults, when the shared instance is first built. Each penalty field is added to a layout
 * candidate's score when the matching rule is broken.
 */
package app.util;

import app.base.AppConfig;

public class RouteDiagramConfig implements RouteDiagram.ConfigSource {

    public int overlapPenalty;
    public int noLabelPenalty;
    public int nonMonotonicPenalty;
    public int nonProportionalPenalty;
    public int globalNonProportionalPenalty;
    public boolean useFullWidth;
    public boolean allowLastSectionOverlap;

    public static RouteDiagramConfig instance;
    /**
     * Settings are read only on first use, so later changes to them do not reach the cached
     * instance.
     */
    public static RouteDiagramConfig getInstance() {
        if (instance == null) {
            instance = new RouteDiagramConfig();
        }
        return instance;
    }

    public RouteDiagramConfig() {
        overlapPenalty = AppConfig.instance.settings.getInt("ROUTE_DIAGRAM_OVERLAP_PENALTY", 1000);
        noLabelPenalty = AppConfig.instance.settings.getInt("ROUTE_DIAGRAM_NO_LABEL_PENALTY", 1000);
        nonMonotonicPenalty = AppConfig.instance.settings.getInt("ROUTE_DIAGRAM_NON_MONOTONIC_PENALTY", 100);
        nonProportionalPenalty = AppConfig.instance.settings.getInt("ROUTE_DIAGRAM_NON_PROPORTIONAL_PENALTY", 10);
        globalNonProportionalPenalty = AppConfig.instance.settings.getInt("ROUTE_DIAGRAM_GLOBAL_NON_PROPORTIONAL_PENALTY", 10);
        useFullWidth = AppConfig.instance.settings.getBoolean("ROUTE_DIAGRAM_USE_FULL_WIDTH", false);
        // Overlap of the last label is allowed only when its own setting is on and bar style is
        // off; both settings default to false.
        allowLastSectionOverlap = AppConfig.instance.settings.getBoolean("ROUTE_DIAGRAM_ALLOW_LAST_SECTION_OVERLAPPING_LABEL", false) &&
                !AppConfig.instance.settings.getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);
    }
}
