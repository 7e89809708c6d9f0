package app.navigation.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.StopInfo;
import app.util.ProductIcon;

import androidx.lifecycle.Transformations;

/**
 * Base class for the different types of navigation cards.
 */
public abstract class BaseNavigationCard {

    /**
     * Context to resolve resources.
     */
    public final Context context;

    /**
     * Connection used to describe the action
     */
    public final Connection connection;
    /**
     * Index of the section that the action starts at.
     */
    public final int sectionIndex;

    /**
     * Index of the first section this action describes.
     */
    public final int startIndex;
    /**
     * Index of the last section this action describes.
     */
    public final int endIndex;

    /**
     * The connection section whose details the action displays in detail.
     */
    public final ConnectionSection section;

    /**
     * The style of that section's line.
     */
    public final ProductIcon lineStyle;

    /**
     * The departure stop of this section.
     */
    public final StopInfo departureStop;

    /**
     * The arrival stop of this section.
     */
    public final StopInfo arrivalStop;

    /**
     * The arrival name of this section used for
     * display in the UI.
     */
    public final String arrivalName;

    /**
     * Provides text that describes the navigation card.
     * Usually displayed at the top of the card.
     */
    public final LiveData<String> headerText;

    /**
     * Provides the line's color for the card header, or null once the user
     * has started and moved past this card's section.
     */
    public final LiveData<Integer> headerColor;

    /**
     * Creates a new navigation card.
     *
     * @param context             Application context to resolve resources.
     * @param connection          Connection that describes the action.
     * @param sectionIndex        Index of the connection section the card describes
     * @param navigationProgress  LiveData instance providing data about the user's position.
     */
    public BaseNavigationCard(@NonNull Context context, @NonNull Connection connection, int sectionIndex,
                                 @NonNull LiveData<NavigationProgress> navigationProgress) {
        this.context = context;
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        // Must run before the fields below, which all read from this section; an index outside the
        // connection's sections fails here.
        section = connection.getSection(sectionIndex);

        // A base card spans exactly one section, so start and end are the same; subclasses that
        // span more override the getters instead.
        startIndex = this.sectionIndex;
        endIndex = this.sectionIndex;

        lineStyle = ProductIcon.create(this.context, section);

        departureStop = section.getDepartureStop();
        arrivalStop = section.getArrivalStop();

        // Takes the name from the arrival location; a section with no arrival stop or location
        // fails here rather than later in the UI.
        arrivalName = arrivalStop.getLocation().getName();

        // The lambda calls the abstract method, so a subclass's override runs on each progress
        // update, after its own constructor has finished.
        headerText = Transformations.map(navigationProgress, progress -> getHeaderText(progress));

        // Uses getLineStyle() and getStartIndex() rather than the fields, so subclasses that
        // override them (the start card returns -1) change when the colour is dropped.
        headerColor = Transformations.map(navigationProgress, progress -> {
            int color = getLineStyle().getProductCode();
            // A null progress or a not-yet-started navigation keeps the colour; it is only cleared
            // once the current section is past this card's first section, e.g. start 2 and current
            // 3.
            boolean hasPassedStop = progress != null && progress.started && progress.currentSection > getStartIndex();

            return (hasPassedStop) ? null : color;
        });
    }

    /**
     * Called from the mapped LiveData, possibly before the subclass has set its fields, and
     * progress may be null.
     */
    public abstract String getHeaderText(NavigationProgress progress);

    /**
     * Gets the index of the first section this card describes.
     *
     * @return 0-based index of the first section
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Gets the index of the last section this card describes.
     *
     * @return 0-based index of the last section
     */
    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Gets LineStyle of the primary section described by this card
     * @return LineStyle
     */
    public ProductIcon getLineStyle() {
        return lineStyle;
    }
}
