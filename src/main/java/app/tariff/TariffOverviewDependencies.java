package app.tariff;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.push.Connection;
import app.connection.request.JourneyRequest;

/**
 * Holds what a tariff click needs; the overview adapter casts its listener to this type and reads
 * these fields.
 */
public class TariffOverviewDependencies implements TariffOverviewAdapter.TariffSelectionListener {
    public ScreenHost connection;
    public NavigationStack context;
    public Connection tariff;
    public JourneyRequest tariffInfo;

    public TariffOverviewDependencies(ScreenHost connection, NavigationStack context, Connection tariff, JourneyRequest tariffInfo) {
        this.connection = connection;
        this.context = context;
        this.tariff = tariff;
        this.tariffInfo = tariffInfo;
    }
}
