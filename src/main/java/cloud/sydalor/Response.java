/*
 * Abstract base holding one public integer code, set by the constructor.
 */
package cloud.sydalor;

public abstract class Response {

    public int code;

    public Response(int code) {
        this.code = code;
    }

}
