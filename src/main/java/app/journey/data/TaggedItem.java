/*
 * Pair of a final item and an optional Position, exposed as a Holder through getItem and
 * getStatus.
 */
package app.journey.data;

import app.push.Holder;
import app.push.Position;

import java.io.Serializable;

public class TaggedItem<T> implements Holder<T>, Serializable {

	public static final long serialVersionUID = 7938704562691165417L;

	public final T item;
	public final Position tag;

	public TaggedItem(T item, Position tag) {
		super();
		this.item = item;
		this.tag = tag;
	}

	public TaggedItem(T item) {
		this.item = item;
		this.tag = null;
	}

	@Override
	public T getItem() {
		return item;
	}

	@Override
	public Position getStatus() {
		return tag;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof Holder)) {
			return false;
		}

		Holder<?> et = (Holder<?>) obj;
		// The item must be non-null, since its equals is called directly. The tag may be null and
		// then matches only a null status; any Holder implementation can compare equal.
		if (!item.equals(et.getItem())) {
			return false;
		}
		if (this.tag != et.getStatus()
				&& (this.tag == null || !this.tag.equals(et.getStatus()))) {
			return false;
		}
		return true;
	}
}
