/*
 * Builds a legend of five colored duration cells in a flexbox, between prefix and suffix labels,
 * and measures its own height from its children. Every constructor inflates the same layout into
 * this view, looks up the child views, then calls populateLegend. setMaxDuration rebuilds the
 * cells for a new upper bound, and setLoading switches between the progress bar and the legend.
 * onMeasure sums child heights through measureChildHeight and hands LinearLayout an exact height.
 */
package de.talnolor.maps.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.util.ViewUtils
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.common.R
import kotlin.math.max
import kotlin.math.min

/**
 * A view that displays a legend for reachability data.
 */
class ReachabilityLegendView : LinearLayout {

    /**
     * One background color per cell, indexed by cell position; it must hold at least cellCount
     * entries or populateLegend fails with an index error.
     */
    private val cellColors = intArrayOf(
        Color.parseColor("#FF8BFD8C"),
        Color.parseColor("#FF8DFBFB"),
        Color.parseColor("#FFFDFE8F"),
        Color.parseColor("#FFFCCE87"),
        Color.parseColor("#FFFB9F8F")
    )

    private val cellRadius = resources.getDimension(R.dimen.haf_reachability_cell_radius)

    /**
     * GradientDrawable reads eight values as radius pairs for top-left, top-right, bottom-right
     * and bottom-left, so only the left corners are rounded here; rightCornerRadii mirrors this
     * for the right edge.
     */
    private val leftCornerRadii =
        floatArrayOf(cellRadius, cellRadius, 0f, 0f, 0f, 0f, cellRadius, cellRadius)

    private val rightCornerRadii =
        floatArrayOf(0f, 0f, cellRadius, cellRadius, cellRadius, cellRadius, 0f, 0f)

    /**
     * The number of cells in the legend.
     */
    private val cellCount = 5

    /**
     * The maximum duration in minutes for the legend.
     */
    private var maxDuration = 20

    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id;
     * populateLegend and measureChildHeight skip null views.
     */
    private val loadingProgress: ProgressBar?
    private val headerText: TextView?
    private val contentLayout: FlexboxLayout?
    private val divider: View?

    constructor(context: Context) : super(context) {
        // attachToRoot is true, so the inflated views become children of this view and the lookups
        // below can find them.
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_reachability_legend, this, true)
        orientation = VERTICAL

        loadingProgress = findViewById(R.id.progress_map_reachability_loading)
        headerText = findViewById(R.id.text_map_reachability_legend_header)
        contentLayout = findViewById(R.id.text_map_reachability_legend_content)
        divider = findViewById(de.talnolor.android.R.id.divider)

