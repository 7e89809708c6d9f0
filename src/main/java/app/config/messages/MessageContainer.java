/*
 * Holds a named list of message tags and picks the one that applies to a message; ContainerBuilder
 * creates the container whose tags the parser then fills.
 */
package app.config.messages;

import app.push.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageContainer {
	public String name;
	public List<MessageTag> tags = new ArrayList<>();

	/**
	 * Returns the first tag in list order whose key is among the message's tags, or null when the
	 * message has no tags or none match.
	 */
	public MessageTag findTag(Message msg) {
		final Set<String> msgTags = msg.getTags();
		if (msgTags != null && !msgTags.isEmpty()) {
			for (final MessageTag tag : tags) {
				if (msgTags.contains(tag.key)) {
					return tag;
				}
			}
		}
		return null;
	}

	public static class ContainerBuilder {
		/** 1 while the container is being built, -1 once it has been built. */
		public int state;
		public MessageContainer container;

		public ContainerBuilder(String name) {
			if (name == null) {
				throw new IllegalArgumentException("name must not be null");
			}
			this.container = new MessageContainer();
			this.container.name = name;
			this.state = 1;
		}
	}
}
