/*
 * Reads a tracking XML document from an XmlPullParser into a flat map of TrackingNode objects
 * keyed by tag name and key attribute. It then links each node to the parent named by its "parent"
 * attribute. Parsing runs inside the constructor. Any exception clears the map, so a bad document
 * leaves it empty rather than partly filled. findNode and hasEventKey query that map afterwards.
 */
package app.tracking.config;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrackingParser {

    // Nodes keyed by "<tag name>_<key attribute>"
    public Map<String, TrackingNode> nodes;

    public TrackingParser(XmlPullParser parser) {
        nodes = new HashMap<>();

        try {
            parse(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing after the stack trace means callers never see nodes from a document that
            // failed halfway.
            nodes.clear();
        }
    }

    public final void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        TrackingNode node;
        int event = parser.getEventType();

        // Every start tag except the "tracking" root is parsed as a node; parseNode reads the
        // children itself and stores them too, so nested nodes are also reachable by key.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && !"tracking".equals(parser.getName())) {
                node = parseNode(parser);

                if (node != null) {
                    // A duplicate tag/key pair overwrites the earlier node; for example, <event
                    // key="open"> is stored under "event_open".
                    nodes.put(node.name + "_" + node.attributes.get("key"), node);
                }
            }

            // If parseNode returned null for a keyless element, the parser is still on its start
            // tag, so this next() walks into its children, which are then parsed as top-level
            // nodes.
            event = parser.next();
        }

        for (TrackingNode n : nodes.values()) {
            // Parents are looked up among nodes with the same tag name; for example, an event with
            // parent="base" links to "event_base", or to null if that key is absent.
            final String parentKey = n.attributes.get("parent");

            if (parentKey != null) {
                n.parent = findNode(n.name, parentKey);
            }
        }
    }

    // Returns null when the element has no non-empty "key" attribute or a child could not be parsed
    public final TrackingNode parseNode(XmlPullParser parser) throws IOException, XmlPullParserException {
        TrackingNode node = new TrackingNode(parser.getName());
        boolean hasKey = false;

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);

            // An empty key counts as missing, so key="" makes the element return null.
            if ("key".equals(key) && !TextUtils.isEmpty(value)) {
                hasKey = true;
            }

            node.attributes.put(key, value);
        }

        if (hasKey) {
            // Loops to this element's own end tag; text and other events are skipped. Because a
            // child's parseNode consumes everything up to its own end tag, any END_TAG seen here
            // closes this element.
            int event = parser.next();

            boolean finished = false;
            while (true) {
                if (event == XmlPullParser.END_TAG) {
                    finished = true;
                    break;
                }

                if (event == XmlPullParser.START_TAG) {
                    TrackingNode child = parseNode(parser);

                    if (child != null) {
                        node.children.add(child);
                        // Children are stored in the flat map here, because the loop in parse
                        // never sees elements consumed by this call.
                        nodes.put(child.name + "_" + child.attributes.get("key"), child);
                    } else {
                        // A keyless child aborts the parent: finished stays false, so the parent
                        // returns null, while children already stored remain in the map.
                        break;
                    }
                }
                event = parser.next();
            }

            if (!finished) {
                return null;
            }

            return node;
        }

        return null;
    }

    public final TrackingNode findNode(String name, String key) {
        // Uses the same key format as parse: name, underscore, key attribute.
        return nodes.get(name + "_" + key);
    }

    public final boolean hasEventKey(String lookup) {
        for (String key : nodes.keySet()) {
            // Matches any map key that starts with "event" and contains the lookup anywhere; for
            // example, "open" matches both "event_open" and "event_reopen".
            if (key.startsWith("event") && key.contains(lookup)) {
                return true;
            }
        }

        return false;
    }

}
