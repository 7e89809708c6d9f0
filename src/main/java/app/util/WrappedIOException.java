/*
 * An IOException that only carries another IOException as its cause.
 */
package app.util;

import java.io.IOException;

public class WrappedIOException extends IOException {
    public WrappedIOException(IOException cause) {
        super(cause);
    }
}
