package de.talnolor.data.request.options.ui;

import app.search.t2.RequestParams;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A UI component that can have children
 */
public class OptionUiGroup extends OptionUiDefinition {

    /**
     * The type of the group
     */
    public enum GroupType {
        INLINE,
        FRAME,
        SUBSCREEN
    }

    /**
     * Optional identifier for tracking
     */
    public String trackingKey;

    /**
     * How this group will be rendered
     */
    @SerializedName("gui")
    public GroupType groupType = GroupType.INLINE;

    /**
     * Children of this group. Important: Do not assume, that this group only has OptionUiElements as its children.
     */
    public List<OptionUiDefinition> children = new ArrayList<>();

    /**
     * Whether to hide the description of the group.
     */
    public boolean hideOptionDescription;

    /**
     * @return the children
     */
    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    /**
     * @return the groupType
     */
    public GroupType getGroupType() {
        return groupType;
    }

    /**
     * @return the trackingKey
     */
    public String getTrackingKey() {
        return trackingKey;
    }

    /**
     * Always GROUP, regardless of the type field.
     */
    @Override
    public Type getType() {
        return Type.GROUP;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(List<OptionUiDefinition> children) {
        this.children = children;
    }

    /**
     * @param groupType the groupType to set
     */
    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    /**
     * @param trackingKey the trackingKey to set
     */
    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    /**
     * A group is active if at least one of its children is active.
     */
    @Override
    public boolean isActive(RequestParams requestParams) {
        // Children may be any definition type, including nested groups, so the check recurses; an
        // empty group is never active.
        for (OptionUiDefinition child : children) {
            if (child.isActive(requestParams)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the hideOptionDescription
     */
    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }
}
