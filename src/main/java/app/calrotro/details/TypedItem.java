/*
 * Gives each list row the view type that KidsJourneyAdapter uses to pick its layout.
 */
package app.calrotro.details;

public interface TypedItem {

    int getViewType();

}
