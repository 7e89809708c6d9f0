package app.navigation.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Transfer;
import app.push.Trip;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * This creates the list of navigation cards to be displayed
 * during navigation, based on the connection and navigation progress data.
 * To build the card list, call {@link #NavigationCardList(Context, Connection, LiveData)}.
 */
public final class NavigationCardList {

    public final Context context;
    public final Connection connection;
    public final LiveData<NavigationProgress> progress;

    /**
     * The cards to be displayed during the navigation.
     * It always starts with a StartNavigationCard, followed by a JourneySectionCard
     * for every trip section and a NavigationSectionCard for the transfer sections.
     */
    public final List<BaseNavigationCard> cards;

    /**
     * Creates a new list of navigation cards to display information based on the provided connection.
     *
     * @param context Application context used to resolve resources and data services.
     * @param connection Connection the navigation action is working on.
     * @param navigationProgress LiveData instance that provides whether the user has started moving,
     *                           which section the user is currently on and at which stop.
     */
    public NavigationCardList (@NonNull Context context, @NonNull Connection connection,
                               @NonNull LiveData<NavigationProgress> navigationProgress) {
        this.context = context;
        this.connection = connection;
        this.progress = navigationProgress;

        List<BaseNavigationCard> list = new ArrayList<>();
        // The start card always comes first, even for a connection with no sections.
        list.add(new StartNavigationCard(this.context, this.connection, this.progress));

        // Trip and Transfer are the only section types that produce cards; any other section is
        // skipped silently.
        for (int i = 0, trainCount = connection.getTrainCount(); i < trainCount; i++) {
            ConnectionSection section = connection.getSection(i);
            if (section instanceof Trip) {
                list.add(new JourneySectionCard(this.context, this.connection, i, this.progress));
            } else if (section instanceof Transfer) {
                Transfer transfer = (Transfer) section;
                // A check-in directly followed by another transfer, or a check-out directly
                // preceded by one, gets no card of its own, so adjacent transfer cards are not
                // split by it. Index checks keep i+1 and i-1 inside the section range.
                if ((transfer.getType() == TalnolorDataTypes.IVGisType.CHECKIN && i < connection.getTrainCount() -1 && connection.getSection(i+1) instanceof Transfer)
                || (transfer.getType() == TalnolorDataTypes.IVGisType.CHECKOUT && i > 0 && connection.getSection(i-1) instanceof Transfer)) {
                    // Checkin or checkout before or after another transfer
                    continue;
                }
                list.add(new NavigationSectionCard(this.context, this.connection, i, this.progress));
            }
        }

        // Assigned once at the end so the field is final and only ever holds the complete list.
        cards = list;
    }
}
