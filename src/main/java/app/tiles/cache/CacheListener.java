package app.tiles.cache;

// marker interface for tile caches
public interface CacheListener {
}
