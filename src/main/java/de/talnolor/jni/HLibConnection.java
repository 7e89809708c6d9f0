/*
 * Equality and hash code depend only on the Long handle; a null handle makes equals and hashCode
 * throw NullPointerException.
 */
package de.talnolor.jni;

public class HLibConnection {

    /* Native methods */
    private native void __d(long handle);

    public Long handle;

    public boolean equals(Object o) {
        if (o instanceof HLibConnection) {
            return handle.equals (((HLibConnection)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
