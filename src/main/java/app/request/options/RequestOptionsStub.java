package app.request.options;

/** Marker type taken by the {@link RequestOptionsDeserializer} constructor.
 *
 */
public class RequestOptionsStub
{
}
