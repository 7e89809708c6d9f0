/*
 * Navigation card for one section of a connection, worked out once in init. It finds the next Trip
 * after this section and checks whether the neighbouring sections are CHECKIN or CHECKOUT
 * transfers. Those neighbours widen the index range the card reports and supply icons and leg
 * descriptions. The header text is built on request from the section's distance and duration.
 */
package app.navigation.card

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import app.format.UiHelpers
import app.push.Connection
import app.push.ConnectionSection
import app.push.StopInfo
import app.push.Transfer
import app.push.Trip
import app.util.ProductResourceProvider
import app.util.TextLength
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.IVGisType

class NavigationSectionCard(context: Context, connection: Connection, i: Int, liveData: LiveData<NavigationProgress>) : BaseNavigationCard(context, connection, i, liveData) {
    @JvmField val cardId: Int = lineStyle.getProductCode()
    @JvmField val journeySection: Trip?
    @JvmField val sectionIcon: Drawable?
    @JvmField val journey: Trip?
    @JvmField val sectionInfo: StopInfo?
    val checkinSection: Transfer?
    @JvmField val checkinIcon: Drawable?

    @JvmField
    val checkinText: String?

    val checkoutSection: Transfer?
    @JvmField val checkoutIcon: Drawable?

    @JvmField
    val checkoutText: String?

    @JvmField val hasCheckin: Boolean
    @JvmField val hasCheckout: Boolean
    @JvmField val isLastSection: Boolean
    private val startIndex: Int
    private val endIndex: Int

    override fun getStartIndex(): Int {
        return startIndex
    }

    override fun getEndIndex(): Int {
        return endIndex
    }

    /**
     * Walk and transfer sections get the walk header, the first and last sections get a leg
     * description, and all others get the change header. ivSection throws when the section is not
     * a Transfer, so this method throws too.
     */
    override fun getHeaderText(navigationProgress: NavigationProgress): String? {
        val b = UiHelpers.formatDistance(context, section.getDistance())
        return if (this.isWalkOrTransfer) {
            context.getString(R.string.haf_navigate_card_walk_head, b, durationText)
        } else if (sectionIndex == 0 || sectionIndex == connection.getTrainCount() - 1) {
            UiHelpers.describeLeg(context, section)
        } else {
            context.getString(R.string.haf_navigate_card_change_head, b, durationText)
        }
    }

    private fun createSectionIcon(section: ConnectionSection?): Drawable? {
        return if (section != null) ProductResourceProvider(context, section).getIcon() else null
    }

    private val durationText: String
        get() {
            // A duration of -1 is shown as 0. Values of 60 and above use the short format, and
            // lower values use the normal one.
            val duration = if (section.getDuration() == -1) 0 else section.getDuration()
            val b = UiHelpers.formatDuration(context, duration, if (duration >= 60) TextLength.SHORT else TextLength.NORMAL)
            return context.getString(R.string.haf_navigate_card_head_duration_format, b)
        }
    val ivSection: Transfer
        get() {
            if (section is Transfer) {
                return section
            }
            throw IllegalArgumentException("section $sectionIndex is not an IV section")
        }
    val isWalkOrTransfer: Boolean
        get() {
            val type = ivSection.getType()
            return type == IVGisType.WALK || type == IVGisType.TRANSFER
        }

    init {
        val trainCount = connection.getTrainCount()
        var index = sectionIndex + 1
        var nextTrip: Trip? = null

        // first journey section following this one
        while (index < trainCount) {
            val section = connection.getSection(index)
            if (section is Trip) {
                nextTrip = section
                break
            }
            index = index + 1
        }

        journeySection = nextTrip
        sectionIcon = createSectionIcon(journeySection)
        journey = journeySection
        sectionInfo = journeySection?.getDepartureStop()
        // Section 0 has no predecessor, so it cannot have a checkin; otherwise only a CHECKIN
        // transfer directly before this section counts.
        checkinSection = if ((sectionIndex != 0)) {
            val section = connection.getSection(sectionIndex - 1)
            if (section is Transfer && section.getType() == IVGisType.CHECKIN) section else null
        } else {
            null
        }
        checkinIcon = createSectionIcon(checkinSection)
        checkinText = if (checkinSection != null) UiHelpers.describeLeg(context, checkinSection!!) else null
        // The last section has no successor; otherwise only a CHECKOUT transfer directly after
        // this section counts.
        checkoutSection = if (sectionIndex != connection.getTrainCount() - 1) {
            val next = connection.getSection(sectionIndex + 1)
            if (next is Transfer && next.getType() == IVGisType.CHECKOUT) next else null
        } else {
            null
        }
        checkoutIcon = createSectionIcon(checkoutSection)
        checkoutText = if (checkoutSection != null) UiHelpers.describeLeg(context, checkoutSection!!) else null
        hasCheckin = checkinSection != null
        hasCheckout = checkoutSection != null
        // True only when a later Trip exists and neither neighbour is a checkin or a checkout.
        isLastSection = journeySection != null && checkinSection == null && checkoutSection == null
        // Neighbours are folded into the range: with i = 3, a checkin and a checkout give 2 to 4,
        // and neither gives 3 to 3.
        startIndex = if (hasCheckin) i - 1 else i
        endIndex = if (hasCheckout) i + 1 else i
    }
}
