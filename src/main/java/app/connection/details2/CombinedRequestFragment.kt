/*
 * Hosts a two-tab screen whose tabs are a connection request form and a station table request
 * form, each created with its combined-mode flag set. The tabs exist only when the config flag is
 * on. Callers use bind to pass search parameters to the connection tab and show tab 0. They use
 * requestStations to apply a station table query to the departure tab, show tab 1 and, if asked,
 * start that request. Both entry points post their work to the main looper, and tab selection
 * posts once more, so the switch happens in a later message.
 */
package app.connection.details2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.AppConfig
import app.privania.SearchSource
import app.permission.PermissionCheckable
import app.screens.TabHostFragment
import app.wellalin.options.StationTableRequestFragment
import app.stationtable4.StationTableQuery
import app.core.ui.RssTabItem
import app.ui.BaseFragment
import de.talnolor.common.R
import de.talnolor.ui.view.TabHostView

class CombinedRequestFragment(parent: BaseFragment?) : TabHostFragment(
    parent,
    de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs,
    TabHostView.IndicatorType.TEXT
), SearchSource {

    /**
     * Outlives the view, so a recreated view reuses the same child fragments; it stays empty when
     * the config flag is off.
     */
    private var tabs: MutableList<RssTabItem> = ArrayList()

    override fun getTitle(): String = "combined_conn_dep"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // When the superclass returns no view, no tabs are built or attached.
        if (view != null ) {
            // Stops a second set of child fragments being created when the view is recreated; with
            // the flag off this check passes on every creation.
            if (tabs.isEmpty()) {
                AppConfig.instance.let { config ->
                    tabs = when (config.isCombinedConnDepartureEnabled) {
                        false -> ArrayList()
                        true -> {

                            // The tab host is wired to the child fragment manager before any child
                            // fragments are created.
                            tabHost.setup(TabHostView.IndicatorType.TEXT, childFragmentManager)
                            ArrayList<RssTabItem>().apply {
                                add(
                                    RssTabItem(
                                    TAB_TAG_CONNECTION,
                                    R.string.haf_combined_con_dep_tab_connections,
                                    ConnectionRequestFragment().apply {
                                        this.combinedDeparture = true

                                    }
                                ))

                                add(
                                    RssTabItem(
                                    TAB_TAG_DEPARTURE,
                                    R.string.haf_nav_title_timetable,
                                    StationTableRequestFragment().apply {
                                        this.combinedConnection = true
                                    }

                                ))
                            }
                        }
                    }

                    // Each tab's fragment is registered as a child of this fragment.
                    tabs.forEach {
                        addChild( it.getFragment() )
                    }
                }
            }

            // Runs on every view creation, so a recreated tab host gets the kept list again.
            tabHost.setTabDefinitions(tabs)
       }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Indices follow insertion order: 0 is the connection tab and 1 is the departure tab.
     */
    private fun selectTab(index:Int) {
        Handler(Looper.getMainLooper()).post (
            TabSelectRunnable(this, index)
        )
    }

    /**
     * Found by type on each read, so it is null while the tab list is empty.
     */
    private val departureFragment: StationTableRequestFragment?
        get() = tabs.map { it.getFragment() }.filterIsInstance<StationTableRequestFragment>().firstOrNull()

    private val connectionFragment: ConnectionRequestFragment?
        get() = tabs.map { it.getFragment() }.filterIsInstance<ConnectionRequestFragment>().firstOrNull()

    /**
     * With no tabs, only the tab selection is posted.
     */
    override fun bind(configuration: SearchSource.SearchParams) {
        Handler(Looper.getMainLooper()).post {
            connectionFragment?.bind( configuration )
            selectTab( 0 )
        }
    }


    /**
     * selectTab posts again from inside this block, so the tab switch runs after the query below
     * has been applied.
     */
    fun requestStations(rp: StationTableQuery, permissionRequestHandler: PermissionCheckable, showHints: Boolean, isHistoricProduct: Boolean, shouldUseDepartureTime: Boolean ) {
        Handler(Looper.getMainLooper()).post {
            selectTab( 1 )

            val sourceFragment = departureFragment

            // The date and time come from the departure form's current request state; null is
            // passed when there is no departure tab.
            if (shouldUseDepartureTime) {
                val mainDateTime = sourceFragment?.requestState?.requestTime
                rp.setDateTime(mainDateTime, false)
            }

            sourceFragment?.let { fragment ->
                fragment.requestModel.applyResult(rp)

                // The request starts only when showHints is true, and it uses the same tag string
                // that getTitle returns.
                if (showHints) {
                    fragment.startRequest(requireActivity(), navigator, permissionRequestHandler, isHistoricProduct, "combined_conn_dep");
                }
            }

        }
    }

    /**
     * These tags identify the two tabs inside the tab host.
     */
    companion object {
        private val TAB_TAG_CONNECTION = "COMBINED_CONNECTION_REQUEST"
        private val TAB_TAG_DEPARTURE = "COMBINED_DEPARTURE_REQUEST"
    }

}
