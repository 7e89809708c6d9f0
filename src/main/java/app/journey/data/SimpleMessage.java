/*
 * Mutable Message whose public fields are read back through the Message getters, usually filled
 * through the nested MessageBuilder. The builder wraps one instance; after build() every setter
 * throws IllegalStateException, though the returned object's public fields can still be changed
 * directly. Equality compares five text fields against any Message, and hashCode picks the first
 * non-null of three of them.
 */
package app.journey.data;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Message;
import app.push.RouteIdentity;

import de.talnolor.data.TalnolorDataTypes.MessageStyleType;
import de.talnolor.data.Location;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleMessage implements Message, Serializable {
	public static final long serialVersionUID = 8232916643029808582L;

	public String code;
	public String description;
	public boolean important;
	/**
	 * color starts at 0 and weight at -1. setColor keeps 0 exactly as given.
	 */
	public int color = 0;
	public int level;
	public int startIndex;
	public int weight = -1;
	public String key;
	public String name;
	public String shortName;
	public String typeName;
	public RouteIdentity info;
	public TalnolorDataTypes.MessageStyleType style;
	public Location position;
	public Location location;

	/**
	 * Both lists start null and no builder setter fills them. getTextAt and getBodyAt throw
	 * NullPointerException until they are assigned, while getCategory guards texts and reports 0.
	 */
	public List<String> labels;
	public List<String> texts;

	/**
	 * getTags returns this set itself, so callers share it and can change it.
	 */
	public Set<String> tags = new HashSet<String>();

	@Override
	public String getCode() {
		return name;
	}

	@Override
	public String getTitle() {
		return key;
	}

	@Override
	public boolean isUrgent() {
		return important;
	}

	@Override
	public String getType() {
		return typeName;
	}

	@Override
	public String getLink() {
		return code;
	}

	@Override
	public String getBody() {
		return description;
	}

	@Override
	public String getBodyAt(int index) {
		return texts.get(index);
	}

	@Override
	public int getPriorityLevel() {
		return color;
	}

	@Override
	public int getSeverity() {
		return weight;
	}

	@Override
	public int getCategory() {
		return texts != null ? texts.size() : 0;
	}

	@Override
	public int getDuration() {
		return level;
	}

	@Override
	public String getTextAt(int index) {
		return labels.get(index);
	}

	@Override
	public Location getTarget() {
		return location;
	}

	@Override
	public RouteIdentity getSotInfo() {
		return info;
	}

	@Override
	public Location getLocation() {
		return position;
	}

	@Override
	public TalnolorDataTypes.MessageStyleType getStyle() {
		return style;
	}

	@Override
	public Set<String> getTags() {
		return tags;
	}

	@Override
	public String getSource() {
		return shortName;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares title, type, source, link and body against any Message, so a different
		// implementation can compare equal.
		if (!(obj instanceof Message)) {
			return false;
		}
		Message other = (Message) obj;
		boolean equal = key == null ? other.getTitle() == null : key.equals(other.getTitle());
		if (equal)
			equal = typeName == null ? other.getType() == null : typeName.equals(other.getType());
		if (equal)
			equal = shortName == null ? other.getSource() == null : shortName.equals(other.getSource());
		if (equal)
			equal = code == null ? other.getLink() == null : code.equals(other.getLink());
		if (equal)
			equal = description == null ? other.getBody() == null : description.equals(other.getBody());
		return equal;
	}

	@Override
	public int hashCode() {
		// The fields are tried in the order key, shortName, code. With a null key and a shortName
		// of "a", the hash is "a".hashCode().
		if (key != null)
			return key.hashCode();
		if (shortName != null)
			return shortName.hashCode();
		if (code != null)
			return code.hashCode();
		return super.hashCode();
	}

	/**
	 * Wraps a single SimpleMessage created up front. Each setter writes into it and returns the
	 * builder for chaining, and build marks it built so further setters throw
	 * IllegalStateException.
	 */
	public static class MessageBuilder {

		public SimpleMessage instance;
		public boolean built;

		public MessageBuilder() {
			super();
			instance = new SimpleMessage();
		}

		public MessageBuilder setCode(String code) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.code = code;
			return this;
		}

		public MessageBuilder setKey(String id) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.key = id;
			return this;
		}

		public MessageBuilder setName(String title) {
			if (built)
				throw new IllegalStateException("instance already built");
			// The name set here is what getCode returns. The code from setCode is returned by
			// getLink instead.
			instance.name = title;
			return this;
		}

		public MessageBuilder setDescription(String text) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.description = text;
			return this;
		}

		public MessageBuilder setTypeName(String type) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.typeName = type;
			return this;
		}

		public MessageBuilder setShortName(String source) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.shortName = source;
			return this;
		}

		public MessageBuilder setColor(int val) {
			if (built)
				throw new IllegalStateException("instance already built");
			// a color given without alpha channel is made opaque
			if (val != 0 && (val & 0xFF000000) == 0) {
				// For example, 0x00336699 becomes 0xFF336699. A value with any alpha bit already
				// set is stored unchanged.
				val = val | 0xFF000000;
			}
			instance.color = val;
			return this;
		}

		public MessageBuilder setPriority(int val) {
			if (built)
				throw new IllegalStateException("instance already built");
			// The value lands in weight, which getSeverity returns; getPriorityLevel returns color
			// instead.
			instance.weight = val;
			return this;
		}

		public MessageBuilder setImportant(boolean val) {
			if (built)
				throw new IllegalStateException("instance already built");
			instance.important = val;
			return this;
		}

		public MessageBuilder addTag(String group) {
			if (built)
				throw new IllegalStateException("instance already built");
			// Adding a tag that is already present changes nothing, since tags is a HashSet.
			instance.tags.add(group);
			return this;
		}

		public Message build() {
			// Only blocks later setters; repeated build calls return the same instance.
			built = true;
			return instance;
		}
	}
}
