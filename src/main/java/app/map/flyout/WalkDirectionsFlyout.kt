/*
 * Builds a map flyout for one walking section: a header with product icon, destination, travel
 * info and an optional follow-mode toggle, plus an expanded list of walk steps. While attached to
 * a lifecycle it listens to map events, zooms the map to the section bounds and re-adds route data
 * that an earlier close took off the map. Overlay clicks compare the clicked item's points with
 * those bounds using a zoom-dependent tolerance, and fade the recenter button in or out. Closing
 * unregisters the listener, hides the button, stops following and, unless keepMapData is set,
 * removes the route data.
 */
package app.map.flyout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.base.BaseConfig
import app.format.UiHelpers
import app.map.api.MapOptions
import app.map.layer.MapOverlay
import app.map.layers.model.LayerItem
import app.map.listener.MapEventAdapter
import app.map.listener.MapEventListener
import app.push.MasterConnection
import app.push.Transfer
import app.util.ProductResourceProvider
import app.util.ViewUtils
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.screen.BasicMapScreen
import de.talnolor.maps.utils.FollowCurrentPositionHandler
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView
import kotlin.math.abs
import kotlin.math.max

/**
 * Flyout showing the walking directions of a connection section.
 *
 * The header shows the destination and the travel info, the expanded view lists the walk directions.
 *
 * A recenter button over the map appears when the visible map area no longer fits the original route bounds.
 */