        // Runs last because it adds views to contentLayout, which is only assigned just above.
        populateLegend()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_reachability_legend, this, true)
        orientation = VERTICAL

        loadingProgress = findViewById(R.id.progress_map_reachability_loading)
        headerText = findViewById(R.id.text_map_reachability_legend_header)
        contentLayout = findViewById(R.id.text_map_reachability_legend_content)
        divider = findViewById(de.talnolor.android.R.id.divider)

        populateLegend()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_reachability_legend, this, true)
        orientation = VERTICAL

        loadingProgress = findViewById(R.id.progress_map_reachability_loading)
        headerText = findViewById(R.id.text_map_reachability_legend_header)
        contentLayout = findViewById(R.id.text_map_reachability_legend_content)
        divider = findViewById(de.talnolor.android.R.id.divider)

        populateLegend()
    }

    private fun populateLegend() {
        // Clearing first lets setMaxDuration call this again without appending a second set of
        // cells.
        contentLayout?.removeAllViews()

        contentLayout?.let {
            val leadingText = TextView(context)
            leadingText.setText(R.string.haf_map_reachable_minutes_prefix)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = leadingText.resources.getDimension(de.talnolor.style.R.dimen.haf_tiny).toInt()
            leadingText.layoutParams = lp
            leadingText.setTextAppearance(de.talnolor.android.R.style.HaCon_Text_Flyout_Reachability_SubText)
            it.addView(leadingText)
        }


        // Integer division: the default 20 minutes over 5 cells gives 4, so the bounds are 0 and
        // 4, 4 and 8, up to 16 and 20; with 23 the step is still 4 and the last cell ends at 20,
        // and any value below 5 gives a step of 0.
        val cellRange = maxDuration / cellCount

        for (i in 0 until cellCount) {
            val cell = LayoutInflater.from(context)
                .inflate(de.talnolor.android.R.layout.haf_view_reachability_legend_cell, contentLayout, false) as TextView
            cell.text = context.getString(
                R.string.haf_reachability_cell_text_placeholder,
                i * cellRange,
                (i + 1) * cellRange
            )

            val drawable = GradientDrawable()
            // Only the first and last cells get rounded outer corners; middle cells keep square
            // corners.
            if (i == 0) {
                drawable.cornerRadii = leftCornerRadii
            } else if (i == cellCount - 1) {
                drawable.cornerRadii = rightCornerRadii
            }
            drawable.setColor(cellColors[i])
            cell.background = drawable

            if (i != cellCount - 1) {
                contentLayout?.addView(cell)
            } else {
                // The last cell and the suffix text share one horizontal LinearLayout, so the
                // flexbox treats them as a single item and places them on the same line.
                contentLayout?.let {
                    val lastLayout = LinearLayout(context)
                    lastLayout.orientation = HORIZONTAL

                    val trailingText = TextView(context)
                    trailingText.setText(R.string.haf_map_reachable_minutes_suffix)
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.marginStart = trailingText.resources.getDimension(de.talnolor.style.R.dimen.haf_tiny).toInt()
                    trailingText.layoutParams = lp
                    trailingText.setTextAppearance(de.talnolor.android.R.style.HaCon_Text_Flyout_Reachability_SubText)

                    lastLayout.addView(cell)
                    lastLayout.addView(trailingText)

                    it.addView(lastLayout)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Visibility is not checked, so header and content count toward the height even while
        // setLoading hides them, and the progress bar never counts.
        var y = measureChildHeight(divider, widthMeasureSpec)
        y += measureChildHeight(contentLayout, widthMeasureSpec)
        y += measureChildHeight(headerText, widthMeasureSpec)
        // The summed child heights are clamped to at least minimumHeight and at most the parent's
        // offered size when the height is bounded, then forced as an EXACTLY spec so LinearLayout
        // does not measure its own height again.
        y = max(minimumHeight, y)
        // For example, children summing to 420 under an AT_MOST or EXACTLY spec of 300 give 300,
        // while an UNSPECIFIED spec keeps 420.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) y = min(MeasureSpec.getSize(heightMeasureSpec), y)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(y, MeasureSpec.EXACTLY))
    }

    /**
     * The progress bar gets isLoading and the header and content get its negation, with GONE as
     * the hidden state, so the two sides swap; the divider is left unchanged.
     */
    fun setLoading(isLoading: Boolean) {
        ViewUtils.setVisibilityOr(loadingProgress, isLoading, GONE)
        ViewUtils.setVisibilityOr(headerText, !isLoading, GONE)
        ViewUtils.setVisibilityOr(contentLayout, !isLoading, GONE)
    }

    /**
     * The value is used without a bounds check and the legend is rebuilt at once.
     */
    fun setMaxDuration(minutes: Int) {
        maxDuration = minutes
        populateLegend()
    }

    /**
     * Measures the height of a child view, including its margins.
     *
     * @param child The child view to measure.
     * @param widthMeasureSpec The width measure spec from the parent.
     * @return The height of the child view, including its margins.
     */
    private fun measureChildHeight(child: View?, widthMeasureSpec: Int): Int {
        if (child == null) return 0

        val measureSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        // The child is offered the parent's width less its start and end margins, keeping the
        // parent's mode; for example 400 EXACTLY with 8 on each side measures it at 384 EXACTLY.
        // Children without MarginLayoutParams count as having no margins.
        val measureSpecWidth =
            MeasureSpec.getSize(widthMeasureSpec) - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)

        // Height is left UNSPECIFIED so the child reports the full height it wants at that width.
        child.measure(
            MeasureSpec.makeMeasureSpec(
                measureSpecWidth - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0),
                measureSpecMode
            ),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Vertical margins are added so the sum in onMeasure covers the space each child takes.
        return child.measuredHeight +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
    }
}
