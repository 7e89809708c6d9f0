/*
 * Builds the rows of the details list from the connection's sections, linking each new row to the
 * one before it so that stop rows can borrow line colors. A trip gives a departure stop, a ride
 * and an arrival stop, plus a transfer row when another trip follows. Any other section gives a
 * walk row, preceded by the start row if it comes first and followed by an arrival row if it comes
 * last. For example, sections [walk, trip] give start, walk, departure, ride and arrival.
 */
package app.calrotro.sections;

import android.content.Context;

import androidx.annotation.NonNull;

import app.calrotro.details.ConnectionListItem;
import app.calrotro.details.JourneyStartItem;
import app.calrotro.details.ProductItem;
import app.calrotro.details.StopTimeItem;
import app.calrotro.details.WalkOrTransferItem;
import app.overview.ConnectionTextBuilder;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Stop;
import app.push.Trip;
import app.tracking.api.EventSink;
import app.util.ProductIcon;

import de.talnolor.data.TalnolorDataTypes;

public class JourneySectionBuilder extends SectionBuilder<ConnectionListItem> {
    public final Context appContext;
    public final EventSink formatter;
    public final boolean cancelled;

    public JourneySectionBuilder(
            @NonNull Context context, @NonNull Connection conn) {
        super(context, conn);
        appContext = context;
        // Computed once per connection. It only marks the start row, the first section's departure
        // and the last section's arrival.
        cancelled = conn.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
        formatter = new ConnectionTextBuilder(context);
    }

    @Override
    public void addSectionItems(int sectionIndex) {
        if (getSection(sectionIndex) instanceof Trip) {
            ConnectionSection section = getSection(sectionIndex);
            if (section == null) {
                throw new IllegalStateException("section must not be null");
            }
            ProductIcon productIcon = new ProductIcon(appContext, section,
                    section.getDestination());

            // departure
            boolean highlighted = sectionIndex == 0 && cancelled;
            // Only the very first departure and the very last arrival carry the connection's
            // cancelled state; stops between sections are not highlighted.
            addItem(new StopTimeItem(section, true, highlighted, formatter));

            // ride
            addItem(new ProductItem((Stop) section, productIcon));

            // arrival
            highlighted = sectionIndex == getSectionCount() - 1 && cancelled;
            addItem(new StopTimeItem(section, false, highlighted, formatter));

            // Two rides in a row get a transfer row between them, so two stop rows never touch.
            if (getSection(sectionIndex + 1) instanceof Trip) {
                ProductIcon icon = new ProductIcon(appContext);
                addItem(new WalkOrTransferItem(false, icon));
            }
        } else {
            //noinspection ConstantConditions
            ConnectionSection section = getSection(sectionIndex);
            ProductIcon display = ProductIcon.create(appContext, section);
            if (sectionIndex == 0) {
                addItem(new JourneyStartItem(section, cancelled, formatter));
            }
            addItem(new WalkOrTransferItem(true, display));
            if (sectionIndex == getSectionCount() - 1) {
                boolean highlighted = sectionIndex == getSectionCount() - 1 && cancelled;
                addItem(new StopTimeItem(section, false, highlighted, formatter));
            }
        }
    }

    /**
     * Sets previous and next on both rows before appending; the first row stays without a previous
     * link.
     */
    public final void addItem(ConnectionListItem item) {
        if (items.size() > 0) {
            ConnectionListItem previous = items.get(items.size() - 1);
            if (item.previous != previous) {
                item.previous = previous;
                if (previous.next != item) {
                    previous.next = item;
                    item.linkPrevious(previous);
                }
            }
        }
        items.add(item);
    }
}
