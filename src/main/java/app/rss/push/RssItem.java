/*
 * Represents one feed entry, whose guid is tied to its owning channel by a suffix built from that
 * channel's name.
 */
package app.rss.push;

import app.push.DateTime;

public class RssItem {
  public String title = "";
  public String link = "";
  public String description = "";
  public String guid = "";
  public long pubTime = 0;
  public String category = "";
  /**
   * Defaults to -1, below the default pubTime of 0, so an untouched item counts as not valid.
   */
  public long validUntil = -1;
  public RssImage image;
  public RssChannel channel;

  public RssItem(RssChannel channel) {
    this.channel = channel;
    this.image = new RssImage();
  }

  public void setGuid(String guid) {
    if (!guid.contains(getSuffix())) {
      this.guid = new StringBuilder(guid).append(getSuffix()).toString();
    } else {
      this.guid = guid;
    }
  }

  /**
   * An empty guid is derived from the hash of title plus description; the value is stored and
   * always ends up carrying the channel suffix.
   */
  public String getGuid() {
    if (guid.length() == 0) {
      this.guid = new StringBuilder("").append((title + description).hashCode()).toString();
    }
    if (!guid.contains(getSuffix())) {
      guid = guid + getSuffix();
    }
    return guid;
  }

  public DateTime getPubDate() {
    DateTime res = new DateTime();
    res.setMillis(pubTime);
    return res;
  }

  public boolean isValid() {
    return validUntil >= pubTime;
  }

  // guid suffix identifying the owning channel
  public final String getSuffix() {
    return new StringBuilder("\247\247\247").append(channel != null ? channel.name : "").toString();
  }

}