@SuppressLint("InflateParams")
class WalkDirectionsFlyout(
    context: Context,
    ivConSection: Transfer,
    @JvmField val mapScreen: BasicMapScreen,
    private val routeMapData: MapOverlay?,
    private val keepMapData: Boolean,
) : MapFlyout(context) {

    /**
     * Computed on first access and then cached, so it uses whatever header height is measured at
     * that moment. The last argument is twice the header height as a fraction of the map
     * container; for example, a 150 px header over a 1500 px container gives 300 / 1500 = 0.2.
     */
    private val originalBounds by lazy {
        val height = 2 * header.measuredHeight
        // Falls back to the display height when the map screen has no view or no container with
        // that id.
        val containerHeight = mapScreen.view?.findViewById<View?>(R.id.frag_map_container)?.measuredHeight ?: context.resources.displayMetrics.heightPixels
        UiHelpers.getPointsForZoomInMap(
            ivConSection, 0F, 0F, 0F,
            height.toFloat() / containerHeight.toFloat()
        )
    }

    /**
     * Handles following the current position on the map
     */
    @JvmField val followHandler = FollowCurrentPositionHandler(
        mapScreen,
        context,
        routeMapData,
        { WalkDirectionsFlyout.zoomToOriginalBounds(this) },
    ) { active ->
        header.findViewById<View>(R.id.toggle_header_walk_directions_follow_mode)?.let { icon ->
            icon.isSelected = active
        }
    }

    /**
     * Fixed traits of this flyout: list type, no bottom view, no fragment, always reports items
     * and cannot be collapsed.
     */
    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LIST

    fun getHeader3(): View = header

    override fun getBottomView(): View? = null

    override fun hasItems(): Boolean {
        return true
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun isCollapsible(): Boolean {
        return false
    }


    /**
     * Boolean, if the mapEventListener is attached. Prevents duplicate registration
     */
    private var attached = false

    /**
     * Boolean, if the current instance has the routeMapData item removed temporarily
     */
    private var pendingDataRemoval = false

    override fun observeLifecycle(owner: LifecycleOwner) {
        if (!attached) {
            mapScreen.mapEvents.addListener(mapEventListener)
            attached = true
            // Posted to the header's queue rather than run inline, so that originalBounds is first
            // read after this call returns.
            header.post { zoomToOriginalBounds(this) }

            // Route data removed by an earlier onClosed is put back when the flyout is attached
            // again.
            if (pendingDataRemoval) {
                routeMapData?.let { mapScreen.mapComponent.addMapData(it) }
            }
        }
    }

    override fun onClosed(userAction: Boolean) {
        super.onClosed(userAction)
        recenterButton?.visibility = View.GONE
        // The attached flag makes the unregistering and data removal run once per attach, so a
        // second close skips them.
        if (attached) {
            mapScreen.removeMapEventListener(mapEventListener)
            attached = false

            // The route data is removed and marked for re-adding unless keepMapData is set.
            if (!keepMapData) {
                routeMapData?.let {
                    mapScreen.removeMapData(it)
                    pendingDataRemoval = true
                }
            }
        }

        // Follow mode is stopped on every close, whether or not the listener was attached.
        followHandler.stopFollowing()
    }

    /**
     * Both header accessors return the same lazily inflated header view.
     */
    override fun getHeader2(): View {
        return getHeader3()
    }

    /**
     * A new button is inflated on each call and replaces the field, so the overlay-click listener
     * only animates the latest one.
     */
    override fun getOverlayViews(root: RelativeLayout): Iterable<View?>? {
        // Adds the recenter button over the map view
        recenterButton = LayoutInflater
            .from(context)
            .inflate(de.talnolor.android.R.layout.haf_flyout_walk_directions_recenter_button, root, false) as Button

        // The bounds are set by hand because setCompoundDrawablesRelative, unlike its
        // WithIntrinsicBounds variant, draws with the drawable's existing bounds.
        val walkIcon = recenterButton!!.context.getDrawable(de.talnolor.android.R.drawable.haf_prod_walk)?.apply {
            val size = recenterButton!!.context.resources.getDimensionPixelSize(de.talnolor.style.R.dimen.haf_super)
            bounds = Rect(0, 0, size, size)
        }
        recenterButton!!.setCompoundDrawablesRelative(walkIcon, null, null, null)

        // Follow mode is ended before the map is fitted to the route bounds again.
        recenterButton!!.setOnClickListener {
            Webbug.trackEvent("map-quickwalk-fullroute-pressed")
            followHandler.stopFollowing()
            WalkDirectionsFlyout.zoomToOriginalBounds(this)
        }
        return listOf(recenterButton)
    }

    // button to re-center the map on the original route bounds
    @JvmField var recenterButton: Button? = null

    private val mapEventListener: MapEventListener = object : MapEventAdapter() {

        override fun onOverlayClick(event: LayerItem) {
            /// Shows/hides the recenter button based on if the current visible section differs from the original transfer
            /// path section
            val otherPoints = event.points
            val ownPoints = originalBounds
            // Converts a 50×50 px offset from the top-left corner into geo units, so the tolerance
            // scales with zoom: if 50 px spans 400 E6 units of latitude and 250 of longitude, the
            // tolerance is max(400, 250) + 300 = 700.
            val originPoint = mapScreen.pixelToGeoPoint(Point(0, 0))
            val offsetPoint = mapScreen.pixelToGeoPoint(Point(50, 50))
            val tolerance = max(
                abs(offsetPoint.latitudeE6 - originPoint.latitudeE6),
                abs(offsetPoint.longitudeE6 - originPoint.longitudeE6)
            ) + 300

            // Because && binds tighter than ||, the button hides if either (a) the north and south
            // edges match within tolerance and the own east–west extent lies strictly inside the
            // item's, or (b) the east and west edges match and the own north–south extent lies
            // strictly inside. Example with tolerance 700: own latitudes 1000–2000 and item
            // latitudes 1100–2050 match, and own longitudes 500–900 inside item 400–1000 satisfy
            // (a), so show is false. event.points must be non-empty whenever ownPoints is, or the
            // !! calls throw.
            val show = ownPoints !== otherPoints && !ownPoints.isEmpty() && !(abs(ownPoints.maxByOrNull { it.getLatitudeE6() }!!.getLatitudeE6() - otherPoints.maxByOrNull { it.getLatitudeE6() }!!.getLatitudeE6()) < tolerance && abs(ownPoints.minByOrNull { it.getLatitudeE6() }!!.getLatitudeE6() - otherPoints.minByOrNull { it.getLatitudeE6() }!!.getLatitudeE6()) < tolerance && (ownPoints.maxByOrNull { it.getLongitudeE6() }!!.getLongitudeE6() < otherPoints.maxByOrNull { it.getLongitudeE6() }!!.getLongitudeE6() && ownPoints.minByOrNull { it.getLongitudeE6() }!!.getLongitudeE6() > otherPoints.minByOrNull { it.getLongitudeE6() }!!.getLongitudeE6()) || abs(ownPoints.maxByOrNull { it.getLongitudeE6() }!!.getLongitudeE6() - otherPoints.maxByOrNull { it.getLongitudeE6() }!!.getLongitudeE6()) < tolerance && abs(ownPoints.minByOrNull { it.getLongitudeE6() }!!.getLongitudeE6() - otherPoints.minByOrNull { it.getLongitudeE6() }!!.getLongitudeE6()) < tolerance && (ownPoints.maxByOrNull { it.getLatitudeE6() }!!.getLatitudeE6() < otherPoints.maxByOrNull { it.getLatitudeE6() }!!.getLatitudeE6() && ownPoints.minByOrNull { it.getLatitudeE6() }!!.getLatitudeE6() > otherPoints.minByOrNull { it.getLatitudeE6() }!!.getLatitudeE6()))

            // Fades toward full or zero opacity; the show flag is passed on to
            // AnimationVisibilityListener.
            recenterButton?.animate()
                ?.alpha(if (show) 1F else 0F)
                ?.setListener(AnimationVisibilityListener(this@WalkDirectionsFlyout, show))
                ?.start()
        }
    }

    /**
     * Inflated once with no parent, which is why InflateParams is suppressed on the class.
     */
    private val header: View by lazy {
        LayoutInflater.from(context)
            .inflate(de.talnolor.android.R.layout.haf_flyout_walk_directions_header, null).apply headerView@{
                findViewById<ImageView?>(R.id.image_product_icon)?.setImageResource(
                    ProductResourceProvider(context, ivConSection).iconResId
                )
                findViewById<TextView>(R.id.text_line_name)?.let {
                    // A missing arrival stop yields a null name, which is passed as-is into the
                    // destination string.
                    val endStation = ivConSection.arrivalStop?.location?.name
                    it.text = context.getString(R.string.haf_quick_walk_destination, endStation)
                }
                findViewById<ConnectionTravelInfoView>(R.id.connection_travel_infos)?.apply {
                    setConnection(MasterConnection(ivConSection))
                    setPrice(null, false)
                }
                // Follow mode needs an accelerometer, a magnetic field sensor and the
                // QUICK_WALK_FOLLOW_MODE_ENABLED setting, which defaults to true. If no
                // SensorManager is returned, this block is skipped and the toggle is left as
                // inflated.
                var followActive = false
                (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let { sensorManager ->
                    followActive = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                            && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
                            && BaseConfig.instance.settings.getBoolean("QUICK_WALK_FOLLOW_MODE_ENABLED", true)
                    // The flag and View.GONE go to ViewUtils.setVisibilityOr, and the click
                    // listener is attached only when the flag is true.
                    findViewById<View>(R.id.toggle_header_walk_directions_follow_mode)?.apply {
                        ViewUtils.setVisibilityOr(this, followActive, View.GONE)
                        if (followActive) setOnClickListener(
                            QuickWalkFollowListener(
                                followActive,
                                QuickWalkController(this@WalkDirectionsFlyout),
                                this@headerView
                            )
                        )
                    }
                }
            }
    }


    /**
     * Inflated once, and its list is wired to this flyout's ivConSection for both the adapter and
     * item clicks.
     */
    private val expandedView: View by lazy {
        LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_flyout_walk_directions_content, null).apply {
            findViewById<CustomListView?>(R.id.list_walk_directions)?.let { listWalkDirections ->
                listWalkDirections.adapter = WalkSectionAdapter(ivConSection, context)
                listWalkDirections.setOnItemClickListener(QuickWalkItemListener(listWalkDirections, QuickWalkState(this@WalkDirectionsFlyout, ivConSection)))
            }
        }
    }

    override fun getExpandedView2(): View = expandedView

    companion object {

        /**
         * Updates the MapViews bounds to fit the initial transfer path section
         */
        fun zoomToOriginalBounds(self: WalkDirectionsFlyout) {
            // The copy gives MapOptions its own array, so later changes to it cannot alter the
            // cached originalBounds.
            val options = MapOptions()
            options.setRotationEnabled(true)
            options.markerColor = 50
            options.boundingPoints = self.originalBounds.copyOf()
            self.mapScreen.applyMapUpdate(options)
        }
    }
}
