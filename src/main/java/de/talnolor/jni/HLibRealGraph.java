/*
 * Equality and hashing go by the Long handle only, so the handle must be non-null before either
 * method is used.
 */
package de.talnolor.jni;

public class HLibRealGraph {

    /* Native methods */
    private native void __d(long handle);

    public Long handle;

    public boolean equals(Object o) {
        if (o instanceof HLibRealGraph) {
            return handle.equals(((HLibRealGraph)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
