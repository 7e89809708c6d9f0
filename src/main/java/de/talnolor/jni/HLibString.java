/*
 * Holds a Long handle starting at null; the public constructor always throws IllegalStateException
 * via HLibTalnolorKernel.failUnavailable, and equality and hashing use the handle alone.
 */
package de.talnolor.jni;

public class HLibString {
    
    /* Native methods */
    private native void __d(long handle);
    
    public Long handle = null;

    public HLibString() {
        HLibTalnolorKernel.failUnavailable();
    }

    public boolean equals(Object o) {
        if (o instanceof HLibString) {
            return handle.equals(((HLibString)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
