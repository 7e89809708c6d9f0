/*
 * Immutable pair of two strings, a key and a value.
 */
package app.push.abo;

public class StringPair {
   public final String key;
   public final String value;

   public StringPair(String k, String v) {
       key = k;
       value = v;
   }
}
