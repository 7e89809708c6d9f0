package app.util;

import de.talnolor.ui.view.BarGraphProductsView;

import java.util.BitSet;
import java.util.PriorityQueue;

/**
 * Places stations on a route diagram by searching candidate placements and keeping the one with
 * the lowest accumulated penalty.
 */
public class RouteDiagram {
    public final DiagramData products;
    public final ConfigSource config;

    public RouteDiagram(DiagramData products, ConfigSource config) {
        this.products = products;
        this.config = config;
    }

    /**
     * A section of the diagram, starting at a station.
     */
    public class Section {
        public int start;
        public int end;

        public boolean reversed;

        public int width;

        public Section(int start, int end, int width, boolean reversed) {
            this.end = end;
            this.start = start;
            this.reversed = reversed;
            this.width = width;
        }
    }

    public Section[] sections;
    public int placeholderValue; // Width used where an item has no width of its own
    public int totalDuration; // Sum of all section durations
    public int[] leftRefs; // For each station: station on the left compared for the non-monotonic penalty, negative if none
    public int[] rightRefs; // For each station: station on the right compared for the non-monotonic penalty, negative if none
    public PriorityQueue<Candidate> candidates;
    public Candidate[] nodes;
    public int candidateCount;
    public boolean unlimitedWidth; // Disables the no-label penalties

    // A (partial) placement of the stations together with its penalty
    public class Candidate {
        public final int stationIndex;
        public final int sectionIndex;
        public final Candidate parent;
        // Accumulated penalty of this candidate and all its parents
        public int penalty;
        // Stations that are not yet placed on the path to this candidate
        public BitSet visited;
        // Duration of the stations that are not yet placed
        public int remainingDuration;
        // Width that is still available
        public int remainingWidth;

        // Width assigned to the station of this candidate
        public int width;

        /**
         * Root Candidate
         */
        public Candidate() {
            this.stationIndex = -1;
            this.sectionIndex = -1;
            this.parent = null;
            this.penalty = 0;
            // The root starts with the whole duration and width unassigned, so each child
            // subtracts only its own share.
            this.remainingDuration = ((DiagramData) products).getTotalDuration();
            this.remainingWidth = ((DiagramData) products).getTotalWidth();
            this.visited = new BitSet(((DiagramData) products).getSectionCount());
            // Every station starts as unplaced; a set bit means the station still has to be
            // placed.
            this.visited.set(0, ((DiagramData) products).getSectionCount());
        }

        /**
         * Places the start station of the given section with the given width.
         */
        public Candidate(Candidate parent, int sectionIndex, int width) {
            this.parent = parent;
            this.sectionIndex = sectionIndex;
            this.stationIndex = sections[sectionIndex].start;
            // The set is cloned so siblings sharing a parent do not clear each other's bits.
            this.visited = (BitSet) parent.visited.clone();
            this.visited.clear(this.stationIndex);
            this.width = width;
            this.remainingDuration = parent.remainingDuration
                    - ((DiagramData) products).getDuration(this.stationIndex);
            this.remainingWidth = parent.remainingWidth - width;

            // Penalties accumulate along the path, so a candidate's penalty always includes all
            // its ancestors.
            this.penalty = parent.penalty;
            this.addPenalty(this.overlapPenalty());
            this.addPenalty(this.noLabelPenalty());
            this.addPenalty(this.nonMonotonicPenalty());
            this.addPenalty(this.nonProportionalPenalty());
            // The global penalties are only added once all stations are placed
            if (this.visited.isEmpty()) {
                this.addPenalty(this.globalNonProportionalPenalty());
                this.addPenalty(this.lastSectionPenalty());
            }
        }

        /**
         * Adds a penalty, saturating at Integer.MAX_VALUE.
         *
         * @param value Penalty value to add
         */
        public final void addPenalty(int value) {
            // Checking the headroom before adding keeps the sum from overflowing into a negative
            // value, which would make a bad candidate look best. For example, with a penalty of
            // Integer.MAX_VALUE - 5, adding 10 yields Integer.MAX_VALUE.
            this.penalty = Integer.MAX_VALUE - value >= this.penalty ?
                    value + this.penalty :
                    Integer.MAX_VALUE;
        }

        /**
         * Returns the deviation of the remaining width from a proportional distribution
         * of the remaining duration.
         *
         * @return Weighted square error for the remaining width
         */
        public final int globalNonProportionalPenalty() {
            // With no duration left there is nothing to distribute, and the proportional width
            // would otherwise divide by a zero total.
            if (this.remainingDuration <= 0) {
                return 0;
            }

            return proportionalPenalty(
                    this.remainingDuration,
                    this.remainingWidth,
                    ((RouteDiagramConfig) config).globalNonProportionalPenalty);
        }

