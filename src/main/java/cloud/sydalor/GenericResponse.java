/*
 * Response that pairs its code with a payload of type T.
 */
package cloud.sydalor;

public class GenericResponse<T> extends Response {

    public T value;

    public GenericResponse(int code, T value) {
        super(code);
        this.value = value;
    }

}
