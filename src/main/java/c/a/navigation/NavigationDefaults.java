/*
 * Empty class with no fields or methods.
 */
package c.a.navigation;

public class NavigationDefaults {
}
