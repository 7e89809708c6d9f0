/*
 * IndexedList over Holder entries. add wraps each item in an untagged TaggedItem, and get returns
 * the holder stored at an index.
 */
package app.journey.data;

import app.push.Holder;
import app.push.IndexedList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaggedItemList<T> implements IndexedList<T>, Serializable {

	public static final long serialVersionUID = 2482312211077159851L;
	public List<Holder<T>> items;

	public TaggedItemList(Collection<Holder<T>> items) {
		super();
		// The given collection is copied, so later changes to it do not affect this list.
		this.items = new ArrayList<Holder<T>>(items);
	}

	public TaggedItemList() {
		super();
		// 32 is only the initial capacity; the list starts empty.
		this.items = new ArrayList<Holder<T>>(32);
	}

	public void add(T item) {
		Holder<T> tmp = new TaggedItem<T>(item);
		items.add(tmp);
	}

	@Override
	public Holder<T> get(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

}
