package de.talnolor.maps.view;

/**
 * The live map's filter button that a live map controller may be handed; the controller only
 * keeps it with its filter state.
 */
public class LiveMapButton {
}
