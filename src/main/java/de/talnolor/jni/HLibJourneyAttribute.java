/*
 * Compares and hashes instances solely by their Long handle, so two objects with equal handles
 * count as the same, and the handle must be non-null.
 */
package de.talnolor.jni;

public class HLibJourneyAttribute {

    /* Native methods */
    private native void __d(long handle);

    public Long handle;
    
    public boolean equals(Object o) {
        if (o instanceof HLibJourneyAttribute) {
            return handle.equals(((HLibJourneyAttribute)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }
}
