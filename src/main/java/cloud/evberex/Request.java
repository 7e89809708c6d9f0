/*
 * Class with no fields or methods, passed as the subject to Listener.
 */
package cloud.evberex;

public class Request {
}
