/*
 * Declares an empty public class with no fields or methods.
 */
package app.talnolor.parse;

public class ParserHelper {
}
