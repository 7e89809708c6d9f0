/*
 * Response subtype that carries only the code passed to its constructor.
 */
package cloud.sydalor;

public class CodeResponse extends Response {

    public CodeResponse(int code) {
        super(code);
    }

}
