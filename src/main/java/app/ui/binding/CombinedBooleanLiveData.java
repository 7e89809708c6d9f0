/*
 * Combines several Boolean LiveData sources into one value that is true only while the last value
 * seen from each source is true.
 */
package app.ui.binding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Is {@code true} only while every source currently holds {@code true}.
 */
public class CombinedBooleanLiveData extends MediatorLiveData<Boolean>
{

    /**
     * Holds the last seen value per source, indexed like the constructor arguments; it starts all
     * false, so a source that has not emitted yet keeps the result false.
     */
    public boolean[] values;

    @SafeVarargs
    public CombinedBooleanLiveData(LiveData<Boolean>... sources)
    {
        values = new boolean[sources.length];
        for (int i = 0; i < sources.length; i++)
        {
            addSource(sources[i], new IndexObserver(i));
        }
    }

    public class IndexObserver implements Observer<Boolean>
    {

        public int index;

        private IndexObserver(int index)
        {
            this.index = index;
        }

        @Override
        public void onChanged(Boolean value)
        {
            // Null counts as false; e.g. with two sources, the first emitting true gives [true,
            // false] and a result of false, then the second emitting true gives true.
            values[index] = value != null && value;
            for (boolean v : values)
            {
                if (!v)
                {
                    setValue(false);
                    return;
                }
            }
            setValue(true);
        }
    }
}
