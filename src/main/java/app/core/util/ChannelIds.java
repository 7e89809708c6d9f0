/*
 * Turns a feed URL into a channel id: the decimal text of the URL string's hash code, so equal
 * URLs always match.
 */
package app.core.util;

/**
 * Ids of RSS channels that the channel list gives without one.
 */
public final class ChannelIds {

    private ChannelIds() {
    }

    /**
     * The id of a channel derived from its feed URL: the same URL always gives the same id.
     */
    public static String idFromUrl(String url) {
        return String.valueOf(url.hashCode());
    }
}
