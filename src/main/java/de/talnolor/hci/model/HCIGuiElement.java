package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGuiElement {

    @JsonField
    public String caption;
    /**
     * Meant as an index into optL. Nothing here checks that it lies within 0..optL.size()-1, so
     * readers must check the bound.
     */
    @JsonField
    public Integer defOptX;
    /**
     * Index into an icon array, not an icon. Null means no icon.
     */
    @JsonField
    public Integer icoX;
    @JsonField
    public String id;
    @JsonField
    public List<HCIGuiElementOption> optL = new ArrayList<HCIGuiElementOption>();
    @DefaultValue("A")
    @JsonField
    public HCIGuiElementState state = HCIGuiElementState.A;
    @JsonField
    public List<Integer> subElmL = new ArrayList<Integer>();
    @JsonField
    public String text;
    @JsonField
    public HCIGuiElementType type;

    /**
     * Caption is a button label or an input field label of a UI element
     *
     * @return Caption is a button label or an input field label of a UI element
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Index of the default selected entry among the option list optL.
     *
     * @return Index of the default selected entry among the option list optL.
     */
    public Integer getDefOptX() {
        return defOptX;
    }

    /**
     * Optional icon (index in (internal) array of icons).
     *
     * @return Optional icon (index in (internal) array of icons).
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Unique identifier for this element.
     *
     * @return Unique identifier for this element.
     */
    public String getId() {
        return id;
    }

    /**
     * A list of selectable options.
     *
     * @return A list of selectable options.
     */
    public List<HCIGuiElementOption> getOptL() {
        return optL;
    }

    /**
     * <p>Supported values:</p>
     * <ul>
     * <li>A : "Available"</li>
     * <li>H : "Hidden"</li>
     * <li>I : "Inactive"</li>
     * </ul>
     *
     * @return <p>Supported values:</p>
     * <ul>
     * <li>A : "Available"</li>
     * <li>H : "Hidden"</li>
     * <li>I : "Inactive"</li>
     * </ul>
     */
    public HCIGuiElementState getState() {
        return state;
    }

    /**
     * Identifies subelements of (composite) element e, e.g. options of a combo box return: List of indices identifying the sub elements
     *
     * @return List of indices identifying the sub elements
     */
    public List<Integer> getSubElmL() {
        return subElmL;
    }

    /**
     * Optional comment on element or parent option
     *
     * @return Optional comment on element or parent option
     */
    public String getText() {
        return text;
    }

    /**
     * Has no default, unlike state. Null is possible when the source omits the type.
     */
    public HCIGuiElementType getType() {
        return type;
    }

    /**
     * Caption is a button label or an input field label of a UI element
     *
     * @param caption Caption is a button label or an input field label of a UI element
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Index of the default selected entry among the option list optL.
     *
     * @param defOptX Index of the default selected entry among the option list optL.
     */
    public void setDefOptX(Integer defOptX) {
        this.defOptX = defOptX;
    }

    /**
     * Optional icon (index in (internal) array of icons).
     *
     * @param icoX Optional icon (index in (internal) array of icons).
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * Unique identifier for this element.
     *
     * @param id Unique identifier for this element.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * A list of selectable options.
     *
     * @param optL A list of selectable options.
     */
    public void setOptL(List<HCIGuiElementOption> optL) {
        // Stores the given reference as is, with no copy. A later change to the caller's list
        // shows here, and null replaces the empty default.
        this.optL = optL;
    }

    /**
     * <p>Supported values:</p>
     * <ul>
     * <li>A : "Available"</li>
     * <li>H : "Hidden"</li>
     * <li>I : "Inactive"</li>
     * </ul>
     *
     * @param state <p>Supported values:</p>
     * <ul>
     * <li>A : "Available"</li>
     * <li>H : "Hidden"</li>
     * <li>I : "Inactive"</li>
     * </ul>
     */
    public void setState(HCIGuiElementState state) {
        this.state = state;
    }

    /**
     * Identifies subelements of (composite) element e, e.g. options of a combo box return: List of indices identifying the sub elements
     *
     * @param subElmL List of indices identifying the sub elements
     */
    public void setSubElmL(List<Integer> subElmL) {
        // Stores the reference without copying. Passing null drops the empty-list default.
        this.subElmL = subElmL;
    }

    /**
     * Optional comment on element or parent option
     *
     * @param text Optional comment on element or parent option
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setType(HCIGuiElementType type) {
        this.type = type;
    }

}
