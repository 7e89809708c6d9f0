/*
 * Identifies a route by a key, a source enum and an optional typeKey date. Subclasses supply the
 * key and source. equals and hashCode are final, so identity depends only on the runtime class,
 * the key and the typeKey.
 */
package app.push;

public abstract class RouteIdentity {
    public abstract String getKey();

    public abstract app.push.RouteIdentity.Source getSource();

    public DateTime getTypeKey() {
        return null;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Instances of different subclasses never compare equal, even when their keys match.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        RouteIdentity identity = (RouteIdentity) other;
        String key = getKey();
        String otherKey = identity.getKey();
        // Keys are compared null-safely, so two null keys count as equal.
        if (key != null ? !key.equals(otherKey) : otherKey != null) {
            return false;
        }
        DateTime typeKey = getTypeKey();
        DateTime otherTypeKey = identity.getTypeKey();
        return typeKey != null ? typeKey.equals(otherTypeKey) : otherTypeKey == null;
    }

    public final int hashCode() {
        String key = getKey();
        int keyHash = key != null ? key.hashCode() : 0;
        DateTime typeKey = getTypeKey();
        // Example: key "A" (hash 65) with a null typeKey gives 65 * 31 + 0 = 2015.
        return keyHash * 31 + (typeKey != null ? typeKey.getDayCount() : 0);
    }

    public String toString() {
        // Returns null whenever the subclass key is null.
        return getKey();
    }

    public StopInfo getPosition() {
        return null;
    }

    public enum Source {
        HCI,
        KERNEL,
        UNKNOWN;

        private Source() {
        }
    }
}
