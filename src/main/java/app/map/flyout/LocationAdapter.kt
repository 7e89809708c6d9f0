/*
 * RecyclerView adapter that shows each location in mLocations as a LocationView bound to a
 * HistoryLocationItem, using currentPosition as the reference point.
 */
package app.map.flyout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.item.BaseLocationItem
import app.location.item.HistoryLocationItem
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView

internal class LocationAdapter(private val context: Context, private val onClick: (Location) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read on every count and bind, so callers must notify the adapter after replacing the list or
     * the position.
     */
    var mLocations: List<Location> = emptyList()
    var currentPosition: GeoPoint? = null

    override fun getItemCount(): Int {
        return mLocations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false)
        return LocationViewHolder(view as LocationView, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as LocationViewHolder
        val location = mLocations[position]
        // The position is captured at each bind, so a change to currentPosition reaches a row only
        // when that row is bound again.
        val refPoint = currentPosition
        vh.mLocationView.setOnClickListener(LocationClickListener(vh, location,  refPoint))

        // Each bind builds a new view model, so a recycled view carries nothing over from its
        // previous location.
        val viewModel: BaseLocationItem = HistoryLocationItem(vh.mLocationView.context, location, true)
        viewModel.referencePoint = refPoint

        vh.mLocationView.setViewModel(viewModel)
    }

    internal class LocationViewHolder(val mLocationView: LocationView, val onClick: (Location) -> Unit) : RecyclerView.ViewHolder(mLocationView)
}
