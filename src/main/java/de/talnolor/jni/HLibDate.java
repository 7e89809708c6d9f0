/*
 * Holds a Long handle, null by default; the public constructor always throws IllegalStateException
 * via HLibTalnolorKernel.failUnavailable, and equality and hashing use only the handle.
 */
package de.talnolor.jni;

public class HLibDate {
    
    /* Native methods */
    private native void __d(long handle);

    public Long handle = null;

    public HLibDate() {
        HLibTalnolorKernel.failUnavailable();
    }

    public boolean equals(Object o) {
        if (o instanceof HLibDate) {
            return handle.equals(((HLibDate)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
