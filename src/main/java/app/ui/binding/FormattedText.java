package app.ui.binding;

/**
 * A formatted text resource that is dependent on the context. Use {@link android.content.Context}
 * to convert the resource into a string
 */
@SuppressWarnings("WeakerAccess")
public class FormattedText
{
    /**
     * formatting values for {@link android.content.Context#getString(int, Object...)}
     */
    public final Object[] formatArgs;

    /**
     * string resource, may contain formatting information
     */
    public final int resId;

    /**
     * Creates a new FormattedText instance without formatting arguments.
     * @param resId resource id of the text
     */
    public FormattedText(int resId)
    {
        this.resId = resId;
        this.formatArgs = null;
    }

    /**
     * Creates as new FormattedText instance with formatting arguments.
     * @param resId resource id of the text
     * @param formatArgs formatting arguments for the given resource
     */
    public FormattedText(int resId, Object... formatArgs)
    {
        this.resId = resId;
        // Stores the array without copying it, so later changes to it by the caller affect the
        // formatted text.
        this.formatArgs = formatArgs;
    }

}
