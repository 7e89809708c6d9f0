/*
 * Construction through the public constructor always throws IllegalStateException from
 * HLibTalnolorKernel.failUnavailable. Identity, for equals and hashCode, is the Long handle alone,
 * which must be non-null.
 */
package de.talnolor.jni;

public class HLibTrainHandle {

    /* Native methods */
    private native void __d(long handle);
    
    
    public Long handle = null;
    
    public HLibTrainHandle() {
        HLibTalnolorKernel.failUnavailable();
    }
    
    public boolean equals(Object o) {
        if (o instanceof HLibTrainHandle) {
            return handle.equals(((HLibTrainHandle) o).handle);
        } else {
            return false;
        }
    }
    
    public int hashCode() {
        return handle.hashCode();
    }
    
}
