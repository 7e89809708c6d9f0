/*
 * A single shared provider whose summary is always the empty string from DescriptionFactory.empty.
 */
package app.optionui;

import app.util.SummaryProvider;

public final class EmptyDescription implements SummaryProvider {

    public static final EmptyDescription INSTANCE = new EmptyDescription();

    private EmptyDescription() {
    }

    @Override
    public final String getSummary() {
        return DescriptionFactory.empty();
    }
}
