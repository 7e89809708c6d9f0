/*
 * Pairs a tag key with an optional display format; the key-only constructor leaves the format null
 * until format text sets it.
 */
package app.config.messages;

public class MessageTag {
	public String key;
	public DisplayFormat format;

	public MessageTag(String key) {
		this.key = key;
		this.format = null;
	}

	public MessageTag(String key, DisplayFormat format) {
		this.key = key;
		this.format = format;
	}

	public enum DisplayFormat {
		ICON,
		COMBINED,
		TITLE,
		SHORT,
		LONG,
		ATTRIBUTE,
		ATTRIBUTE_COMBINED,
		TEXT_ICON
	}
}
