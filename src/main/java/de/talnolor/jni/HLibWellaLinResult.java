/*
 * Constructing an instance always throws IllegalStateException via
 * HLibTalnolorKernel.failUnavailable; equals and hashCode look only at the Long handle, which
 * starts null and must be set before use.
 */
package de.talnolor.jni;

public class HLibWellaLinResult {
    
    /* Native methods */
    private native void __d(long handle);
    
    
    public Long handle = null;
    
    public HLibWellaLinResult() {
        HLibTalnolorKernel.failUnavailable();
    }
    
    public boolean equals(Object o) {
        if (o instanceof HLibWellaLinResult) {
            return handle.equals(((HLibWellaLinResult) o).handle);
        } else {
            return false;
        }
    }
    
    public int hashCode() {
        return handle.hashCode();
    }
    
}
