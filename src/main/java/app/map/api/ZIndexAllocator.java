package app.map.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Can be used to allocate and free z-indexes. Manages a set of z-indexes that are 0.01 apart.
 * Can be used in map additions like marker- and layer-depth.
 */
public class ZIndexAllocator {
    public final float baseZIndex;
    public Set<Float> usedZIndices = new HashSet<>();

    /**
     * Creates a ZIndexAllocator with a base z-index.
     *
     * @param baseZIndex the z-index from which you want to allocate others.
     */
    public ZIndexAllocator(float baseZIndex) {
        this.baseZIndex = baseZIndex;
    }

    /**
     * Allocates a z-index in relation to the baseZIndex.
     * Avoids already used ones.
     *
     * @param index the delta to the baseZIndex
     * @return a z-index
     */
    public float allocateZIndex(int index) {
        // Starts from the base plus the whole-number delta, then steps by 0.01 at least once, so a
        // fresh allocator with base 1 and index 2 returns about 3.01.
        float zIndex = baseZIndex + index;
        do {
            // Floats are compared exactly in the set, so only a value released with the same float
            // bits frees its slot.
            zIndex += 0.01f;
        } while (usedZIndices.contains(zIndex));
        // The index stays reserved until releaseZIndex is called with the same value.
        usedZIndices.add(zIndex);
        return zIndex;
    }

    /**
     * Frees the usage of a z-index.
     * @param zIndex the z-index you want to free.
     */
    public void releaseZIndex(float zIndex) {
        usedZIndices.remove(zIndex);
    }
}
