/*
 * Feeds a ViewPager with one page per navigation item, with the items built once by the
 * SectionBuilder when the adapter is constructed. For each position, instantiateItem inflates a
 * transition layout and sets per-position flags on the item through prepareItem. It then binds
 * that same item into both of the layout's child views. Button clicks go back through
 * navigationListener, which is cast to NavigateFragment.AlternativesDialogController to reach the
 * fragment's pager and navigator. Item LiveData is observed against the lifecycleOwner given at
 * construction.
 */
package app.kids.navigate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.base.AppConfig
import app.format.UiHelpers
import app.kids.navigation.KidsNavigationItem
import app.calrotro.sections.SectionBuilder
import app.util.ViewUtils
import app.ui.binding.EmptyTextBinding
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.ui.view.MagicalTransitionLayout
import de.talnolor.ui.view.ProductSignetView

class KidsNavigateAdapter(
    private val lifecycleOwner: LifecycleOwner,
    generator: SectionBuilder<KidsNavigationItem>
) :
    PagerAdapter() {
    /**
     * When null, every click handler in bindItem does nothing, because each one reaches the
     * listener through a safe call.
     */
    @JvmField var navigationListener: NavigationListener? = null
    /**
     * Built once here and never rebuilt by the adapter, so getCount and every position index into
     * this same list.
     */
    private val viewModels: List<KidsNavigationItem> = generator.build()

    override fun getCount(): Int = viewModels.size

    /**
     * instantiateItem returns the page view itself as the key object, so an identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Sets the flags that bindItem reads for button visibility: loading drives the left button,
     * selected drives the right one and visible drives the finish button. With three items,
     * position 0 gets loading false and selected true, and position 1 gets both true. Position 2
     * gets loading true, selected false, and visible only if the setting is on. The shared item is
     * mutated, so each call overwrites the flags from earlier calls.
     */
    fun prepareItem(position: Int): KidsNavigationItem {
        val item = viewModels[position]
        item.loading = position != 0
        item.selected = position < viewModels.size - 1
        // The finish button is only considered on the last page, and only when the
        // KIDS_NAVIGATION_SHOW_FINISH_BUTTON setting is true; false is passed as the default.
        item.visible = position == viewModels.size - 1 && AppConfig.instance.settings.getBoolean(
            "KIDS_NAVIGATION_SHOW_FINISH_BUTTON",
            false
        )
        return item
    }

    /**
     * Asks each item to refresh; the adapter itself never calls notifyDataSetChanged, so the pager
     * is not told to recreate its pages.
     */
    fun refreshItems() {
        for (viewModel in viewModels) {
            viewModel.refresh()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        // The inflated root is assumed to be a MagicalTransitionLayout; a different root makes
        // this cast throw.
        val view =
            inflater.inflate(R.layout.haf_kids_navigate_page, container, false) as MagicalTransitionLayout
        val item = prepareItem(position)
        // Both children get identical bindings from the same item, so they show the same data.
        bindItem(view.layoutOne, item)
        bindItem(view.layoutTwo, item)
        // The observer receives the whole page view; the expand indicator and the stops button in
        // bindItem call toggleExpanded on this same item.
        item.expanded.observe(
            lifecycleOwner,
            ExpandedStateObserver<Any>(view)
        )
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * Every lookup is null-checked, so a layout child may omit any of these views and the rest
     * still bind. Each text view is shown or hidden with a condition taken from the same item
     * field it displays.
     */
    private fun bindItem(view: View, item: KidsNavigationItem) {
        val instructionView = view.findViewById<TextView>(CommonR.id.kids_navigate_instruction)
        instructionView?.run {
            UiHelpers.bindTextOrHide(instructionView, item.instruction, item.instruction != null)
        }
        val stationNameView = view.findViewById<TextView>(CommonR.id.kids_navigate_station_name)
        stationNameView?.run {
            UiHelpers.bindTextOrHide(stationNameView, item.name, item.name != null)
        }
        val additionalStationInfoView =
            view.findViewById<TextView>(CommonR.id.kids_navigate_additional_station_info)
        additionalStationInfoView?.run {
            UiHelpers.bindTextOrHide(
                additionalStationInfoView,
                item.details,
                item.details != null
            )
        }
        val headerIconView = view.findViewById<ImageView>(CommonR.id.kids_navigate_header_icon)
        headerIconView?.run {
            ViewUtils.setImageDrawableSafe(headerIconView, item.icon)
            ViewUtils.setVisibilityOr(headerIconView, item.icon != null, View.GONE)
        }
        val headerProductSignetView =
            view.findViewById<ProductSignetView>(CommonR.id.kids_navigation_header_signet)
        headerProductSignetView?.setProductAndVisibility(item.section)
        val stopsContainerView = view.findViewById<View>(CommonR.id.kids_navigate_stops_container)
        stopsContainerView?.run {
            // The stops container here and the alternatives container below both get item.key as
            // their tag.
            stopsContainerView.tag = item.key
        }
        val expandIndicatorView = view.findViewById<ImageView>(CommonR.id.kids_navigate_expand_indicator)
        expandIndicatorView?.run {
            // The indicator and the stops button share the hasStopDetails condition, and both
            // toggle the item's expanded state.
            ViewUtils.setVisibilityOr(expandIndicatorView, item.hasStopDetails(), View.GONE)
            expandIndicatorView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    item.toggleExpanded()
                }
            })
        }
        val stopsButtonView = view.findViewById<TextView>(CommonR.id.kids_navigate_stops_button)
        stopsButtonView?.run {
            UiHelpers.bindTextOrHide(stopsButtonView, item.stopDetails, item.hasStopDetails())
            stopsButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    item.toggleExpanded()
                }
            })
        }
        val durationView = view.findViewById<TextView>(CommonR.id.kids_navigate_duration)
        durationView?.run {
            UiHelpers.bindTextOrHide(durationView, item.stopDuration, item.stopDuration != null)
        }
        val alternativesContainerView =
            view.findViewById<View>(CommonR.id.kids_navigate_alternatives_container)
        alternativesContainerView?.run {
            alternativesContainerView.tag = item.key
        }
        val alternativesButtonView = view.findViewById<View>(CommonR.id.kids_navigate_alternatives_text)
        alternativesButtonView?.run {
            // Falls back to INVISIBLE when there is no description, unlike the header icon and the
            // expand indicator, which fall back to GONE.
            alternativesButtonView.visibility =
                if (item.hasDescription()) View.VISIBLE else View.INVISIBLE
            alternativesButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener must be a NavigateFragment.AlternativesDialogController, or this cast
                    // throws on click.
                    navigationListener?.apply {
                        (this as NavigateFragment.AlternativesDialogController).showAlternatives(item)
                    }
                }
            })
        }
        val productFilterSignetTextView = view.findViewById<TextView>(R.id.signet_text)
        productFilterSignetTextView?.run {
            UiHelpers.bindTextOrHide(
                productFilterSignetTextView,
                item.description,
                item.hasDescription()
            )
            // A click on the signet text opens the same alternatives dialog as the alternatives
            // button.
            productFilterSignetTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigationListener?.apply {
                        (this as NavigateFragment.AlternativesDialogController).showAlternatives(item)
                    }
                }
            })
        }
        val additionalInfoTextView = view.findViewById<TextView>(CommonR.id.kids_navigate_additional_infos)
        additionalInfoTextView?.run {
            // item.text is bound through bindLiveText and is also observed by an EmptyTextBinding,
            // both using lifecycleOwner.
            UiHelpers.bindLiveText(additionalInfoTextView, lifecycleOwner, item.text)
            item.text.observe(
                lifecycleOwner,
                EmptyTextBinding<Any>(additionalInfoTextView)
            )
        }
        val stopListView = view.findViewById<RecyclerView>(CommonR.id.kids_navigate_stop_list)
        stopListView?.run {
            // Each item supplies its own adapter; if both layout children contain a stop list,
            // they share this one adapter instance.
            stopListView.setAdapter(item.adapter)
        }
        val leftButton = view.findViewById<View>(CommonR.id.kids_navigate_button_left)
        leftButton?.run {
            leftButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigationListener?.apply {
                        // Steps the fragment's pager back one page; on page 0 the click changes
                        // nothing.
                        with((this as NavigateFragment.AlternativesDialogController).navigateFragment.pager) {
                            currentItem.let {
                                if (it > 0) {
                                    currentItem = it - 1
                                }
                            }
                        }
                    }
                }
            })
            // loading is false only for position 0, so the left button is hidden on the first page
            // alone.
            ViewUtils.setVisibilityOr(leftButton, item.loading, View.INVISIBLE)
        }
        val rightButton = view.findViewById<View>(CommonR.id.kids_navigate_button_right)
        rightButton?.run {
            rightButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigationListener?.apply {
                        with((this as NavigateFragment.AlternativesDialogController).navigateFragment.pager) {
                            adapter?.let {
                                // With a count of 3, a click on page 1 moves to page 2, and a
                                // click on page 2 changes nothing; a pager without an adapter also
                                // ignores the click.
                                if (currentItem < it.count - 1) {
                                    currentItem += 1
                                }
                            }
                        }
                    }
                }
            })
            // selected is false only on the last page, so the right button is hidden there.
            ViewUtils.setVisibilityOr(rightButton, item.selected, View.INVISIBLE)
        }
        val finishButton = view.findViewById<View>(R.id.kids_navigate_button_finish)
        finishButton?.run {
            finishButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigationListener?.apply {
                        with((this as NavigateFragment.AlternativesDialogController).navigateFragment.navigator.viewNavigation) {
                            clearStackFor(topTag)
                        }
                    }
                }
            })
            ViewUtils.setVisibilityOr(finishButton, item.visible, View.GONE)
        }
    }

    /**
     * Listeners must also implement NavigateFragment.AlternativesDialogController, because
     * bindItem casts to that type and never calls this interface's method.
     */
    interface NavigationListener {
        fun showAlternatives(item: KidsNavigationItem)
    }
}
