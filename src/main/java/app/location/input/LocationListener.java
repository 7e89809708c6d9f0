package app.location.input;

/*
 * Listener receiving selected locations
 */
public interface LocationListener extends LocationCallback
{
}
