/*
 * Holds a text and its description, printing as the text or an empty string when the text is null,
 * with equality and hashing over both fields.
 */
package app.talnolor.convert;

import app.push.Describable;

import kotlin.jvm.internal.Intrinsics;

public final class StringPair implements Describable {

    public String text;
    public String description;

    public StringPair(String text, String description) {
        this.text = text;
        this.description = description;
    }

    @Override
    public String getDescriptionText() {
        return description;
    }

    @Override
    public String toString() {
        String aa = text;
        return aa == null ? "" : aa;
    }

    @Override
    public boolean equals(Object o) {
        // Both fields are compared with null-safe equality, so two pairs with null texts and equal
        // descriptions are equal.
        return this == o || (o instanceof StringPair && Intrinsics.areEqual(text, ((StringPair) o).text) && Intrinsics.areEqual(description, ((StringPair) o).description));
    }

    @Override
    public int hashCode() {
        String aa = text;
        int descriptionHash = 0;
        // The hash is 31 times the text hash plus the description hash, with null counting as 0;
        // ("a", null) gives 31 * "a".hashCode().
        int code = (aa != null ? aa.hashCode() : 0) * 31;
        String bb = description;
        if (bb != null) {
            descriptionHash = bb.hashCode();
        }
        return code + descriptionHash;
    }
}
