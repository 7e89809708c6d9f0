/*
 * Plain record of a channel's id, name, active flag and an optional detail pair.
 */
package app.format;

public class ChannelInfo {
    public String channelId;
    public String channelName;
    public ChannelDetail detail;
    public boolean isActive;
}
