/*
 * Shows a tariff list screen, with its filter controls and header, for one of four data sources
 * that the constructor picks: a connection, a location's tariff, an info box, or request
 * parameters. Each constructor builds a header binder and a filter data source, wraps the source
 * in a TariffListViewModel and then calls observeData, which sets the title and menu and starts
 * observing the filter configuration. onCreateView inflates the layout once, keeps it, binds its
 * views to the view model's LiveData and starts a filter config load. Each new config rebuilds the
 * filter rows and the adapters. Filter choices come back through onFilterSelected, which writes
 * into the shared filter state and rebuilds the list items.
 */
package app.tariff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.ScreenHost
import app.base.BaseConfig
import app.config.messages.MessagesMapping
import app.push.Connection
import app.connection.request.JourneyRequest
import app.tariff.talnolor.TariffRequestParams
import app.format.UiHelpers
import app.ui.BaseFragment
import app.tariff.dialog.TariffFilterClickListener
import app.tariff.dialog.TariffFilterDialogs
import app.tariff.dialog.TariffOptionListener
import app.tariff.filter.TariffException
import app.util.ViewUtils
import app.connection.details.ViewListAdapter
import app.history.expand.DetailsDialogListener

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.common.R as CommonR
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandableHeaderView

import java.util.Locale

/**
 * Screen that shows a list of tariffs.
 */
class TariffFragment : BaseFragment, TariffFilterListener {

    /**
     * Read once when the fragment is built; onCreateView uses it to pick the theme applied before
     * inflation.
     */
    private val isSimpleLayout: Boolean =
        MainConfig.getInstance().getTariffLayoutMode() === MainConfig.TariffLayoutMode.SIMPLE

    /**
     * Inflated on the first onCreateView and kept for the fragment's lifetime, so later view
     * creations reuse the same view tree instead of inflating again.
     */
    private lateinit var layout: ViewGroup

    /**
     * Created only the first time errorFlag turns true; the isInitialized check decides whether
     * there is anything to remove later.
     */
    private lateinit var refreshMenuAction: RefreshMenuAction

    private var filterContainer: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var tariffList: RecyclerView? = null
    private var tariffAdapter: TariffAdapter? = null
    private var upperMessageList: CustomListView? = null
    /**
     * Latest value from filterConfigData. refreshAdapters uses its state only when hasValidFilter
     * is true, and onFilterSelected writes choices into it.
     */
    private var tariffFilterData: TariffFilterInfo? = null

    private var swipeRefresh: SwipeRefreshLayout? = null

    private var variantSelection: LinearLayout? = null
    private var variantSpinner: Spinner? = null

    /**
     * Chosen by the constructor; inflateHeader is called on it once, on the first view creation.
     */
    private val headerHelper: HeaderStubBinder

    /**
     * Source of filter configuration; viewModel wraps it, and both are assigned before observeData
     * runs so the observers see initialized fields.
     */
    private val dataSource: TariffFilterViewModel
    @JvmField val viewModel: TariffViewModel

