/*
 * Identity follows the Long handle, which starts null; equals and hashCode use only it, and the
 * public constructor always throws IllegalStateException via HLibTalnolorKernel.failUnavailable.
 */
package de.talnolor.jni;

public class HLibNGramSearch {
    
    /* Native methods */
    private native void __d(long handle);

    public Long handle = null;

    public HLibNGramSearch() {
        HLibTalnolorKernel.failUnavailable();
    }

    public boolean equals(Object o) {
        if (o instanceof HLibNGramSearch) {
            return handle.equals(((HLibNGramSearch)o).handle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return handle.hashCode();
    }

}
