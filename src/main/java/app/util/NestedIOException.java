/*
 * An IOException whose only content is another IOException as cause.
 */
package app.util;

import java.io.IOException;

public class NestedIOException extends IOException {
    public NestedIOException(IOException cause) {
        super(cause);
    }
}
