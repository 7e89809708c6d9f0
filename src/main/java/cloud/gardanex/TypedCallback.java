/*
 * Generic extension of Callback whose type parameter adds no members.
 */
package cloud.gardanex;

public interface TypedCallback<T> extends Callback {
}
