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
import app.screen.ParentScreen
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

    private val isSimpleLayout: Boolean =
        MainConfig.getInstance().getTariffLayoutMode() === MainConfig.TariffLayoutMode.SIMPLE

    private lateinit var layout: ViewGroup

    private lateinit var refreshMenuAction: RefreshMenuAction

    private var filterContainer: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var tariffList: RecyclerView? = null
    private var tariffAdapter: TariffAdapter? = null
    private var upperMessageList: CustomListView? = null
    private var tariffFilterData: TariffFilterInfo? = null

    private var swipeRefresh: SwipeRefreshLayout? = null

    private var variantSelection: LinearLayout? = null
    private var variantSpinner: Spinner? = null

    private val headerHelper: TariffInfoBoxHeader

    private val dataSource: TariffRequestViewModel
    private val viewModel: TariffViewModel

    constructor(
        talnolorContext: ScreenHost,
        parent: ParentScreen?,
        connection: Connection,
        journeyRequest: JourneyRequest?,
    ) : super(talnolorContext) {
        val context = talnolorContext.context
        dataSource = ConnectionTariffViewModel(
            this,
            context,
            talnolorContext.talnolorViewNavigation,
            connection
        )
        headerHelper = ConnectionHeaderBinder(connection, journeyRequest)
        viewModel = TariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: ParentScreen?,
        location: Location,
    ) : super(talnolorContext) {
        val context = talnolorContext.context
        val navigation = talnolorContext.talnolorViewNavigation
        // This constructor requires a location carrying a tariff; a null tariff throws here.
        val tariff = location.tariff!!
        dataSource = LocationTariffViewModel(context, navigation, tariff)
        headerHelper = LocationHeaderBinder(talnolorContext.context, location)
        viewModel = LocationTariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: ParentScreen?,
        tariffInfoBox: TariffData.InfoBox,
        infoBoxes: TariffData.InfoBoxList?,
    ) : super() {
        // Swipeable boxes are enabled only by the TARIFFSCREEN_SWIPABLE_BOXES setting; without it
        // the header gets null and shows only the given box.
        val swipeableBoxes =
            if (!BaseConfig.instance.getBoolean("TARIFFSCREEN_SWIPABLE_BOXES", false)) null else infoBoxes
        headerHelper = InfoBoxHeaderBinder(tariffInfoBox, swipeableBoxes)
        val context = talnolorContext.context
        // The data source and view model use the infoBox exposed by the binder, so all three share
        // the same box.
        val infoBox = (headerHelper as InfoBoxHeaderBinder).infoBox
        dataSource = InfoBoxTariffViewModel(context, infoBox)
        viewModel = InfoBoxTariffListViewModel(dataSource, (headerHelper as InfoBoxHeaderBinder).infoBox)
        observeData(talnolorContext, parent)
    }

    constructor(
        talnolorContext: ScreenHost,
        parent: ParentScreen?,
        evvoBexRequestParams: TariffRequestParams,
    ) : super() {
        headerHelper = HiddenHeaderBinder()
        val context = talnolorContext.context
        dataSource = SearchTariffViewModel(
            context,
            talnolorContext.talnolorViewNavigation,
            evvoBexRequestParams
        )
        viewModel = SearchTariffListViewModel(dataSource)
        observeData(talnolorContext, parent)
    }

    private fun refreshAdapters() {
        val tariffResult = viewModel.tariffLiveData.value
        val config = MessagesMapping.getInstance(context)
        upperMessageList?.run {
            adapter =
                ViewListAdapter(this@TariffFragment.context, config.containers["TariffDetailsHeader"], tariffResult)
            onItemClickListener = DetailsDialogListener(this@TariffFragment.context)
        }

        // The filter state is passed to the adapter only when the filter info reports a valid
        // filter; otherwise null.
        val filterState =
            tariffFilterData?.takeIf { o -> o.hasValidFilter }?.tariffFilterState
        val tariffClickHandler = TariffClickHandler(context as TalnolorApp)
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

    private fun observeData(hc: ScreenHost, parent: ParentScreen?) {
        setTitle(hc.context.resources.getString(CommonR.string.haf_nav_title_tariff))
        requestMenuSetup()
        addChild(parent)

        dataSource.filterInfoLiveData.observe(
            this,
            { result: TariffFilterInfo ->
                tariffFilterData = result
                // Filter dialogs need the tariff groups; if tariffs are not loaded yet only the
                // adapters are refreshed, without filter views.
                val tariffResult = viewModel.tariffLiveData.value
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
                    // Filters are only built when the first product of the first group carries
                    // messages; otherwise the filter header stays hidden.
                    if (filterDialogs.groups.isNotEmpty() &&
                        filterDialogs.groups[0].products.isNotEmpty() &&
                        filterDialogs.groups[0].products[0].messages.isNotEmpty()
                    ) {
                        // Rows are rebuilt from scratch on every filter info update, so old rows
                        // are removed first to avoid duplicates.
                        filterContainer!!.removeAllViews()
                        val inflater = LayoutInflater.from(filterContainer.context)
                        for (filters in filterDialogs.config.filters) {
                            // Empty filter rows are skipped so they neither add an empty view nor
                            // make the filter header visible.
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
                                        // A SWITCH filter must have exactly one option per radio
                                        // button id; labels and options are indexed by the button
                                        // index below, so a mismatch throws instead of indexing
                                        // out of range or leaving buttons unlabeled.
                                        if (filter.options.size != TariffFilterDialogs.radioButtonIds.size) {
                                            throw TariffException(
                                                "filter " + filter.category + " has an invalid number of options for appearance SWITCH"
                                            )
                                        }
                                        val labels = UiHelpers.getTariffFilterOptionLabels(
                                            inflater.context,
                                            filter
                                        )
                                        for (i in TariffFilterDialogs.radioButtonIds.indices) {
                                            val button = radioGroup.findViewById<RadioButton>(
                                                TariffFilterDialogs.radioButtonIds[i]
                                            )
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
                                        // The stored selection index picks the button to check; it
                                        // must lie within the radio button ids.
                                        radioGroup.check(
                                            TariffFilterDialogs.radioButtonIds[filterDialogs.selectionStore.selectedIndex(
                                                filter
                                            )]
                                        )
                                        // The listener is set after the initial check, so
                                        // restoring the selection does not report a change.
                                        radioGroup.setOnCheckedChangeListener(
                                            TariffOptionListener(filterDialogs, filter)
                                        )
                                    }
                                    TariffFilter.Appearance.SELECTION -> {
                                        val view =
                                            inflater.inflate(
                                                R.layout.haf_tariff_filter_selection,
                                                listView,
                                                false
                                            )
                                        listView.addView(view)

                                        var label =
                                            view.findViewById<TextView>(CommonR.id.text_tariff_filter_label)
                                        label.text =
                                            UiHelpers.getTariffFilterLabel(label.context, filter)

                                        val labels =
                                            UiHelpers.getTariffFilterOptionLabels(
                                                inflater.context,
                                                filter
                                            )

                                        label = view.findViewById(CommonR.id.text_tariff_filter_value)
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
                            filterContainer.addView(listView)
                            // The header becomes visible only once at least one non-empty row was
                            // added.
                            visibility = true
                        }
                    }
                    ViewUtils.setVisibilityOr(
                        layout.findViewById(CommonR.id.header_tariff_filters),
                        visibility,
                        View.GONE
                    )
                }
                refreshAdapters()
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated layout is kept across view recreation, so inflation, view lookups and
        // header setup run once; later calls only detach the layout from its old parent, since a
        // view attached to a parent cannot be returned again and would throw when added.
        if (!::layout.isInitialized) {
            val activity = requireContext()
            val theme = if (isSimpleLayout) {
                R.style.HaConTheme_SimpleTariff
            } else {
                R.style.HaConTheme_DefaultTariff
            }
            // The theme style must be applied before inflation, so the layout picks up the simple
            // or default tariff attributes.
            activity.theme.applyStyle(theme, true)
            layout = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup
            tariffList = layout.findViewById(CommonR.id.list_tariff_view)
            progressBar = layout.findViewById(CommonR.id.progress_load_tariffs)
            filterContainer = layout.findViewById(CommonR.id.container_tariff_filters)
            upperMessageList = layout.findViewById(CommonR.id.rt_upper_message_list)
            swipeRefresh = layout.findViewById(CommonR.id.swipe_refresh)
            variantSelection = layout.findViewById(CommonR.id.tariff_variant_selection)
            variantSpinner = layout.findViewById(CommonR.id.spinner_selected_tariff_variant)
            val headerView = layout.findViewById<ExpandableHeaderView>(CommonR.id.header_tariff_filters)
            headerView.expandStateListeners.add(ExpandableHeaderView.ScrollToTopListener(tariffList))
            headerView.expandStateListeners.add(HeaderListener())
            headerHelper.inflateHeader(layout.findViewById(R.id.header_container))
        } else {
            if (layout.parent != null) {
                (layout.parent as ViewGroup).removeView(layout)
            }
        }
        // Observers are registered on each onCreateView call because the layout is reused while
        // this method runs again.
        viewModel.tariffLiveData.observe(
            this,
            { _ -> refreshAdapters() })

        progressBar?.let { UiHelpers.bindVisibility(it, this, viewModel.loadingVisible) }
        tariffList?.let { UiHelpers.bindVisibility(it, this, viewModel.tariffListVisible) }

        variantSelection?.let { UiHelpers.bindVisibility(it, this, viewModel.variantVisible) }
        swipeRefresh?.let { UiHelpers.bindEnabled(it, this, viewModel.refreshing) }
        viewModel.refreshIndicator.observe(this, {
            swipeRefresh?.isRefreshing = it
        })
        swipeRefresh?.setOnRefreshListener {
            viewModel.dataSource.loadFilterConfig()
        }

        variantSpinner?.onItemSelectedListener = TariffSpinnerListener(viewModel)

        // Loading the filter config starts the data load; the swipe refresh triggers the same
        // call.
        dataSource.loadFilterConfig()

        viewModel.refreshMenu.observe(this, { shouldShowRefreshButton ->
            val hasRefreshButton = ::refreshMenuAction.isInitialized

            // Only an explicit true shows the button; false or null removes an existing one.
            if (shouldShowRefreshButton == true) {
                if (!hasRefreshButton) {
                    refreshMenuAction =
                        RefreshMenuAction(0, ConnectionRefreshTask(this))
                }
                addMenuAction(refreshMenuAction)
            } else if (hasRefreshButton) {
                menuActions.removeElement(refreshMenuAction)
                invalidateMenu()
            }
        })

        viewModel.messageData.observe(this, { message: String? ->
            tariffAdapter?.also {
                it.connectionText = message
                it.rebuildItems()
            }
            // The toast is shown only when the list already has items and the message is
            // non-empty.
            if (tariffAdapter?.hasItems == true && !message.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        viewModel.variantsData.observe(this, {
            // The spinner is filled only when some variant has a null variantId; that entry is
            // preselected.
            val containsSelectableDestinations = it?.any { g -> g.variantId == null } ?: false
            if (containsSelectableDestinations) {
                // The takeIf is redundant but keeps -1 when no such entry exists.
                val selected = (it?.indexOfFirst { g -> g.variantId == null } ?: -1).takeIf { i -> i != -1 } ?: -1
                val adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    it!!
                )
                variantSpinner?.adapter = adapter
                variantSpinner?.setSelection(selected)
            }
        })
        variantSpinner?.let { UiHelpers.bindVisibility(it, this, viewModel.variantSpinnerVisible) }
        val errorView: View? = layout.findViewById(R.id.text_variant_selection_error)
        if (errorView != null) {
            UiHelpers.bindVisibility(errorView, this, viewModel.errorVisible)
        }

        return layout
    }

    class TariffSpinnerListener(
        private val tariffScreenViewModel: TariffViewModel,
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            val index =
                tariffScreenViewModel.variantsData.value?.indexOfFirst { g -> g.variantId == null }
            // Selecting the entry with a null variantId does nothing, so the initial setSelection
            // does not trigger a reload.
            if (index != null && i == index) {
                return
            }
            val selection = tariffScreenViewModel.variantsData.value?.get(i)?.variantId
            val dataSource = tariffScreenViewModel.dataSource
            // Variant changes only apply to search data sources; the destination is replaced and
            // data reloaded only when it differs.
            if (dataSource is SearchTariffViewModel) {
                if (dataSource.request.destination != selection) {
                    val variantId = tariffScreenViewModel.variantsData.value?.get(i)?.variantId
                    dataSource.request.destination = variantId
                    tariffScreenViewModel.dataSource.loadFilterConfig()
                }
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {
            // nothing to do
        }
    }

    override fun markResumed() {
        super.markResumed()
        Webbug.trackScreen(requireActivity(), "tariff-overview")
    }

    override fun onFilterSelected(filter: TariffFilter, which: Int) {
        val tariffFilterData = tariffFilterData
        val tariffFilterState = tariffFilterData?.tariffFilterState
        // Without filter state the selection is not stored, but tracking and the adapter rebuild
        // still run.
        if (tariffFilterState != null) {
            val option = filter.options[which]
            tariffFilterState.selectedOptions[filter.category] = option
            // Only persistent filters write the chosen option to preferences; others keep it for
            // this screen only.
            if (filter.persistent) {
                tariffFilterState.preferences.setSelected(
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Listener that handles expanding/collapsing and translates this information
    // into webbug tracking.
    class HeaderListener : ExpandableHeaderView.ExpandStateListener {
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "collapsed"))
        }
    }
}
