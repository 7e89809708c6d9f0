/*
 * Holds a named attribute with a code, a level and a list of values, and exposes them through the
 * TripInfo getters as id, code, count and aliases. Equality depends only on id and code.
 */
package app.journey.data;

import app.push.TripInfo;

import java.io.Serializable;

public class Attribute implements TripInfo, Serializable {
	
	public static final long serialVersionUID = 6321664462755803519L;
	public final String name;
	public final String code; 
	public String[] values;
	public final int level;
	
	public Attribute(final String name, final String code, final int level, final String... values) {
		this.name = name;
		this.code = code;
		this.level = level;
		// The varargs array is stored as passed, not copied, so later changes by the caller show
		// through getAliases. Calling with no values gives an empty array.
		this.values = values;
	}

	@Override
	public String getId() {
		return name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getCount() {
		return level;
	}

	@Override
	public String[] getAliases() {
		return values;
	}
	
	/**
	 * Any TripInfo implementation can compare equal to an Attribute, and level and values play no
	 * part in the comparison.
	 */
	@Override
	public boolean equals(final Object o) {
	    // Ids are compared by value, null matching only null;
	    // codes are compared by value, null matching only null.
	    return o instanceof TripInfo && (this == o || (o != null && (getId() == null && ((TripInfo) o).getId() == null || getId() != null && getId().equals(((TripInfo) o).getId())) && (getCode() == null && ((TripInfo) o).getCode() == null || getCode() != null && ((TripInfo) o).getCode() != null && getCode().equals(((TripInfo) o).getCode()))));
	  }
}
