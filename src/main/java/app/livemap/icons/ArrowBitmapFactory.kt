/*
 * Produces arrow marker bitmaps for live-map journeys by tinting one shared GradientDrawable and
 * caching each rendered bitmap by its fill color. Two settings, read once when the factory is
 * built, choose the coloring: a delay-based color, a fixed color, or the journey icon's background
 * with a fallback.
 */
package app.livemap.icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import androidx.core.content.ContextCompat
import app.base.AppConfig
import app.push.Segment
import app.util.ConnectionTextFormatter
import app.util.ImageUtils
import de.talnolor.android.R
import g.y.ScreenHelpers

class ArrowBitmapFactory(context: Context) {

    /**
     * The cache is keyed by fill color only, because the stroke color and width do not change
     * within one instance: showFixedArrowColor is fixed when the factory is built.
     */
    private val bitmapCache = SparseArray<Bitmap>()
    private val arrowDrawable: GradientDrawable =
        context.getDrawable(R.drawable.haf_livemap_arrow) as GradientDrawable
    private val showRealtimeRing = AppConfig.instance.settings.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)
    private val showFixedArrowColor = AppConfig.instance.settings.getBoolean("MAP_LIVEMAP_FIXED_ARROW_COLOR", false)

    fun createBitmap(journey: Segment, useFallback: Boolean, context: Context): Bitmap {
        // Order matters here, and the realtime-ring setting wins over the fixed color. Otherwise
        // the icon background is used, unless useFallback is set and that background is 0; for
        // example, useFallback with a background of 0 gives the fallback resource color.
        val fillColor = when {
            showRealtimeRing -> JourneyColorResolver.resolveColor(journey, context)
            showFixedArrowColor -> ContextCompat.getColor(context, de.talnolor.common.R.color.haf_livemap_arrow_bg)
            !useFallback || journey.icon.getBackgroundColor() != 0 || showFixedArrowColor -> journey.icon.getBackgroundColor()
            else -> ContextCompat.getColor(context, de.talnolor.common.R.color.haf_livemap_signet_product_fallback)
        }

        val strokeColor = if (showFixedArrowColor) {
            ContextCompat.getColor(context, de.talnolor.common.R.color.haf_livemap_arrow_border_fixed_bg_color)
        } else {
            ContextCompat.getColor(context, de.talnolor.common.R.color.haf_livemap_arrow_border)
        }

        return bitmapCache[fillColor] ?: run {
            arrowDrawable.setColor(fillColor)
            arrowDrawable.setStroke(
                context.resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_map_marker_livemap_stroke_width),
                strokeColor
            )
            ImageUtils.toBitmap(arrowDrawable).also { bitmapCache.put(fillColor, it) }
        }
    }

    object JourneyColorResolver {
        fun resolveColor(journey: Segment, context: Context): Int {
            val colorGenerator = ConnectionTextFormatter(context)
            // When there is no alighting stop, the delay is 0 and the delay status is
            // Integer.MIN_VALUE.
            val delay = journey.getAlighting()?.getArrivalDelay() ?: 0
            val delayStatus = journey.getAlighting()?.let { ScreenHelpers.delayMinutes(it.getRealtimeArrivalTime(), it.getPlannedArrivalTime()) } ?: Integer.MIN_VALUE

            return colorGenerator.getDelayColor(delay, delayStatus, "livemap")
        }
    }
}
