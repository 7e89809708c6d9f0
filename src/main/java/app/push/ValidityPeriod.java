/*
 * Compares periods by the day counts of their start and end and by their two texts, leaving all
 * four values to subclasses.
 */
package app.push;

/**
 * A validity period with start and end dates and texts.
 */
public abstract class ValidityPeriod {
    public static int dayCountOf(DateTime t) {
        // A null time gives -1, so two null dates match each other.
        return t == null ? -1 : t.getDayCount();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ValidityPeriod)) {
            return false;
        }
        // Times are compared by whole days, so 08:00 and 20:00 on the same date count as equal.
        if (dayCountOf(getStart()) != dayCountOf(((ValidityPeriod) obj).getStart())) return false;

        if (dayCountOf(getEnd()) != dayCountOf(((ValidityPeriod) obj).getEnd())) return false;

        // Texts match when both are the same reference, including both null, or when they are
        // equal by equals.
        if (getStartText() != ((ValidityPeriod) obj).getStartText()
                && (getStartText() == null || !getStartText().equals(((ValidityPeriod) obj).getStartText()))) {
            return false;
        }
        return getEndText() == ((ValidityPeriod) obj).getEndText() || (getEndText() != null && getEndText().equals(((ValidityPeriod) obj).getEndText()));
    }

    public abstract DateTime getStart();

    public abstract DateTime getEnd();

    public abstract String getStartText();

    public abstract String getEndText();
}
