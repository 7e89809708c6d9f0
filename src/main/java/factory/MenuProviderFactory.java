/*
 * Creates the NavigationMenuProvider by reflection. The provider class name and three resource ids
 * are read from the XmlBasedMenuFactory that this object must be, and the named class's
 * three-argument constructor is called with them. Any failure to find or run the class or
 * constructor is rethrown as a RuntimeException.
 */
package factory;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import java.lang.reflect.Constructor;

public abstract class MenuProviderFactory {

    public final Context context;

    public MenuProviderFactory(Context context) {
        this.context = context;
    }

    public NavigationMenuProvider createNavigationMenuProvider() {
        // Any subclass other than XmlBasedMenuFactory fails this cast with ClassCastException,
        // which is thrown before the try block.
        XmlBasedMenuFactory factory = (XmlBasedMenuFactory) this;
        String menuProviderClass = factory.menuProviderClass;
        Object[] constructorArguments = new Object[3];
        constructorArguments[0] = factory.tagsResId;
        constructorArguments[1] = factory.titlesResId;
        constructorArguments[2] = factory.iconsResId;
        Object provider;
        try {
            Class<?> providerClass = Class.forName(menuProviderClass);
            // The constructor is looked up by the runtime types of the arguments.
            Class<?>[] constructorTypes = new Class[3];
            for (int i = 0; i < 3; i++) {
                // getClass gives each argument's runtime class, boxed for primitives, so the
                // constructor must declare exactly those types. A null argument throws here and is
                // wrapped below.
                constructorTypes[i] = constructorArguments[i].getClass();
            }
            Constructor<?> constructor = providerClass.getDeclaredConstructor(constructorTypes);
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // newInstance call them.
            constructor.setAccessible(true);
            provider = constructor.newInstance(constructorArguments);
        } catch (Exception e) {
            throw new RuntimeException("Could not create NavigationMenuProvider!", e);
        }
        return (NavigationMenuProvider) provider;
    }
}
