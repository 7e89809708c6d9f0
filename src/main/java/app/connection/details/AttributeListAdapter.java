package app.connection.details;

import android.content.Context;

import app.format.UiHelpers;
import app.push.Holder;
import app.push.TripDetails;
import app.push.TripInfo;
import app.journey.data.TaggedItemList;

import shared.text.builder.support.ItemHelper;

import java.util.List;

/**
 * Attribute list that appends the route segment text and the service days text to each attribute
 * text.
 */
public class AttributeListAdapter extends SimpleAttributeListAdapter {

    public TripDetails query;
    public List<Holder<TripInfo>> filterAttributes;

    public AttributeListAdapter(Context context, TripDetails query, List<Holder<TripInfo>> filterAttributes) {
        super(context, new TaggedItemList<>(), filterAttributes);
        this.filterAttributes = filterAttributes;
        setQuery(query);
    }

    /**
     * A null query keeps the old items and only clears the stored query; otherwise items are
     * rebuilt from the query's attributes, keeping only those in filterAttributes unless that list
     * is null.
     */
    public void setQuery(TripDetails query) {
        this.query = query;
        if (query == null) {
            return;
        }

        items.clear();
        for (int i = 0; i < query.getAttributes().size(); i++) {
            if (this.filterAttributes == null
                    || this.filterAttributes.contains(query.getAttributes().get(i))) {
                items.add(query.getAttributes().get(i));
            }
        }

    }

    /**
     * Leaves query null and items empty until setQuery is called with a non-null query.
     */
    public AttributeListAdapter(Context context, List<Holder<TripInfo>> filterAttributes) {
        super(context, new TaggedItemList<>(), filterAttributes);
        this.filterAttributes = filterAttributes;
    }

    @Override
    public String getAttributeText(int position) {
        Holder<TripInfo> tripInfo = items.get(position);
        StringBuilder sb = new StringBuilder().append(super.getAttributeText(position));

        String altRouteText = UiHelpers.formatRouteSegment(context, tripInfo.getStatus(), query);

        String platform = "";
        // Status, service period and its description may each be null; any of them missing gives
        // an empty text.
        if (tripInfo.getStatus() != null && tripInfo.getStatus().getTrack() != null) {
            platform = tripInfo.getStatus().getTrack().getEndText();
            if (platform == null) {
                platform = "";
            }
        }

        // appended as " (route; days)" when at least one part is present
        String appendix = "";
        // Example: route "A-B" and days "Mo-Fr" give " (A-B; Mo-Fr)"; only days give " (Mo-Fr)";
        // neither adds nothing.
        if (!altRouteText.isEmpty() || !platform.isEmpty()) {
            StringBuilder appendixBuilder = ItemHelper.joinToBuilder(" (", altRouteText);

            // The separator only goes in when both parts are non-empty, so a single part never
            // gets a dangling "; ".
            if (!altRouteText.isEmpty() && !platform.isEmpty()) {
                appendixBuilder.append("; ");
            }

            appendix = ItemHelper.appendAndBuild(appendixBuilder, platform, ")");

        }

        sb.append(appendix);
        return sb.toString();
    }
}
