/*
 * Reads the messages_mapping XML resource into a map of containers keyed by their key attribute,
 * and shares the result through a lazily created instance. parseMessages walks the pull parser
 * events with a small state machine: a container element opens a builder, a tag inside it creates
 * a MessageTag, and format text inside a tag sets that tag's display format. Closing elements step
 * the state back and file each finished tag and container.
 */
package app.config.messages;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.config.messages.MessageTag.DisplayFormat;

import de.talnolor.common.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessagesMapping {

	public enum ParseState {
		NONE, CONTAINER, TAG, FORMAT
	}

	public static MessagesMapping instance;

	public Map<String, MessageContainer> containers = new HashMap<>();

	public MessagesMapping(Context context) {
		try {
			parseMessages(context.getResources().getXml(R.xml.messages_mapping));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a container without a key attribute, empties the map, so no
			// partial mapping is kept and getContainer returns null for every name.
			containers.clear();
		}
	}

	public static MessagesMapping getInstance(Context context) {
		if (instance == null) {
			instance = new MessagesMapping(context);
		}
		return instance;
	}

	public MessageContainer getContainer(String name) {
		return containers.get(name);
	}

	public final void parseMessages(XmlResourceParser parser) throws IOException, XmlPullParserException {
		String name;
		ParseState state = ParseState.NONE;
		MessageTag tag = null;
		MessageContainer.ContainerBuilder builder = null;

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
				// Start elements count only in the expected state, so, for example, a container
				// opened inside another container is ignored.
				if ("container".equals(name) && state == ParseState.NONE) {
					state = ParseState.CONTAINER;
					final String key = parser.getAttributeValue(null, "key");
					builder = new MessageContainer.ContainerBuilder(key);
				}
				if ("tag".equals(name) && state == ParseState.CONTAINER) {
					state = ParseState.TAG;
					final String key = parser.getAttributeValue(null, "key");
					tag = new MessageTag(key);
				}
				if ("format".equals(name) && state == ParseState.TAG) {
					state = ParseState.FORMAT;
				}
			} else if (event == XmlPullParser.END_TAG) {
				name = parser.getName();
				if ("container".equals(name)) {
					int builderState = builder.state;
					if (builderState != 1) {
						if (builderState == -1) {
							throw new IllegalStateException("builder already built");
						}
						throw new IllegalStateException("builder has no name set");
					}
					builder.state = -1;
					MessageContainer container = builder.container;
					// A later container with the same key replaces this one.
					containers.put(container.name, container);
					state = ParseState.NONE;
					builder = null;
				}
				if ("tag".equals(name)) {
					// End elements reset the state whatever it was, and the tag is added to the
					// current container even when it has no format.
					state = ParseState.CONTAINER;
					builder.container.tags.add(tag);
					tag = null;
				}
				if ("format".equals(name)) {
					state = ParseState.TAG;
				}
			} else if (event == XmlPullParser.TEXT) {
				if (state == ParseState.FORMAT) {
					final String format = parser.getText();
					// Text is matched exactly, so any other value, including one with surrounding
					// whitespace, falls back to LONG.
					switch (format) {
						case "icon":
							tag.format = DisplayFormat.ICON;
							break;
						case "combined":
							tag.format = DisplayFormat.COMBINED;
							break;
						case "title":
							tag.format = DisplayFormat.TITLE;
							break;
						case "short":
							tag.format = DisplayFormat.SHORT;
							break;
						case "long":
							tag.format = DisplayFormat.LONG;
							break;
						case "attribute":
							tag.format = DisplayFormat.ATTRIBUTE;
							break;
						case "attribute_combined":
							tag.format = DisplayFormat.ATTRIBUTE_COMBINED;
							break;
						case "text_icon":
							tag.format = DisplayFormat.TEXT_ICON;
							break;
						default:
							tag.format = DisplayFormat.LONG;
					}
				}
			}
			event = parser.next();
		}
	}
}
