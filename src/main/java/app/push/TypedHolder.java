/*
 * Exposes a type name together with a single Typed value and a list of them.
 */
package app.push;

import java.util.List;

public interface TypedHolder {
    String getTypeName();

    Typed getTyped();

    List<Typed> getTypedList();
}
