/*
 * Identity rests on the Long handle alone: equals matches another HLibConSection with an equal
 * handle, hashCode returns that handle's hash, and both need the handle set.
 */
package de.talnolor.jni;

public class HLibConSection {

    /* Native methods */
    private native void __d(long handle);

    public Long handle;

    public boolean equals(Object o) {
        if (o instanceof HLibConSection) {
            return handle.equals(((HLibConSection)o).handle);
        } else {
            return false;
        }      
    }
      
    public int hashCode() {
        return handle.hashCode();
    }
  
}
