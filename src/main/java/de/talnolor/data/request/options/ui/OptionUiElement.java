package de.talnolor.data.request.options.ui;

import app.search.t2.RequestParams;
import com.google.gson.annotations.SerializedName;

/**
 * Default, simplest implementation of a UI component
 */
public class OptionUiElement extends OptionUiDefinition {

    /**
     * The key of the associated RequestOption
     */
    @SerializedName("option")
    public String optionKey;

    /**
     * The type of UI element to render
     */
    @SerializedName("gui")
    public UiElement uiElement;

    /**
     * Descriptions for the values of the associate RequestOption
     */
    public String[] valueDescriptions;

    /**
     * Whether to hide the label of the option
     */
    public boolean hideOptionName;

    /**
     * Always OPTION, regardless of the type field.
     */
    @Override
    public Type getType() {
        return Type.OPTION;
    }

    /**
     * @return the uiElement
     */
    public UiElement getUiElement() {
        return uiElement;
    }

    /**
     * @return the valueDescriptions
     */
    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    /**
     * @param uiElement the uiElement to set
     */
    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    /**
     * @param valueDescriptions the valueDescriptions to set
     */
    public void setValueDescriptions(String[] valueDescriptions) {
        this.valueDescriptions = valueDescriptions;
    }

    /**
     * @return the optionKey
     */
    public String getOptionKey() {
        return optionKey;
    }

    /**
     * @param optionKey the optionKey to set
     */
    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    /**
     * Active only while the request params allow this option key; requestParams must not be null.
     */
    @Override
    public boolean isActive(RequestParams requestParams) {
        return requestParams.isOptionAllowed(optionKey);
    }

    /**
     * @return the hideOptionName
     */
    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public enum UiElement {
        CHECKBOX,
        MENU,
        SLIDER,
        TIMEPICKER,
        TEXT,
        RADIO
    }

}
