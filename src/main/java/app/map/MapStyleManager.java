package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.base.AppConfig;
import app.map.api.MapController;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Reads the configured map style and builds map components.
 */
public class MapStyleManager {

    /**
     * Configured map style.
     */
    public MapProvider style;

    /**
     * Singleton instance reference.
     */
    public static MapStyleManager instance;

    /**
     * Reads the configured map style; an unknown style is logged and left unset.
     */
    @SuppressLint("DefaultLocale")
    public MapStyleManager() {
        // Any failure, including an unknown style, is only logged, and style then stays null, so
        // callers must handle an unset style.
        try {
            // The default is GOOGLE; the name is upper-cased with Locale.ROOT, so "osm" matches
            // OSM regardless of the device locale.
            String mapStyle = AppConfig.instance.getString("MAP_STYLE", "GOOGLE").toUpperCase(Locale.ROOT);
            MapProvider style = MapProvider.BY_NAME.get(mapStyle);
            if (style == null) {
                throw new IllegalArgumentException(mapStyle);
            }
            this.style = style;
        } catch (Exception e) {
            Log.w("MAPS", "Error in MapStyle: " + e.getMessage());
        }
    }

    /**
     * Creates a map component of the given class by reflection.
     *
     * @param clazz name of the map component class.
     * @param context context passed to the component.
     * @return a map component implementing the MapController interface.
     */
    public final MapController createComponent(String clazz, Context context,
                                               app.map.layer.MapProvider layerProvider) {
        // The class must declare a (Context, MapProvider) constructor and implement
        // MapController; otherwise the failure becomes a RuntimeException, or a ClassCastException
        // on the cast.
        try {
            Class<?> c = Class.forName(clazz);
            Constructor<?> ctor = c.getDeclaredConstructor(Context.class, app.map.layer.MapProvider.class);
            return (MapController) ctor.newInstance(context, layerProvider);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException("Could not create MapComponent!", e);
        }
    }
}
