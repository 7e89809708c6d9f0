/*
 * Declares a message source that exposes a list of child message sources.
 */
package app.push;

import java.util.List;

public interface ItemGroup extends MessageSource {
    List<? extends MessageSource> getChildren();
}
