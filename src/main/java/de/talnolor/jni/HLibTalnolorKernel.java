/*
 * Compares and hashes by its Long handle like the other wrappers, and supplies failUnavailable,
 * which its own constructor and the other wrappers' constructors call, so each of those
 * constructors throws.
 */
package de.talnolor.jni;

public class HLibTalnolorKernel {

    /* Native methods */
    private native void __d(long handle);

    public static native void __m18(long handle, int cmdID);
    
    
    public Long handle = null;

    public HLibTalnolorKernel() {
        failUnavailable();
    }
    
    /**
     * Never returns; the type parameter lets a caller write return failUnavailable() in a method
     * of any reference return type.
     */
    public static <T> T failUnavailable() {
        throw new IllegalStateException("TALNOLOR kernel not available");
    }      
 
    public boolean equals(Object o) {
        if (o instanceof HLibTalnolorKernel) {
            return handle.equals(((HLibTalnolorKernel)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