        /**
         * Returns the deviation of the width of this station from a proportional distribution
         * of the total width.
         *
         * @return Weighted square error of the width
         */
        public final int nonProportionalPenalty() {
            return proportionalPenalty(
                    ((DiagramData) products).getDuration(this.stationIndex),
                    this.width,
                    ((RouteDiagramConfig) config).nonProportionalPenalty);
        }

        /**
         * Penalises both too narrow and too wide by testing each direction; the proportional width
         * is never below the placeholder. For example, a total width of 300, a duration of 10 and
         * a total duration of 60 give a reference of 50.
         */
        public final int proportionalPenalty(int duration, int width, int weight) {
            return quadraticPenalty(
                   Math.max(placeholderValue, ((DiagramData) products).getTotalWidth() * duration / totalDuration),
                   width,
                   weight) +
                    quadraticPenalty(
                            width,
                            Math.max(placeholderValue, ((DiagramData) products).getTotalWidth() * duration / totalDuration),
                            weight);
        }

        /**
         * Returns the squared relative shortfall of a below b times the weight. For example, a =
         * 40, b = 50 and weight 10 give 0.25 squared times 10, truncated to 0.
         */
        public final int quadraticPenalty(float a, float b, int weight) {
            // Only a value below the reference is penalised
            if (a >= b) {
                return 0;
            }
            // A zero value counts as the worst possible result and saturates through addPenalty.
            if (a == 0f) {
                // Avoid a division by zero
                return Integer.MAX_VALUE;
            }

            float factor = (b - a) / a;

            return (int) (factor * factor * weight);
        }

        /**
         * Returns the penalty when the width of this station is too small for its label.
         *
         * @return Penalty amount if the label does not fit entirely in the chosen width, 0 otherwise.
         */
        public final int noLabelPenalty() {
            if (unlimitedWidth) {
                return 0;
            }

            if (((RouteDiagramConfig) config).allowLastSectionOverlap &&
                    this.stationIndex == ((DiagramData) products).getSectionCount() - 1) {
                // The last label is handled by lastSectionPenalty()
                return 0;
            }

            return width < ((DiagramData) products).getLabelWidth(stationIndex)
                    ? ((RouteDiagramConfig) config).noLabelPenalty : 0;
        }

        /**
         * Returns the no-label penalty if the label of the last station does not fit into its
         * width together with the remaining width.
         *
         * @return Penalty amount if the label of the last section will not fit entirely into the
         * remaining width, 0 otherwise.
         */
        public final int lastSectionPenalty() {
            if (!((RouteDiagramConfig) config).allowLastSectionOverlap) {
                return 0;
            }

            Candidate current = this;
            // Walks up to the candidate that placed the last station; this is only called once
            // every station is placed, so that ancestor exists.
            while (current.stationIndex != ((DiagramData) products).getSectionCount() - 1) {
                current = current.parent;
            }

            if (unlimitedWidth) {
                return 0;
            }

            // The last label may overflow into the width left unused by the whole placement.
            return current.width + remainingWidth < ((DiagramData) products).getLabelWidth(current.stationIndex)
                    ? ((RouteDiagramConfig) config).noLabelPenalty : 0;
        }

        /**
         * Penalty for widths that do not grow with the durations of the referenced
         * neighbouring stations.
         *
         * @return penalty value or 0
         */
        public final int nonMonotonicPenalty() {
            // A weight of zero skips the ancestor walks in overlapPenaltyFor entirely.
            if (((RouteDiagramConfig) config).nonMonotonicPenalty == 0) {
                return 0;
            }

            int result = 0;

            if (leftRefs[stationIndex] >= 0) {
                result += overlapPenaltyFor(leftRefs[stationIndex]);
            }
            if (rightRefs[stationIndex] >= 0) {
                result += overlapPenaltyFor(rightRefs[stationIndex]);
            }

            return result;
        }

        /**
         * @return the overlap penalty if the width is below the minimum width of the station, 0 otherwise.
         */
        public final int overlapPenalty() {
            return width < getMinWidth(stationIndex) ? ((RouteDiagramConfig) config).overlapPenalty : 0;
        }

