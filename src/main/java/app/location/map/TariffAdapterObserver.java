/*
 * Installs each TariffAdapter published by tariffState.stations into the tariff RecyclerView; a
 * null value sets a null adapter, which empties the list.
 */
package app.location.map;

import androidx.recyclerview.widget.RecyclerView;

import app.tariff.TariffAdapter;

import androidx.lifecycle.Observer;

public class TariffAdapterObserver implements Observer {
    public final LocationInfoFragment fragment;
    public final RecyclerView recyclerView;

    public TariffAdapterObserver(LocationInfoFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged(Object value) {
        TariffAdapter adapter = (TariffAdapter) value;
        recyclerView.setAdapter(adapter);
    }
}
