/*
 * Response carrying a ValidType and text. Both constructors set the inherited code to 0, and
 * getCode derives a code from the type's ordinal instead.
 */
package cloud.sydalor;

import de.talnolor.cloud.model.ValidType;

public class TypedResponse extends Response {

    public ValidType validType;
    public String text;

    public TypedResponse(ValidType validType, String text) {
        super(0);
        this.validType = validType;
        this.text = text;
    }

    /**
     * Example: ordinal 2 yields 305, while a null type or an ordinal beyond 4 yields 201.
     */
    public int getCode() {
        if (validType == null) return 201;
        switch (validType.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 101;
            case 2:
                return 305;
            case 3:
                return 400;
            case 4:
                return 606;
        }
        return 201;
    }

    public TypedResponse(ValidType validType, String text, int code) {
        super(0);
        this.validType = validType;
        this.text = text;
    }

}
