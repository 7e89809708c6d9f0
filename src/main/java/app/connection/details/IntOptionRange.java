/*
 * Step seek-bar listener that pairs an integer request option with the OptionViewBuilder owning
 * it, and passes the min and max bounds to the base listener.
 */
package app.connection.details;

import app.util.ViewUtils;

import de.talnolor.data.request.options.model.IntRequestOption;

public class IntOptionRange extends ViewUtils.StepSeekBarListener {

    public final OptionViewBuilder owner;
    public final IntRequestOption option;

    public IntOptionRange(OptionViewBuilder owner, int min, int max, IntRequestOption option) {
        super(min, max);
        this.owner = owner;
        this.option = option;
    }
}
