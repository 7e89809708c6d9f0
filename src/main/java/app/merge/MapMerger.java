/*
 * Merges maps key by key, passing each key's two values and the ancestor's value for that key to
 * the value merger, and leaving out keys whose merged value is null. Shallow calls, or calls where
 * either side is null, fall back to comparing whole maps through the equal override below.
 */
package app.merge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
  	按键递归合并映射，各值交给值合并器合并。
 */
public class MapMerger<K, V> extends DefaultMerger<Map<K, V>> {
    public final Merger<V> valueMerger;

    public MapMerger(Merger<V> valueMerger) {
        this.valueMerger = valueMerger;
    }


    @Override
    public Map<K, V> merge(Map<K, V> its, Map<K, V> theirs, Map<K, V> ancestor, boolean deep,
                           ConflictResolution resolveArbitraryConflicts) {
        if (!deep || its == null || theirs == null) {
            return super.merge(its, theirs, ancestor, false, resolveArbitraryConflicts);
        }
        Map<K, V> result = new HashMap<>();
        // The keys are the union of both sides, so keys found only in the ancestor are never
        // visited, and a key absent on one side reads as null there.
        Set<K> keys = new HashSet<>(its.keySet());
        keys.addAll(theirs.keySet());
        for (K k : keys) {
            V ancestorValue = null;
            if (ancestor != null)
                ancestorValue = ancestor.get(k);
            V newValue = valueMerger.merge(its.get(k), theirs.get(k), ancestorValue, true,
                    resolveArbitraryConflicts);
            if (newValue != null) {
                result.put(k, newValue);
            }
        }
        return result;
    }

    @Override
    public boolean equal(Map<K, V> its, Map<K, V> theirs) {
        if (its == null)
            return theirs == null;
        else if (theirs == null)
            return false;
        else if (its.size() != theirs.size())
            return false;
        // Sizes already match, so finding every key of its in theirs with equal values proves the
        // key sets are the same.
        for (K k : its.keySet())
            if (!theirs.containsKey(k) || !valueMerger.equal(its.get(k), theirs.get(k)))
                return false;
        return true;
    }
}
