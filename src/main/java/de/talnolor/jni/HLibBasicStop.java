/*
 * Holds a Long handle and treats two instances as equal exactly when their handles are equal;
 * hashing follows the handle, which must be non-null.
 */
package de.talnolor.jni;

public class HLibBasicStop {

    /* Native methods */
    private native void __d(long handle);

    public Long handle;

    public boolean equals(Object o) {
        if (o instanceof HLibBasicStop) {
            return handle.equals(((HLibBasicStop)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
