/*
 * Shows a summary of one connection's travel figures (duration, eco value, change count, time
 * offset, distance, altitudes and price) in a wrapping flexbox. Construction reads two settings
 * and inflates one of two layouts, and the child views are then found lazily by id. A caller
 * passes a connection to setConnection, which works out once whether every section is a Transfer
 * and then fills each child in updateViews. In the plain layout one text line carries a combined
 * summary, while the illustrated layout shows the figures in separate views. setPrice and
 * setFixLinesCount work on their own, outside that path.
 */
package de.talnolor.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.base.AppConfig
import app.connection.details.ProviderHolder
import app.format.UiHelpers
import app.push.Connection
import app.push.Transfer
import app.util.TextLength
import app.util.ViewUtils
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.android.R

/**
 * Display the following infos to each connection:
 * duration, eco, changes, price, walking time, optional: walking distance and altitudes
 */
class ConnectionTravelInfoView : FlexboxLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Null until setConnection is called; while it is null, updateViews leaves every child as it
     * was.
     */
    private var connection: Connection? = null


    /**
     * Both settings are read once, when the view is built, so changing them later does not affect
     * views that already exist.
     */
    private val illustrateConnection = AppConfig.instance.settings.getBoolean("ILLUSTRATE_CONNECTION_TRAVEL_INFOS", false)
    private val timeWithoutHoursMinutes = AppConfig.instance.settings.getBoolean("TRAVEL_INFOS_TIME_NO_HOURS_MINUTES", false)
    private val showInfos = true


    /**
     * Each lookup runs findViewById on first access, which is after inflation in init, and the
     * result is then cached. A view is null when the inflated layout variant has no child with
     * that id, and every use below skips it through ?.
     */
    private val textTravelInfos: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_travel_infos))

    private val textDuration: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_duration))
    private val textEco: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_eco))

    private val textChanges: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_changes))

    private val textTimeWork: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_time_work))

    private val textPrice: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_price))

    private val textDistance: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_distance))
    val textPositiveAltitude: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_positive_altitude))
    val textNegativeAltitude: TextView? by lazy(ChildTextViewLookup(R.id.text_connection_negative_altitude))

    private val messageIconListView : CustomListView? by lazy(MessageListLookup())

    /**
     * True when the connection is null or all of its sections are Transfers; an empty range also
     * counts as all Transfers. It chooses between showing changes and showing distance.
     */
    private var onlyWalkSections = true


    /**
     * Property initializers run in declaration order before this block, so illustrateConnection is
     * already set when the layout is chosen. Moving this block above those fields would read it as
     * false.
     */
    init {
        inflateLayout()
    }

    /**
     * Shows the given price text, hidden if there is no price or [hidePrice] is set.
     */
    fun setPrice(price: String?, hidePrice: Boolean) {
        // updateViews never writes textPrice, so a price set here stays in place when the
        // connection changes.
        textPrice?.apply {
            text = price
            ViewUtils.setVisibilityOr(this, price != null && !hidePrice, View.GONE)
        }
    }

    private fun inflateLayout() {
        inflate(context, if (illustrateConnection) R.layout.haf_view_connection_travel_infos_illustrated else R.layout.haf_view_connection_travel_infos, this)
        flexWrap = FlexWrap.WRAP
        if (illustrateConnection) {
            // The Int overload of the focusable setter only exists from API 26, so older devices
            // keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusable = View.NOT_FOCUSABLE
            }
        } else {
            // The plain layout is held to a single flex line unless setFixLinesCount changes it.
            maxLine = 1
        }
    }

    fun updateViews() {
        connection?.let { connection ->
            textTravelInfos?.apply {
                visibility = if (showInfos) View.VISIBLE else View.GONE
                text = with(context) {
                    // Builds "duration, distance" for walk-only connections and "duration, N
                    // changes" otherwise, then appends ", price" only when the price text is
                    // non-empty. For example, 45 minutes, 2 changes and no price gives
                    // "<duration>, 2 changes" with no trailing comma.
                    var string = UiHelpers.formatDurationMinutes(this, connection.duration, if (timeWithoutHoursMinutes) TextLength.SHORT else TextLength.NORMAL) + ", "
                    val distance = connection.distance
                    val walkSectionOnly = (0 until connection.trainCount).all { connection.getSection(it) is Transfer }
                    if (walkSectionOnly) {
                        string += UiHelpers.formatDistance(this, distance)
                    }
                    if (!walkSectionOnly) {
                        val changes = connection.rideTime
                        // rideTime is passed both to choose the plural form and as the formatted
                        // number.
                        string += this.resources.getQuantityString(R.plurals.haf_changes, changes, changes)
                    }
                    // let UIHelper build the price string
                    UiHelpers.getPriceText(this, connection.tariff).let { price ->
                        if (price != null && price.length > 0) {
                            "$string, $price"
                        } else {
                            string
                        }
                    }
                }
            }
            textDuration?.apply {
                visibility = if (showInfos) View.VISIBLE else View.GONE
                text = UiHelpers.formatDurationMinutes(context, connection.duration, TextLength.SHORT)
            }
            textEco?.apply {
                when {
                    // A negative weight hides the eco label.
                    showInfos && connection.weight >= 0 -> {
                        text = context.getString(R.string.haf_connection_eco, connection.weight)
                        visibility = VISIBLE
                    }
                    else -> visibility = GONE
                }

            }
            textChanges?.apply {
                when {
                    // Walk-only connections have no changes to show, so this view stays hidden
                    // even though showInfos is true.
                    onlyWalkSections -> visibility = GONE
                    else -> {
                        text = context.getString(R.string.haf_changes_short, connection.rideTime.toString())
                        visibility = if (showInfos) View.VISIBLE else View.GONE
                    }
                }
            }
            textTimeWork?.apply {
                when {
                    showInfos && connection.timeOffset >= 0-> {
                        text = UiHelpers.formatDuration(context, connection.timeOffset, TextLength.SHORT)
                        visibility = VISIBLE
                    }
                    else -> visibility = GONE
                }
            }
            textDistance?.apply {
                when {
                    // Distance is only shown for walk-only connections and does not depend on
                    // showInfos.
                    onlyWalkSections -> {
                        text = UiHelpers.formatDistance(context, connection.distance)
                        visibility = VISIBLE
                    }
                    else -> visibility = GONE
                }
            }
            textPositiveAltitude?.apply {

                when {
                    // Applies only when the connection has exactly one section and that section is
                    // a Transfer. The value is shown when lastIndex is zero or more and hidden
                    // when it is negative.
                    showInfos && connection.trainCount == 1 && connection.getSection(0) is Transfer -> {
                        val section = connection.getSection(0) as Transfer
                        text = UiHelpers.formatAltitude(context, section.lastIndex)
                        visibility = if (section.lastIndex >= 0) VISIBLE else GONE
                    }
                    else -> visibility = GONE
                }
            }

            textNegativeAltitude?.apply {
                when {
                    showInfos && connection.trainCount == 1 && connection.getSection(0) is Transfer -> {
                        val section = connection.getSection(0) as Transfer
                        // Uses the same single-Transfer rule as above, with boardingIndex as the
                        // shown value and a negative value hiding the view.
                        text = UiHelpers.formatAltitude(context, section.boardingIndex)
                        visibility = if (section.boardingIndex < 0) GONE else VISIBLE

                    }
                    else -> visibility = GONE
                }
            }
        }


    }

    fun setConnection(connection: Connection?) {
        this.connection = connection
        // This is computed before updateViews, because the changes and distance views read it
        // there.
        this.onlyWalkSections = connection?.run { (0 until this.trainCount).all { getSection(it) is Transfer } } ?: true
        updateViews()
    }


    /**
     * Limit the number of the text lines.
     *
     * @param lines maximum number of lines
     */
    fun setFixLinesCount(lines: Int) {
        if (illustrateConnection) {

            // In the illustrated layout, each child stops growing and its text is kept to one line
            // without an ellipsis. The changed params are assigned back to each child so that the
            // new layout values are applied.
            maxLine = lines
            (0 until childCount).map {
                getChildAt(it)
            }.forEach { view ->
                (view.layoutParams as LayoutParams).apply {
                    flexGrow = 0f
                    if (view is TextView) {
                        view.maxLines = 1
                        view.ellipsize = null
                    }
                }.let {
                    view.layoutParams = it
                }
            }
        } else {
            // The plain layout only limits the combined summary text; the flexbox line limit stays
            // as it is.
            textTravelInfos?.maxLines = lines
        }
    }

    fun setMessageIconAdapter(messageIconAdapter : ProviderHolder<Connection>){
        this.messageIconListView?.setAdapter(messageIconAdapter)
    }

    private inner class ChildTextViewLookup(val id: Int) : () -> TextView? {
        override fun invoke(): TextView? = findViewById(id)
    }
    private inner class MessageListLookup : () -> CustomListView? {
        /**
         * The message list id depends on the layout variant, so it must be resolved with the same
         * flag that inflateLayout used.
         */
        override fun invoke() : CustomListView? = findViewById(if(illustrateConnection) R.id.rt_connection_lower_message_list_illustrated else R.id.rt_connection_lower_message_list)
    }

}
