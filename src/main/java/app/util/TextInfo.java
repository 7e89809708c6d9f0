package app.util;

/**
 * A container to store text info about a generic element
 */
public class TextInfo {

    /** A very short label for the element */
    public String shortLabel;
    /** A long label for the element */
    public String longLabel;
    /** A Text describing the element */
    public String name;
    /** A string code for the element */
    public String code;
}
