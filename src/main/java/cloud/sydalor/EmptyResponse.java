/*
 * Response subtype that carries only the code passed to its constructor.
 */
package cloud.sydalor;

public class EmptyResponse extends Response {

    public EmptyResponse(int code) {
        super(code);
    }

}