    /**
     * Tariffs for a connection; the journey request, which may be null, goes only to the header
     * binder.
     */
    constructor(
        talnolorContext: ScreenHost,
        parent: BaseFragment?,
        connection: Connection,
        journeyRequest: JourneyRequest?,
    ) : super(talnolorContext) {
        val context = talnolorContext.context
        dataSource = ConnectionTariffViewModel(
            this,
            context,
            talnolorContext.navigationStack,
            connection
        )
        headerHelper = ConnectionHeaderBinder(connection, journeyRequest)
        viewModel = TariffListViewModel(dataSource)
        // Called last because it observes dataSource and needs headerHelper and viewModel already
        // assigned.
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: BaseFragment?,
        location: Location,
    ) : super(talnolorContext) {
        val context = talnolorContext.context
        val navigation = talnolorContext.navigationStack
        // Throws a NullPointerException if the location carries no tariff.
        val tariff = location.tariff!!
        dataSource = StaticTariffViewModel(context, navigation, tariff)
        headerHelper = TariffLocationHeader(talnolorContext.context, location)
        viewModel = TariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: BaseFragment?,
        tariffInfoBox: TariffItemBuilder.TariffItem,
        infoBoxes: TariffItemBuilder.TariffSection?,
    ) : super() {
        // Swipeable boxes reach the header only when the TARIFFSCREEN_SWIPABLE_BOXES setting is
        // true; its default is false, so without the setting null is passed.
        val swipeableBoxes =
            if (!BaseConfig.instance.settings.getBoolean("TARIFFSCREEN_SWIPABLE_BOXES", false)) null else infoBoxes
        headerHelper = TariffInfoBoxHeader(tariffInfoBox, swipeableBoxes)
        val context = talnolorContext.context
        // The data source is built from the info box the header just exposed, so header and list
        // use the header's box.
        val infoBox = (headerHelper as TariffInfoBoxHeader).infoBox
        dataSource = TariffHeaderViewModel(context, infoBox)
        viewModel = TariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: BaseFragment?,
        evvoBexRequestParams: TariffRequestParams,
    ) : super() {
        // Request-based lists get a header binder that shows no header content.
        headerHelper = HiddenHeaderBinder()
        val context = talnolorContext.context
        dataSource = TariffRequestViewModel(
            context,
            talnolorContext.navigationStack,
            evvoBexRequestParams
        )
        viewModel = TariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    /**
     * Rebuilds both adapters from the current tariffResult, which may be null. It runs on every
     * tariffResult change and after every filter config arrival, so the list always reflects the
     * latest result and filter state.
     */
    private fun refreshAdapters() {
        val tariffResult = viewModel.tariffResult.value
        val config = MessagesMapping.getInstance(context)
        upperMessageList?.run {
            adapter =
                ViewListAdapter(this@TariffFragment.context, config.containers["TariffDetailsHeader"], tariffResult)
            setOnItemClickListener(DetailsDialogListener(this@TariffFragment.context))
        }

        // The adapter gets null filter state until config has arrived and reports a valid filter.
        val filterState =
            tariffFilterData?.takeIf { o -> o.hasValidFilter }?.tariffFilterState
        // Assumes the fragment's context is a TalnolorApp; any other context throws a
        // ClassCastException here.
        val tariffClickHandler = TariffClickHandler(context as TalnolorApp)
        // The list mode comes from the TARIFFSCREEN_TARIFF_LIST_MODE config key, falling back to
        // GROUPED.
        val tariffListMode = MainConfig.getInstance().getTariffListMode(
            "TARIFFSCREEN_TARIFF_LIST_MODE",
            MainConfig.TariffListMode.GROUPED
        )
        tariffAdapter = TariffAdapter(
            context,
            tariffResult,
            tariffResult,
            true,
            filterState,
            tariffClickHandler,
            tariffListMode
        )
        tariffList?.adapter = tariffAdapter
    }

    /**
     * Runs from the constructors, so this observer is tied to the fragment itself rather than to
     * its view and outlives view recreation.
     */
    private fun observeData(hc: ScreenHost, parent: BaseFragment?) {
        setTitle(hc.context.resources.getString(CommonR.string.haf_nav_title_tariff))
        requestMenuSetup()
        scheduleShow(parent)

        // On each config: store it, rebuild the filter UI only if a tariff result is already
        // present, then refresh the adapters in either case.
        dataSource.filterConfigData.observe(
            this,
            { result: TariffFilterInfo ->
                tariffFilterData = result
                val tariffResult = viewModel.tariffResult.value
                if (tariffResult != null) {
                    val filterDialogs =
                        TariffFilterDialogs(
                            tariffResult.groups,
                            result.config,
                            result.tariffFilterState,
                            this
                        )
                    val filterContainer: ViewGroup? = filterContainer
                    var visibility = false
                    // Filter rows are built only when the first group's first product has
                    // messages; otherwise visibility stays false and the filter header is hidden.
                    if (filterDialogs.groups.isNotEmpty() &&
                        filterDialogs.groups[0].products.isNotEmpty() &&
                        filterDialogs.groups[0].products[0].messages.isNotEmpty()
                    ) {
                        // Clearing first means a repeated config emission replaces the rows
                        // instead of appending duplicates.
                        filterContainer!!.removeAllViews()
                        val inflater = LayoutInflater.from(filterContainer.context)
                        // Each inner list of filters becomes one row; empty lists are skipped and
                        // add no row.
                        for (filters in filterDialogs.config.filters) {
                            if (filters.isEmpty()) {
                                continue
                            }
                            val listView =
                                inflater.inflate(
                                    R.layout.haf_tariff_filter_row,
                                    filterContainer,
                                    false
                                ) as ViewGroup
                            for (filter in filters) {
                                when (filter.appearance) {
                                    TariffFilter.Appearance.SWITCH -> {
                                        val radioGroup =
                                            inflater.inflate(
                                                R.layout.haf_tariff_filter_switch,
                                                listView,
                                                false
                                            ) as RadioGroup
                                        listView.addView(radioGroup)
                                        // A SWITCH filter needs exactly one option per radio
                                        // button id; any other count throws TariffException and
                                        // aborts building the rows.
                                        if (filter.options.size != TariffFilterDialogs.radioButtonIds.size) {
                                            throw TariffException(
                                                "filter " + filter.category + " has an invalid number of options for appearance SWITCH"
                                            )
                                        }
                                        val labels = UiHelpers.getTariffFilterOptionLabels(
                                            inflater.context,
                                            filter
                                        )
                                        // Button i gets option label i and a content description
                                        // looked up by a lowercased resource name, for example
                                        // category ZONE and option A give
                                        // haf_tariff_filter_option_desc_zone_a.
                                        for (i in TariffFilterDialogs.radioButtonIds.indices) {
                                            val button = radioGroup.findViewById<RadioButton>(
                                                TariffFilterDialogs.radioButtonIds[i]
                                            )!!
                                            button.text = labels[i]
                                            val description = UiHelpers.getStringOrDefault(
                                                button.context,
                                                String.format(
                                                    "haf_tariff_filter_option_desc_%s_%s",
                                                    filter.category,
                                                    filter.options[i]
                                                ).lowercase(Locale.getDefault()),
                                                -1
                                            )
                                            button.contentDescription = description
                                        }
                                        // The stored selection is checked before the listener is
                                        // attached, so setting the initial state does not report a
                                        // change to TariffOptionListener.
                                        radioGroup.check(
                                            TariffFilterDialogs.radioButtonIds[filterDialogs.selectionStore.selectedIndex(
                                                filter
                                            )]
                                        )
                                        radioGroup.setOnCheckedChangeListener(
                                            TariffOptionListener(filterDialogs, filter)
                                        )
                                    }
                                    // A SELECTION filter shows its name and the current option's
                                    // label; tapping the row opens a choice handled by
                                    // TariffFilterClickListener.
                                    TariffFilter.Appearance.SELECTION -> {
                                        val view =
                                            inflater.inflate(
                                                R.layout.haf_tariff_filter_selection,
                                                listView,
                                                false
                                            )
                                        listView.addView(view)

                                        var label =
                                            view.findViewById<TextView>(CommonR.id.text_tariff_filter_label)!!
                                        label.text =
                                            UiHelpers.getTariffFilterLabel(label.context, filter)

                                        val labels =
                                            UiHelpers.getTariffFilterOptionLabels(
                                                inflater.context,
                                                filter
                                            )

                                        // The same variable now points at the value text, which
                                        // the click listener receives so it can show the newly
                                        // chosen label.
                                        label = view.findViewById(CommonR.id.text_tariff_filter_value)!!
                                        label.text = labels[filterDialogs.selectionStore.selectedIndex(
                                            filter
                                        )]

                                        view.setOnClickListener(
                                            TariffFilterClickListener(filterDialogs, filter, label, labels)
                                        )
                                    }
                                    else -> {}
                                }
                            }
                            // A row counts as shown once it holds its filters, which makes the
                            // header visible.
                            filterContainer.addView(listView)
                            visibility = true
                        }
                    }
                    // The filter header follows the visibility flag, using GONE as the hidden
                    // state so it takes no space when there are no rows.
                    ViewUtils.setVisibilityOr(
                        layout.findViewById(CommonR.id.header_tariff_filters),
                        visibility,
                        View.GONE
                    )
                }
                refreshAdapters()
            })
    }

    /**
     * The first call inflates and caches all views; later calls reuse the cached layout. All
     * observers below are tied to viewLifecycleOwner, so they are re-registered on each call and
     * dropped when the view is destroyed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (!::layout.isInitialized) {
            val activity = requireContext()
            val theme = if (isSimpleLayout) {
                R.style.HaConTheme_SimpleTariff
            } else {
                R.style.HaConTheme_DefaultTariff
            }
            // The theme must be applied to the context before inflation so the layout resolves its
            // attributes from it.
            activity.theme.applyStyle(theme, true)
            layout = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup
            tariffList = layout.findViewById(CommonR.id.list_tariff_view)
            progressBar = layout.findViewById(CommonR.id.progress_load_tariffs)
            filterContainer = layout.findViewById(CommonR.id.container_tariff_filters)
            upperMessageList = layout.findViewById(CommonR.id.rt_upper_message_list)
            swipeRefresh = layout.findViewById(CommonR.id.swipe_refresh)
            variantSelection = layout.findViewById(CommonR.id.tariff_variant_selection)
            variantSpinner = layout.findViewById(CommonR.id.spinner_selected_tariff_variant)
            val headerView = layout.findViewById<ExpandableHeaderView>(CommonR.id.header_tariff_filters)!!
            // Header listeners are added only on first inflation, so they are not stacked on
            // reuse.
            headerView.stateListeners.add(ExpandableHeaderView.ScrollToTopListener(tariffList))
            headerView.stateListeners.add(HeaderListener())
            headerHelper.inflateHeader(layout.findViewById(R.id.header_container))
        } else {
            // A view can have only one parent, so the kept layout is detached from its old
            // container before it is returned again.
            if (layout.parent != null) {
                (layout.parent as ViewGroup).removeView(layout)
            }
        }
        viewModel.tariffResult.observe(
            viewLifecycleOwner,
            { _ -> refreshAdapters() })

        progressBar?.let { UiHelpers.bindVisibility(it, viewLifecycleOwner, viewModel.progressVisible) }
        tariffList?.let { UiHelpers.bindVisibility(it, viewLifecycleOwner, viewModel.hasFilterConfig) }

        variantSelection?.let { UiHelpers.bindVisibility(it, viewLifecycleOwner, viewModel.hasFilterRows) }
        swipeRefresh?.let { UiHelpers.bindEnabled(it, viewLifecycleOwner, viewModel.pendingFlag) }
        viewModel.loadingVisible.observe(viewLifecycleOwner, {
            swipeRefresh?.isRefreshing = it
        })
        // Pull-to-refresh reloads the filter configuration, which in turn leads to a rebuild of
        // the filter rows and list.
        swipeRefresh?.setOnRefreshListener {
            viewModel.filterViewModel.loadFilterConfig()
        }

        variantSpinner?.onItemSelectedListener = TariffSpinnerListener(viewModel)

        // Every view creation starts a fresh config load.
        dataSource.loadFilterConfig()

        // When the error flag is true the refresh action is created once and added; when false it
        // is removed only if it was ever created.
        viewModel.errorFlag.observe(viewLifecycleOwner, { shouldShowRefreshButton ->
            val hasRefreshButton = ::refreshMenuAction.isInitialized

            if (shouldShowRefreshButton == true) {
                if (!hasRefreshButton) {
                    refreshMenuAction =
                        RefreshMenuAction(0, ConnectionRefreshTask(this))
                }
                addMenuItem(refreshMenuAction)
            } else if (hasRefreshButton) {
                menuActions.removeElement(refreshMenuAction)
                invalidateMenu()
            }
        })

        // The message becomes the adapter's empty text; when the list already has items it is also
        // shown as a short toast, provided it is not empty.
        viewModel.messageData.observe(viewLifecycleOwner, { message: String? ->
            tariffAdapter?.also {
                it.emptyText = message
                it.rebuildItems()
            }
            if (tariffAdapter?.hasItems == true && !message.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        viewModel.filterRows.observe(viewLifecycleOwner, {
            // A row whose descriptionText is null marks the default entry; the spinner is filled
            // only if such a row exists, and it starts on that row. For rows [x, null, y] the
            // selection is index 1.
            val containsSelectableDestinations = it?.any { g -> g.descriptionText == null } ?: false
            if (containsSelectableDestinations) {
                val selected = (it?.indexOfFirst { g -> g.descriptionText == null } ?: -1).takeIf { i -> i != -1 } ?: -1
                val adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    it!!
                )
                variantSpinner?.adapter = adapter
                variantSpinner?.setSelection(selected)
            }
        })
        variantSpinner?.let { UiHelpers.bindVisibility(it, viewLifecycleOwner, viewModel.filterRowsVisible) }
        val errorView: View? = layout.findViewById(R.id.text_variant_selection_error)
        if (errorView != null) {
            UiHelpers.bindVisibility(errorView, viewLifecycleOwner, viewModel.filterRowsEmpty)
        }

        return layout
    }

    /**
     * Reacts to variant picks for request-based sources: a pick other than the default row
     * replaces the request's tariffContext with the row's descriptionText and reloads the config.
     * Other data sources ignore the pick.
     */
    class TariffSpinnerListener(
        private val tariffScreenViewModel: TariffViewModel,
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            val index =
                tariffScreenViewModel.filterRows.value?.indexOfFirst { g -> g.descriptionText == null }
            // Choosing the default row, including the programmatic setSelection from the
            // filterRows observer, does nothing; if no row is a default row, index is -1 and never
            // matches.
            if (index != null && i == index) {
                return
            }
            val selection = tariffScreenViewModel.filterRows.value?.get(i)?.descriptionText
            val dataSource = tariffScreenViewModel.filterViewModel
            if (dataSource is TariffRequestViewModel) {
                // The reload happens only when the variant actually changes, so reselecting the
                // current variant does not trigger another load.
                if (dataSource.params.tariffContext != selection) {
                    val variantId = tariffScreenViewModel.filterRows.value?.get(i)?.descriptionText
                    dataSource.params.tariffContext = variantId
                    tariffScreenViewModel.filterViewModel.loadFilterConfig()
                }
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {
            // nothing to do
        }
    }

    override fun markResumed() {
        super.markResumed()
        // Reports the screen view on every resume, not just the first.
        Webbug.trackScreen(requireActivity(), "tariff-overview")
    }

    /**
     * Records the chosen option in the shared filter state by category, and also in preferences
     * when the filter is persistent. The adapter was given this same state object in
     * refreshAdapters when the filter was valid, so rebuilding its items applies the choice. The
     * tracking event is sent even when no state exists.
     */
    override fun onFilterSelected(filter: TariffFilter, which: Int) {
        val tariffFilterData = tariffFilterData
        val tariffFilterState = tariffFilterData?.tariffFilterState
        if (tariffFilterState != null) {
            // which is an index into the filter's options; a value outside that range throws.
            val option = filter.options[which]
            tariffFilterState.selectedOptions[filter.category] = option
            if (filter.persistent) {
                tariffFilterState.preferences.put(
                    filter.category,
                    option
                )
            }
        }
        Webbug.trackEvent(
            "tarifffilter-selected",
            Webbug.Param("type", filter.category.lowercase(Locale.getDefault()))
        )
        tariffAdapter?.rebuildItems()
    }

    /**
     * Only delegates; the cached layout and view references are kept for the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Listener that handles expanding/collapsing and translates this information
    // into webbug tracking.
    class HeaderListener : ExpandableHeaderView.ExpandStateListener {
        /**
         * Both callbacks send the same event name and differ only in the state parameter.
         */
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "collapsed"))
        }
    }
}
