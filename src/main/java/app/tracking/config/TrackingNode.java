/*
 * Mutable node of the parsed tracking XML, holding the tag name, every attribute, the child nodes
 * and an optional parent link that TrackingParser fills from the "parent" attribute.
 */
package app.tracking.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingNode {

    /**
     * Null until TrackingParser resolves it; it need not be the element that contains this node in
     * the XML.
     */
    public TrackingNode parent;

    public String name;
    public Map<String, String> attributes;
    public List<TrackingNode> children;

    public TrackingNode(String name) {
        this.name = name;
        this.attributes = new HashMap<>();
        this.children = new ArrayList<>();
    }
}
