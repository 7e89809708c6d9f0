/*
 * Wraps a Long handle that alone decides identity: equals and hashCode compare only the handle, so
 * it must be set before either is called.
 */
package de.talnolor.jni;

public class HLibAttribute {
    
    /* Native methods */
    private native void __d(long handle);

    public Long handle;

    public boolean equals(Object o) {
        if (o instanceof HLibAttribute) {
            return handle.equals(((HLibAttribute)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }
}
