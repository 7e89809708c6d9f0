/*
 * Holds one shared instance of each placeholder, created once when the class initializes. The
 * placeholders' getters hand out these public static fields, so reassigning a field changes what
 * every later caller receives.
 */
package defaults;

// Shared placeholder instances handed out by the default data objects.
public class Defaults {
    public static DefaultLane entry = new DefaultLane();
    public static DefaultList list = new DefaultList();
    public static DefaultNotice notice = new DefaultNotice();
    public static DefaultPlatform platform = new DefaultPlatform();
    public static DefaultSection part = new DefaultSection();
    public static DefaultSequence sequence = new DefaultSequence();
    public static DefaultStation station = new DefaultStation();
    public static DefaultTariff tariff = new DefaultTariff();
    public static DefaultTicket ticket = new DefaultTicket();
}
