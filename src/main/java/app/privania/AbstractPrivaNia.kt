/*
 * Runs a journey search on a background thread and reports the result through a SearchCallback,
 * while subclasses show or hide a searching state via setSearching. startSearch cancels any
 * running search and creates a ConnectionInputController wired to an inner SearchListener. It then
 * schedules the searching state on the main-thread handler and starts the thread. searchTask is
 * set in startSearch and cleared by notifyFinished or by the listener when the search fails or
 * finishes.
 */
package app.privania

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.base.AppConfig
import app.base.NavigationStack
import app.config.EventGroupStore
import app.permission.PermissionCheckable
import app.search.t2.LocationSearch
import app.search.t2.RequestParams
import app.search.t2.SearchFailure
import app.connection.request.ConnectionInputController
import app.connection.request.JourneyRequest
import app.filter.FilterSettings
import app.format.UiHelpers
import app.talnolor.hcihelper.HciHelper
import app.http.HttpRequestTask
import app.ui.BaseFragment
import de.talnolor.app.MainConfig
import de.talnolor.data.Location

abstract class AbstractPrivaNia(
    private val activity: Activity,
    @JvmField val viewNavigation: NavigationStack,
    private val permissionObservable: PermissionCheckable
) {
    @JvmField var searchTask: ConnectionInputController? = null
    @JvmField val appContext: Context = activity.applicationContext
    @JvmField val handler: Handler
    /**
     * Delay in milliseconds before startSearch switches to the searching state.
     */
    private val timeoutMillis = 300L

    init {
        handler = Handler(Looper.getMainLooper())
    }

    fun startSearch(
        backScreen: BaseFragment,
        requestParams: JourneyRequest,
        groupingAllowed: Boolean,
        callback: SearchCallback
    ) {
        // Cancels and forgets any previous search first, so only one task is current at a time.
        notifyFinished()
        searchTask = ConnectionInputController(
            activity,
            viewNavigation,
            permissionObservable,
            requestParams,
            SearchListener(appContext, groupingAllowed, callback),
            backScreen,
            null
        )
        // Enters the searching state after a short delay
        handler.postDelayed(object :  Runnable {
            override fun run() {
                setSearching(true)
            }
        }, timeoutMillis)
        // The controller runs as a Runnable on a new thread, and its outcome arrives through
        // SearchListener.
        Thread(searchTask).start()
    }

    /**
     * Does nothing when no search is current, so a second call is a no-op; otherwise it flags the
     * task as cancelled and leaves the searching state.
     */
    fun notifyFinished() {
        if (searchTask != null) {
            searchTask?.cancelled = true
            searchTask = null
            setSearching(false)
        }
    }

    interface SearchCallback {
        fun onSearchError(request: JourneyRequest, message: String)
        fun onSearchResult(
            request: JourneyRequest,
            fromServerInfo: Boolean
        )
    }

    /**
     * Called with true from the delayed handler post, and with false from notifyFinished and from
     * both listener outcomes.
     */
    protected abstract fun setSearching(searching: Boolean)

    inner class SearchListener(
        private val context: Context,
        private val groupingAllowed: Boolean,
        @JvmField val callback: SearchCallback
    ) : LocationSearch.SearchCallback {
        override fun onSearchFailed(
            params: RequestParams,
            reason: SearchFailure,
            nearbyLocation: Location?
        ) {
            setSearching(false)
            // params must be a JourneyRequest; any other RequestParams makes this cast throw.
            val request = params as JourneyRequest
            val message = UiHelpers
                .getValidationErrorMessage(context, reason, nearbyLocation)
            callback.onSearchError(request, message)
            searchTask = null
        }

        override fun onSearchFinished(params: RequestParams) {
            // Connection groups are enabled but have not been loaded yet
            val fetchServerInfo = !groupingAllowed && (
                    AppConfig.instance.connectionGroupMode != MainConfig.ConnectionGroupMode.UNGROUPED
                    ) && AppConfig.instance.settings.getBoolean(
                    "SRVINFO_CONNECTION_GROUPS",
                    false
                ) && EventGroupStore.getInstance().connectionGroups == null
            // A server-info fetch runs when grouping is not allowed, the mode is not UNGROUPED,
            // the setting is on and no groups are cached; if any one of these fails, the result
            // goes straight to the callback.
            if (fetchServerInfo) {
                Thread(object : Runnable {
                    override fun run() {
                        val request =
                            params as JourneyRequest
                        // On this path onSearchResult is not called directly here;
                        // ServerInfoCallback is handed this listener, which holds the callback.
                        HciHelper.loadServerInfo(
                            context,
                            FilterSettings().apply { noWalking = true },
                            HttpRequestTask(context),
                            ServerInfoCallback(
                                this@SearchListener,
                                context,
                                request
                            )
                        )
                        setSearching(false)
                    }
                }).start()
            } else {
                setSearching(false)
                // groupingAllowed is passed through as fromServerInfo.
                callback.onSearchResult(
                    params as JourneyRequest,
                    groupingAllowed
                )
            }
            // Cleared at once in both branches, even while the server-info thread is still
            // running, so notifyFinished can no longer cancel anything for this search.
            searchTask = null
        }
    }
}
