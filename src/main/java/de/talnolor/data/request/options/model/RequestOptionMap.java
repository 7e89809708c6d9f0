package de.talnolor.data.request.options.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Request options keyed by option key.
 */
public class RequestOptionMap extends HashMap<String, RequestOption> {

    /**
     * Lazily built cache; it is not rebuilt when the map changes, so call optimize before the
     * first read.
     */
    public Set<String> constrainedOptions;

    public Set<String> defaultOptionsToPersist;

    /**
     * Checks if option constraints reference valid options and if so, actually have values. Otherwise, those
     * constraints will be removed.
     */
    private void removeDanglingConstraints() {
        Collection<RequestOption> options = values();

        for (RequestOption option : options) {
            RequestOptionConstraint constraint = option.getConstraint();
            // Drops a constraint whose value is null or whose referenced option key is not in this
            // map.
            if (constraint != null && (constraint.getValue() == null || !containsKey(constraint.getOption()))) {
                option.setConstraint(null);
            }
        }
    }

    /**
     * Removes all disabled request options from this map.
     */
    private void removeDisabledOptions() {
        // Removal must go through the iterator; removing from the map while looping would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, RequestOption>> iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            RequestOption option = iterator.next().getValue();
            if (!option.isEnabled()) {
                iterator.remove();
            }
        }
    }

    /**
     * @return the keys of all request options that have constraints.
     */
    public Set<String> getConstrainedOptions() {
        // Computed once from the current entries and then cached.
        if (constrainedOptions == null) {
            constrainedOptions = new HashSet<>();
            Collection<RequestOption> options = values();
            for (RequestOption option : options) {
                if (option.getConstraint() != null) {
                    constrainedOptions.add(option.getKey());
                }
            }
        }
        return constrainedOptions;
    }

    /**
     * @return the keys of all options with default values that have to be persisted.
     */
    public Set<String> getPersistDefaultOptions() {
        if (defaultOptionsToPersist == null) {
            defaultOptionsToPersist = new HashSet<>();
            Collection<RequestOption> options = values();
            for (RequestOption option : options) {
                // Both the persist flag and a non-null default are required.
                if (option.isPersistDefault() && option.getDefaultValue() != null) {
                    defaultOptionsToPersist.add(option.getKey());
                }
            }
        }
        return defaultOptionsToPersist;
    }

    /**
     * Optimizes the option map.
     * <p>
     * Currently, this map removes all disabled options and cleans up obsolete constraints.
     */
    public void optimize() {
        // Order matters: disabled options are removed first so constraints pointing to them are
        // also cleared in the next step.
        removeDisabledOptions();
        // now after we removed disabled options, check the constraints
        removeDanglingConstraints();
    }

}