        /**
         * The parameter shadows the field; this.stationIndex is the station being placed,
         * stationIndex is the reference station.
         */
        public final int overlapPenaltyFor(int stationIndex) {
            // Equal durations are never penalised
            if (((DiagramData) products).getDuration(this.stationIndex)
                    == ((DiagramData) products).getDuration(stationIndex)) {
                return 0;
            }

            // The other station is not placed yet
            if (this.visited.get(stationIndex)) {
                return 0;
            }

            // Finds the ancestor that placed the reference station in order to read its width.
            Candidate intermediate = this.parent;
            while (intermediate != null && intermediate.stationIndex != stationIndex) {
                intermediate = intermediate.parent;
            }

            if (intermediate == null) {
                return 0;
            }

            // The widths have to be ordered like the durations
            boolean nodeBefore = ((DiagramData) products).getDuration(stationIndex)
                    < ((DiagramData) products).getDuration(this.stationIndex);
            // A shorter duration must not get a larger width, and a longer one must not get a
            // smaller width.
            if (nodeBefore && intermediate.width <= width ||
                    !nodeBefore && intermediate.width >= width) {
                return 0;
            }

            // Compare the widths per unit of duration
            if (nodeBefore) {
                return quadraticPenalty(
                        width / (float) Math.max(((DiagramData) products).getDuration(this.stationIndex), 1),
                        intermediate.width / (float) Math.max(((DiagramData) products).getDuration(intermediate.stationIndex), 1),
                        ((RouteDiagramConfig) config).nonMonotonicPenalty);
            }

            return quadraticPenalty(
                    intermediate.width / (float) Math.max(((DiagramData) products).getDuration(intermediate.stationIndex), 1),
                    width / (float) Math.max(((DiagramData) products).getDuration(this.stationIndex), 1),
                    ((RouteDiagramConfig) config).nonMonotonicPenalty);
        }
    }

    /**
     * Abstraction of the stops or legs data model for the route diagram.
     */
    public interface DiagramData {
        int getSectionCount();

        int getTotalDuration();

        int getTotalWidth();

        int getMinSectionWidth();

        int getDuration(int index);

        int getItemWidth(int index);

        int getLabelWidth(int index);

        int getSegmentWidth(int index);

        int getContentWidth(int index);
    }

    /**
     * Penalty configuration of the route diagram.
     */
    public interface ConfigSource {
    }

    /**
     * Returns the item width of a station, or the placeholder width if it has none.
     */
    public final int getMinWidth(int index) {
        int itemWidth = ((DiagramData) products).getItemWidth(index);
        // Zero or negative item widths fall back to the placeholder width.
        return itemWidth <= 0 ? placeholderValue : itemWidth;
    }

    public String getStatistics() {
        if (nodes == null) {
            return "=====\nStatistics not available.";
        }

        StringBuilder result = new StringBuilder()
            .append("=====\n")
            .append(((DiagramData) products).getSectionCount())
            .append("section(s), total duration: ")
            .append(totalDuration)
            .append("min, total width: ")
            .append(((DiagramData) products).getTotalWidth())
            .append(", min section width: ")
            .append(((DiagramData) products).getMinSectionWidth())
            .append(", ")
            .append(candidateCount)
            .append(" candidate(s) examined");

        int globalPenalty = 0;
        int lastSectionPenalty = 0;
        for (int i = 0; i < this.nodes.length; i++) {
            // Shows only the penalty this node added on top of its parent.
            int penalty = this.nodes[i].penalty - ((this.nodes[i].parent == null) ? 0 : this.nodes[i].parent.penalty);

            result
                .append("\n---\n(")
                .append(i)
                .append(") DU ")
                .append(((DiagramData) products).getDuration(i))
                .append(", OW ")
                .append(((DiagramData) products).getTotalWidth()
                        * ((DiagramData) products).getDuration(i) / totalDuration)
                .append(", CW ")
                .append(nodes[i].width)
                .append(", IW ")
                .append(((DiagramData) products).getItemWidth(i))
                .append(", LW ")
                .append(((DiagramData) products).getLabelWidth(i))
                .append("\n    Badness: ")
                .append(penalty)
                .append(", OP ")
                .append(this.nodes[i].overlapPenalty())
                .append(", NLP ")
                .append(this.nodes[i].noLabelPenalty())
                .append(", NMP ")
                .append(this.nodes[i].nonMonotonicPenalty())
                .append(", NPP ")
                .append(this.nodes[i].nonProportionalPenalty());
            globalPenalty += this.nodes[i].globalNonProportionalPenalty();
            // The completing node's global value replaces the running sum, so the reported global
            // figure comes from the full placement.
            if (nodes[i].visited.isEmpty()) {
                globalPenalty = this.nodes[i].globalNonProportionalPenalty();
                lastSectionPenalty = this.nodes[i].lastSectionPenalty();
            }
        }

        return result
                .append("\n---\nGlobal NPP ")
                .append(globalPenalty)
                .append(", Last Section NLP ")
                .append(lastSectionPenalty)
                .toString();
    }

    /**
     * Returns whether numerator1 / denominator1 is greater than numerator2 / denominator2,
     * compared by cross multiplication.
     */
    public final boolean isRatioGreater(int numerator1, int denominator1, int numerator2, int denominator2) {
        // When both denominators are zero the cross products would both be 0, so the numerators
        // are compared instead.
        if (denominator1 == 0 && denominator2 == 0) {
            return numerator1 > numerator2;
        }
        // The cross products can overflow int for large values.
        return numerator1 * denominator2 > numerator2 * denominator1;
    }

}
