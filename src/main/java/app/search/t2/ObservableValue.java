package app.search.t2;

import androidx.lifecycle.LiveData;

/**
 * Holds a copy of every value set, and pushes each copy to the live data.
 */
public class ObservableValue<T extends RequestParams> implements ResultHolder<T> {
    public final i.n.b.b<T, T> copy;
    public T currentValue;
    public final g.o.s<T> liveData;

    public ObservableValue(T initialValue, i.n.b.b<? super T, ? extends T> copy) {
        // A null argument throws through the helper call, so the throw null line is not reached.
        if (initialValue == null) {
            i.n.c.h_2.a("initialValue");
            throw null;
        } else if (copy != null) {
            this.copy = (i.n.b.b) copy;
            this.liveData = new g.o.s<>();
            // The copy function runs first, so neither the live data nor currentValue ever shares
            // the caller's object.
            this.currentValue = (T) this.copy.a(initialValue);
            this.liveData.a(this.currentValue);
        } else {
            i.n.c.h_2.a("copy");
            throw null;
        }
    }

    @Override
    public final void applyResult(T requestParams) {
        if (requestParams != null) {
            // The copy is stored before it is sent to the live data, so getResult already returns
            // the new value.
            this.currentValue = (T) this.copy.a(requestParams);
            this.liveData.a(this.currentValue);
            return;
        }
        i.n.c.h_2.a("requestParams");
        throw null;
    }

    @Override
    public LiveData<T> getLiveData() {
        return this.liveData;
    }

    @Override
    public final T getResult() {
        return this.currentValue;
    }
}
