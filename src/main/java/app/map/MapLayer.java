/*
 * Map layer contract: builds a URL for each zoom, x and y, exposes display settings such as zoom
 * range, opacity and order, and attaches to a layout container.
 */
package app.map;

import android.widget.RelativeLayout;

import java.net.URL;

public interface MapLayer {
    String getBaseUrl();
    
    URL buildUrl(int zoom, int x, int y);

    boolean isVisible();
    
    int getMinZoom();
    
    int getMaxZoom();
    
    float getOpacity();
    
    int getColor();
    
    int getOrder();
    
    String getTitle();
    
    void setEnabled(boolean enabled);
    
    void attachTo(RelativeLayout container);
    
    void detachFrom(RelativeLayout container);
}
