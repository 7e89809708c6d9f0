package de.talnolor.data.request.options.model;

/**
 * A RequestOption class for Integer options.
 * <p>
 * The class allows adding min- and max-limits to the selectable values. In addition, a step can be defined. If the
 * values array is not empty, the number of options is limited to these values.
 */
public class IntRequestOption extends EnumerableRequestOption<Integer> {

    public Integer minValue;

    public Integer maxValue;

    /**
     * the stepping
     */
    public Integer step;

    /**
     * A value must be an Integer, allowed by the value list if one exists, and within both bounds;
     * null bounds are open.
     */
    @Override
    public boolean checkValue(Object value) {
        // The type check comes first, so non-Integer input never reaches the list comparison.
        if (!(value instanceof Integer) || !super.checkValue(value)) {
            return false;
        }

        // Bounds are inclusive, e.g. with min 0 and max 10 both 0 and 10 pass and 11 fails.
        if (minValue != null && ((Integer) value).intValue() < minValue.intValue()) {
            return false;
        }
        if (maxValue != null && ((Integer) value).intValue() > maxValue.intValue()) {
            return false;
        }

        return true;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getStep() {
        return step;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public void setStep(Integer step) {
        this.step = step;
    }
}
