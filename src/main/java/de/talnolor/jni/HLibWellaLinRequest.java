/*
 * The public constructor always throws IllegalStateException through
 * HLibTalnolorKernel.failUnavailable. Two instances are equal exactly when their Long handles are,
 * and hashCode follows the handle, which must be set.
 */
package de.talnolor.jni;

public class HLibWellaLinRequest {
        
    /* Native methods */
    private native void __d(long handle);
    
    
    public Long handle = null;
    
    public HLibWellaLinRequest() {
        HLibTalnolorKernel.failUnavailable();
    }
    
    public boolean equals(Object o) {
        if (o instanceof HLibWellaLinRequest) {
            return handle.equals(((HLibWellaLinRequest) o).handle);
        } else {
            return false;
        }
    }
    
    public int hashCode() {
        return handle.hashCode();
    }
    
}
