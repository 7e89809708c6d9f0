package de.talnolor.data.request.options.ui;

import app.search.t2.RequestParams;
import com.google.gson.annotations.SerializedName;

/**
 * Defines the basics of a UI component that is associated with a given RequestOption
 */
public class OptionUiDefinition {

    /**
     * The type of a UI component used to communicate the state of coupled RequestOptions.
     * <p>
     * The default value is {@link #OPTION}.
     */
    public enum Type {
        OPTION,
        GROUP,
        PRODUCTS,
        VIA,
        ANTI_VIA,
        LINE_FILTER,
        DIRECTION
    }

    /**
     * The type of UI component to use
     */
    public Type type = Type.OPTION;

    /**
     * The id of the icon to display
     */
    @SerializedName("icon")
    public String iconId;

    /**
     * Whether to show dividers at the end of each option.
     */
    public boolean addDividers;

    /**
     * The id of the name of the UI element to render.
     */
    @SerializedName("name")
    public String nameId;

    /**
     * Whether this option stays visible when it is not active
     */
    public boolean constraintDisablesOption;

    /**
     * The identifier of the provider class to use for the description.
     */
    public DescriptionProviderType descriptionProvider = DescriptionProviderType.DEFAULT;

    /**
     * An url associated with the option.
     */
    public String url;

    /**
     * @return the descriptionProvider
     */
    public DescriptionProviderType getDescriptionProvider() {
        return descriptionProvider;
    }

    /**
     * @return the iconId
     */
    public String getIconId() {
        return iconId;
    }

    /**
     * @return the nameId
     */
    public String getNameId() {
        return nameId;
    }

    /**
     * @return the type
     */
    public Type getType() {
        return type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the addDividers
     */
    public boolean isAddDividers() {
        return addDividers;
    }

    /**
     * @return the constraintDisablesOption
     */
    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    /**
     * Checks whether this option should be visible in the given request.
     *
     * @param params a RequestParams instance
     * @return true, if the option is visible, false otherwise
     */
    public final boolean isVisible(RequestParams params) {
        // Visible if it is always shown or is active for these params; final so subclasses only
        // change isActive.
        return constraintDisablesOption || isActive(params);
    }

    /**
     * @param addDividers set to true to show dividers added to the bottom of each associated option
     */
    public void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
    }

    /**
     * Called to decide whether the described option is active in the given request
     *
     * @param requestParams a RequestParams instance
     * @return true, if the option is active, false otherwise
     */
    public boolean isActive(RequestParams requestParams) {
        return true; // by default, a DefinitionUi is active
    }

    /**
     * @param descriptionProvider the descriptionProvider to set
     */
    public void setDescriptionProvider(DescriptionProviderType descriptionProvider) {
        this.descriptionProvider = descriptionProvider;
    }

    /**
     * @param iconId the iconId to set
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * @param nameId the nameId to set
     */
    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    /**
     * @param type the type to set
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public enum DescriptionProviderType {
        DEFAULT,
        EMPTY,
        PRODUCTS
    }
}
