/*
 * Holds one RSS feed's channel data and its items, and parses feed markup into them through the
 * inner ChannelHandler. ByteConsumer drives the handler: onStart clears items and description,
 * then onUrl is called once per tag, with currentTag recording whether parsing is at channel
 * level, inside an item or inside an image. Parsed items are appended to the shared items vector,
 * and an item can be dropped at its closing tag if its validity range excludes the reference time.
 * mergeFrom then carries settings, images and validity from an earlier copy of the channel into a
 * freshly parsed one.
 */
package app.rss.push;

import app.format.UiHelpers;
import app.push.DateTime;
import app.pushconfig.ByteConsumer;
import app.pushconfig.UrlCallback;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class RssChannel {
  public String title = "";
  public String name = "";
  public String link = "";
  public String url = "";
  public boolean sticky = false;
  public boolean hidden = false;
  public String description = "";
  public boolean autoUpdate;
  /**
   * Epoch milliseconds of the channel pubDate, or -1 when the date text could not be parsed.
   */
  public long pubTime;
  public boolean loaded;
  public boolean hasItems;
  public Vector<RssItem> items = new Vector<>();
  public int sortOrder = 1;
  public RssImage image;
  /**
   * Read through getDefaultTitle, which turns null into an empty string.
   */
  public String defaultTitle = "";

  /**
   * Parser callback that writes straight into the enclosing channel's fields and items vector, so
   * one handler fills one channel.
   */
  public class ChannelHandler implements UrlCallback {
    public String currentTag = "";
    /**
     * Set by a validity tag that excludes refTime, then checked and cleared at the next closing
     * item tag.
     */
    public boolean skipItem;
    /**
     * Reference time in epoch milliseconds, or -1 when built with a null DateTime, which turns
     * validity filtering off.
     */
    public final long refTime;

    public ChannelHandler(DateTime refTime) {
      this.refTime = refTime != null ? refTime.getMillis() : -1;
    }

    @Override
    public void onStart() {
      // Clearing here means a re-parse of the same channel does not keep items from an earlier
      // run.
      items.removeAllElements();
      currentTag = "";
      description = "";
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onUrl(String aTag, Hashtable<String, String> attrs, boolean isEmpty, String value) {
      if (value == null) {
        value = "";
      }
      // The item being filled is always the last one appended; it is null before the first item
      // tag.
      RssItem currentItem = items.size() > 0 ? items.lastElement() : null;

      // channel level
      if (aTag.equals("description") && currentTag.length() == 0) {
        description = value;
      } else if (aTag.equals("title") && currentTag.length() == 0) {
        title = value;
      } else if (aTag.equals("link") && currentTag.length() == 0) {
        link = value;
      } else if (aTag.equals("pubDate") && currentTag.length() == 0) {
        // A date that fails to parse stores -1 instead of keeping the earlier value.
        DateTime date = UiHelpers.parseHttpDate(value);
        if (date == null) {
          pubTime = -1;
        } else {
          pubTime = date.getMillis();
        }
      }
      // item level
      if (aTag.equals("item")) {
        // An opening item tag enters item scope and appends a fresh item, which becomes
        // currentItem for the tags that follow.
        currentTag = "item";
        items.addElement(new RssItem(RssChannel.this));
      } else if (aTag.equals("/item")) {
        currentTag = "";
        if (skipItem) {
          items.remove(currentItem);
        }
        skipItem = false;
      } else if ((currentTag.equals("item")) && (currentItem != null)) {
        switch (aTag) {
          case "title":
            // Text fields pass through ByteConsumer.cleanText, while category is stored as given.
            currentItem.title = ByteConsumer.cleanText(value);
            break;
          case "description":
            currentItem.description = ByteConsumer.cleanText(value);
            break;
          case "link":
            currentItem.link = ByteConsumer.cleanText(value);
            break;
          case "guid":
            // setGuid appends the channel-specific suffix unless the value already contains it.
            currentItem.setGuid(value);
            break;
          case "pubDate":
            DateTime date = UiHelpers.parseHttpDate(value);
            if (date == null) {
              currentItem.pubTime = -1;
            } else {
              currentItem.pubTime = date.getMillis();
            }
            break;
          case "category":
            currentItem.category = value;
            break;
          // Only image enclosures count, and only while the item has no image url; a url attribute
          // wins over link, so link="a" with url="b" gives "b".
          case "enclosure": {
            String type = attrs.get("type");
            if (type != null && type.startsWith("image/")) {
              if (currentItem.image.url == null) {
                String iUrl = null;
                String url = attrs.get("link");
                if (url != null) {
                  iUrl = url;
                }
                url = attrs.get("url");
                if (url != null) {
                  iUrl = url;
                }
                if (iUrl != null) {
                  currentItem.image.url = iUrl;
                }
              }
            }
            break;
          }
          case "validity": {
            // Missing bounds give an open range, start 0 and end Long.MAX_VALUE.
            long start = 0;
            String validStart = attrs.get("start");
            if (validStart != null) {
              start = DateTime.parseIso(validStart).getMillis();
            }
            long end = Long.MAX_VALUE;
            String validEnd = attrs.get("end");
            if (validEnd != null) {
              end = DateTime.parseIso(validEnd).getMillis();
            }

            // drop items whose validity range does not contain the reference time
            if (refTime > 0) {
              // Example: refTime 1000 with start 2000 and no end gives 1000 < 2000, so the item is
              // flagged and removed at its closing tag.
              if ((refTime > end) || (refTime < start)) {
                skipItem = true;
              }
            }

            break;
          }
          case "content:encoded":
            // Overwrites any description set earlier in the same item, and a later description tag
            // overwrites this in turn.
            currentItem.description = ByteConsumer.cleanText(value);
            break;
        }
      } else if (aTag.equals("image")) {
        // Image scope sends a nested url tag to the channel's own image rather than to an item.
        currentTag = "image";
      } else if (aTag.equals("/image")) {
        currentTag = "";
      } else if (aTag.equals("url") && currentTag.equals("image")) {
        image.url = value;
      }

      return false;
    }
  }

  public String getDefaultTitle() {
    return (defaultTitle == null) ? "" : defaultTitle;
  }

  /**
   * Counts items whose isValid is false, meaning validUntil is earlier than pubTime; an empty
   * channel gives 0.
   */
  public int countExpired() {
    int count = 0;
    int n = getItemCount();

    for (int i = 0; i < n; ++i) {
      if (!getItem(i).isValid()) {
        count++;
      }
    }

    return count;
  }

  /**
   * Identity rests on the name alone, so channels with the same name but a different url or title
   * are equal; name must be non-null.
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if ((other == null) || (RssChannel.class != other.getClass())) {
      return false;
    }

    RssChannel loc = (RssChannel) other;
    return name.equals(loc.name);
  }

  /**
   * Uses the same name-only basis as equals, so equal channels hash alike.
   */
  public int hashCode() {
    return name.hashCode();
  }

  /**
   * Each channel starts with its own empty RssImage, which a channel-level image url tag and
   * mergeImage fill later.
   */
  public RssChannel(String aTitle, String aUrl, String aName) {
    title = aTitle;
    url = aUrl;
    name = aName;

    image = new RssImage();
  }

  public int getItemCount() {
    return items.size();
  }

  public RssItem getItem(int index) {
    return items.elementAt(index);
  }

  /**
   * Copies the flags, sortOrder and loaded from aOther outright, but keeps this channel's url
   * unless it is empty and keeps defaultTitle unless aOther has a non-empty one.
   */
  public void mergeFrom(RssChannel aOther) {
    if (aOther == null) {
      return;
    }

    if (url.length() == 0) {
      url = aOther.url;
    }

    sticky = aOther.sticky;
    hidden = aOther.hidden;
    sortOrder = aOther.sortOrder;
    loaded = aOther.loaded;

    autoUpdate = aOther.autoUpdate;

    if (aOther.getDefaultTitle().length() > 0) {
      defaultTitle = aOther.getDefaultTitle();
    }

    mergeImage(image, aOther.image);

    // Indexes aOther's items by guid; when guids repeat, the last item wins.
    Map<String, RssImage> imMap = new HashMap<>();
    Map<String, Long> expiredMap = new HashMap<>();
    for (int i = 0; i < aOther.getItemCount(); i++) {
      RssItem nit = aOther.getItem(i);
      imMap.put(nit.getGuid(), nit.image);
      expiredMap.put(nit.getGuid(), nit.validUntil);
    }

    // For each matching guid, missing image fields are filled and the later validUntil is kept: -1
    // here and 5000 there gives 5000, while 7000 here stays 7000.
    for (RssItem it : items) {
      mergeImage(it.image, imMap.get(it.getGuid()));

      if (expiredMap.get(it.getGuid()) != null) {
        if (it.validUntil < expiredMap.get(it.getGuid())) {
          it.validUntil = expiredMap.get(it.getGuid());
        }
      }
    }
  }

  /**
   * Only the null fields of aDst are filled from aSrc, so values already parsed take precedence; a
   * null aSrc leaves everything as it is.
   */
  public final void mergeImage(RssImage aDst, RssImage aSrc) {
    if (aSrc == null) {
      return;
    }

    if (aDst == null) {
      this.image = aSrc;
      return;
    }

    if (aDst.title == null) {
      aDst.title = aSrc.title;
    }
    if (aDst.url == null) {
      aDst.url = aSrc.url;
    }
    if (aDst.link == null) {
      aDst.link = aSrc.link;
    }
    if (aDst.data == null) {
      aDst.data = aSrc.data;
    }
  }
}
