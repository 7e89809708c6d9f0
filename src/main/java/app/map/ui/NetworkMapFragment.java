/*
 * Lists network and tariff map packages and manages their downloads and display. onCreateView
 * builds the list once, wires the adapter's click, long-click and cancel callbacks, and observes
 * NetworkMapManager's plan data to rebuild the adapter items. onStart binds
 * NetworkMapDownloadService, and onServiceConnected registers this fragment as its progress
 * listener, so queueing and cancelling go through serviceBinder while the fragment is started.
 * Tapping a usable package opens it in a MapFragment. When bundled offline plans are configured,
 * OfflineDownloadThread unpacks them before the adapter is attached.
 */
package app.map.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.map.NetworkMapDownloadService;
import app.network.adapter.NetworkAdapter;
import app.livemap.icons.TileArchiveUpdater;
import app.map.layer.MapInfo;
import app.map.layer.MapPackage;
import app.map.overlay2.NetworkMapManager;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.permission2.DividerItemDecoration;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.tracking.Webbug;

import java.io.Closeable;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NetworkMapFragment extends BaseFragment implements ServiceConnection, NetworkMapDownloadService.NetworkMapListener {
    /**
     * The package last shown in the map host. markResumed reopens it; markPaused, the delete
     * dialog and the action scheduled with the parent clear it.
     */
    public MapPackage selectedMap = null;

    public View overviewView;
    public SwipeRefreshLayout refreshLayout;
    public NetworkAdapter mapAdapter;
    public RecyclerView recyclerView;
    /**
     * Set once the download service is bound. Every queue operation below is skipped while it is
     * null.
     */
    public NetworkMapDownloadService.LocalBinder serviceBinder;

    public final String mapMode;
    public boolean allowDownload;
    public int sortOrder;
    public int columnCount;
    public BaseFragment parentScreen;

    public NetworkMapFragment(BaseFragment parentScreen, String mapMode, boolean allowDownload, int sortOrder, int columnCount) {
        this.mapMode = mapMode;
        this.allowDownload = allowDownload;
        this.sortOrder = sortOrder;
        this.columnCount = columnCount;
        this.parentScreen = parentScreen;
        requestMenuSetup();
        // A manual refresh action exists only when a network map server URL is configured and
        // offline-only mode is off.
        if (!AppConfig.instance.settings.getString("NETWORKMAP_SERVER_URL", "").isEmpty() && !(AppConfig.instance.settings.getBoolean("OFFLINE_ONLY", false))) {
            addMenuItem(new RefreshMenuAction(0, () -> {
                SwipeRefreshLayout layout = this.refreshLayout;
                if (layout != null) {
                    // The spinner is started here by hand, and RefreshCallback stops it on the
                    // main thread when the refresh reports back.
                    layout.setRefreshing(true);
                }

                NetworkMapManager.refreshAsync(
                        this.requireContext(),
                        new RefreshCallback(this),
                        true);
            }));
        }
    }

    @Override
    public void onCompleted(ServiceResult serviceResult) {
        this.mapAdapter.notifyDataSetChanged();
        // A cancelled request only redraws the list. Any other status shows its error text in a
        // long snackbar, which is skipped when no snackbar can be made for the current view.
        if (serviceResult.status != ServiceResult.Status.CANCELLED) {
            Snackbar snackbar = ViewUtils.makeSnackbar(this.getView(), UiHelpers.getErrorText(this.requireContext(), serviceResult), Snackbar.LENGTH_LONG);
            if (snackbar != null) {
                snackbar.show();
            }
        }
    }

    /**
     * Reports whether tiles/<fileName> can be opened from the app assets. Any Exception while
     * opening counts as missing, and a stream that opens is closed at once.
     */
    public final boolean tileExists(String fileName) {
        AssetManager assets = this.requireContext().getAssets();
        Closeable is;
        try {
            is = assets.open("tiles" + File.separator + fileName);
        } catch (Exception e) {
            return false;
        } catch (Throwable th) {
            throw th;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Throwable e) {
                // the asset exists, a failing close does not change that
            }
        }
        return true;
    }

    public final void refreshItem(String id) {
        // Redraws every row whose MapPackage id matches; rows of other types are skipped, and when
        // nothing matches the list stays unchanged.
        for (int pos = 0; pos < mapAdapter.getItemCount(); ++pos) {
            Object item = mapAdapter.getItem(pos);
            if (item instanceof MapPackage && ((MapPackage) item).getId().equals(id)) {
                mapAdapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setTitle(context.getString(de.talnolor.common.R.string.haf_nav_title_network_map));
        // The action scheduled with the parent screen forgets the selected map.
        scheduleAction(parentScreen, () -> this.selectedMap = null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, adapter and callbacks are built only on the first call; later calls reuse
        // overviewView and then register the plan observer below as well.
        if (this.overviewView == null) {
            this.overviewView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, container, false);
            this.refreshLayout = this.overviewView.findViewById(de.talnolor.common.R.id.swipe_refresh);
            if (this.refreshLayout != null) {
                this.refreshLayout.setOnRefreshListener(new RefreshListener());
                ViewUtils.setAccentColors(this.refreshLayout);
                // Pull to refresh is enabled only when the config allows it and offline-only mode
                // is off.
                this.refreshLayout.setEnabled(AppConfig.instance.isPullToRefreshAllowed() && !(AppConfig.instance.settings.getBoolean("OFFLINE_ONLY", false)));
            }

            this.recyclerView = this.overviewView.findViewById(de.talnolor.common.R.id.list_networkplans);
            LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.addItemDecoration(
                    new DividerItemDecoration(inflater.getContext()) {
                        @Override
                        public boolean shouldDrawDivider(int position) {
                            // Rows of view type 1 are drawn without a divider.
                            return mapAdapter.getItemViewType(position) != 1;
                        }
                    });
            mapAdapter = new NetworkAdapter(this.getContext(), mapMode, allowDownload, sortOrder, columnCount);
            // The adapter is attached right away unless this scan finds a package of view type 0
            // that meets the condition below. The first such package ends the scan, and
            // OfflineDownloadThread attaches the adapter instead.
            boolean offlinePlans = AppConfig.instance.settings.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false);
            boolean plansAvailable = true;
            if (offlinePlans) {
                for (int pos = 0; pos < this.mapAdapter.getItemCount(); ++pos) {
                    if (this.mapAdapter.getItemViewType(pos) == 0) {
                        MapPackage mapPackage = (MapPackage) this.mapAdapter.getItem(pos);
                        // a bundled plan that is not installed yet has to be unpacked before the list is shown
                        if (mapPackage.hasZipUri() && tileExists(mapPackage.getBaseName() + ".zip") && !mapPackage.isDownloadRequired()) {
                            plansAvailable = false;
                            break;
                        }
                    }
                }
            }

            if (plansAvailable) {
                this.recyclerView.setAdapter(this.mapAdapter);
            } else {
                (new NetworkMapFragment.OfflineDownloadThread()).start();
            }

            this.mapAdapter.clickListener = this::onDownloadClick;
            this.mapAdapter.longClickListener = new NetworkDeleteListener();
            // Cancel looks the package up in the service queue by id and gets -1 when it is
            // absent. With queue [A, B, C], cancelling C gives position 2 and takes the later
            // branch, cancelling A stops the running task, and a package not in the queue changes
            // nothing.
            this.mapAdapter.cancelListener = (MapPackage networkMap) -> {
                NetworkMapDownloadService.LocalBinder binder = this.serviceBinder;
                if (binder != null) {
                    List<MapPackage> queue = binder.getService().queue;
                    int position = 0;
                    Iterator<MapPackage> iterator = queue.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            position = -1;
                            break;
                        }
                        if (Objects.equals(iterator.next().getId(), networkMap.getId())) {
                            break;
                        }
                        position++;
                    }

                    // the first queue entry is the download currently running
                    if (position == 0) {
                        TileArchiveUpdater updater = binder.getService().currentTask;
                        // The running updater is stopped only once its stream is open: cancelled
                        // is set, the thread is interrupted and the stream is closed. A failure to
                        // close is ignored.
                        if (updater != null && updater.is != null) {
                            updater.cancelled = true;
                            updater.interrupt();
                            Closeable stream = updater.is;
                            if (stream != null) {
                                try {
                                    stream.close();
                                    return;
                                } catch (Throwable e) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    // A waiting entry is dropped from the progress map first and the listeners are
                    // told; then it leaves the queue and the notification is rebuilt.
                    if (position > 0) {
                        binder.getService().progressByMap.remove(networkMap.getId());
                        Iterator<NetworkMapDownloadService.NetworkMapListener> listeners = binder.getService().listeners.iterator();

                        while (listeners.hasNext()) {
                            listeners.next().onProgressChanged(binder.getService().progressByMap);
                        }

                        binder.getService().queue.remove(position);
                        binder.getService().updateNotification();
                    }
                }
            };
        }

        NetworkMapManager mapManager = NetworkMapManager.getInstance(this.requireContext());
        // Each change to the plan data rebuilds the adapter's items from scratch. First come an
        // optional group header and web view entries read from config keys, then each group's
        // maps.
        androidx.lifecycle.Transformations.map(mapManager.plansData, mapPackages -> mapManager.filterNetworkMaps(null, null, mapPackages))
                .observe(this, newMaps -> {
                    NetworkAdapter adapter = this.mapAdapter;
                    if (adapter == null) {
                        throw null;
                    }
                    adapter.items = new LinkedList<>();
                    adapter.groupPositions = new LinkedList<>();
                    if (!TextUtils.isEmpty(adapter.label)) {
                        // The header is added only for a selectable adapter whose config names a
                        // string resource that exists.
                        if (adapter.selectable && adapter.getStringResourceId(AppConfig.instance.getString(adapter.label + "_WEBVIEW_GROUP_KEY_NAME", (String) null)) != 0) {
                            adapter.items.add(adapter.new ResourceTextNetworkItem(adapter.context, adapter.getStringResourceId(AppConfig.instance.getString(adapter.label + "_WEBVIEW_GROUP_KEY_NAME", (String) null))));
                            adapter.groupPositions.add(adapter.items.size() - 1);
                        }
                        // Entries are read for index 0, 1, 2 and so on until the first missing
                        // _WEBVIEW_ENTRY key. An entry is kept only when it has exactly two
                        // resolvable string resource names and a non-empty URL.
                        for (int index = 0; AppConfig.instance.settings.hasKey(adapter.label + "_WEBVIEW_ENTRY" + index); index++) {
                            String[] entry = AppConfig.instance.getStringArray(adapter.label + "_WEBVIEW_ENTRY" + index, "");
                            String url = AppConfig.instance.getStringOrNull(adapter.label + "_WEBVIEW_ENTRY_URL" + index);
                            if (entry.length == 2 && adapter.getStringResourceId(entry[0]) != 0 && adapter.getStringResourceId(entry[1]) != 0 && !TextUtils.isEmpty(url)) {
                                adapter.items.add(adapter.new StringResourceItem(adapter.context, adapter.getStringResourceId(entry[0]), adapter.getStringResourceId(entry[1]), url));
                                adapter.webViewPositions.add(adapter.items.size() - 1);
                            }
                        }
                        // A selectable adapter keeps this block only with at least two items, for
                        // example a header plus one entry; a header alone is cleared.
                        if (adapter.selectable && adapter.items.size() < 2) {
                            adapter.items.clear();
                            adapter.webViewPositions.clear();
                        }
                    }
                    Map<String, MapInfo> groups = NetworkMapManager.getInstance(adapter.context).groupsData.getValue();
                    // When a subtitle is set, groups whose key does not start with it are skipped;
                    // a null groups value is treated as empty.
                    for (Map.Entry<String, MapInfo> group : (groups == null ? Collections.<String, MapInfo>emptyMap() : groups).entrySet()) {
                        if (adapter.subtitle != null && !group.getKey().startsWith(adapter.subtitle)) {
                            continue;
                        }
                        // Selectable adapters get a row for the group itself before the group's
                        // maps.
                        if (adapter.selectable) {
                            adapter.items.add(group.getValue());
                            adapter.groupPositions.add(adapter.items.size() - 1);
                        }
                        adapter.items.addAll(NetworkMapManager.getNetworkMaps(adapter.context, group.getKey(), null));
                    }
                    this.mapAdapter.notifyDataSetChanged();
                });
        return this.overviewView;
    }

    public final void onDownloadClick(MapPackage networkMap) {
        // A package with a zip URI and isDownloadRequired false is queued for download; every
        // other package opens in a MapFragment.
        if (networkMap.hasZipUri() && !networkMap.isDownloadRequired()) {
            NetworkMapDownloadService.LocalBinder binder = this.serviceBinder;
            // Nothing is queued when no service is bound or the package is already queued, but the
            // tracking event below is still sent.
            if (binder != null && !binder.getService().queue.contains(networkMap)) {
                // Progress starts at 0, and listeners see it before the package joins the queue;
                // startNextDownload is called only when the service reports it is not downloading.
                binder.getService().progressByMap.put(networkMap.getId(), 0);
                Iterator<NetworkMapDownloadService.NetworkMapListener> listeners = binder.getService().listeners.iterator();

                while (listeners.hasNext()) {
                    listeners.next().onProgressChanged(binder.getService().progressByMap);
                }

                binder.getService().queue.add(networkMap);
                if (!binder.getService().downloading) {
                    binder.getService().startNextDownload();
                }
            }

            Webbug.trackEvent("networkmap-download-pressed");
        } else {
            MapFragment page = new MapFragment(this, networkMap);
            // When AppUtils.enabled is true, the page goes into the map field and the package is
            // remembered so markResumed can reopen it; otherwise the page is pushed as a new
            // screen.
            if (AppUtils.enabled) {
                this.selectedMap = networkMap;
                this.getMapHost().showInMapField(page);
            } else {
                this.getNavigator().pushScreen(page, this, 7);
            }
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the service's LocalBinder is accepted. On connect this fragment starts receiving
        // progress and all rows are redrawn with the progress payload, which needs the mapAdapter
        // built in onCreateView.
        if (service instanceof NetworkMapDownloadService.LocalBinder) {
            this.serviceBinder = (NetworkMapDownloadService.LocalBinder) service;
            this.serviceBinder.getService().listeners.add(this);
            this.mapAdapter.notifyItemRangeChanged(0, this.mapAdapter.getItemCount(), NetworkAdapter.progressPayload);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = this.requireContext();
        Context packageContext = this.requireContext();
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is not
        // running.
        context.bindService(new Intent(packageContext, NetworkMapDownloadService.class), this, 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.serviceBinder != null) {
            // The listener is removed before unbinding, so the service stops calling
            // onProgressChanged on this fragment.
            this.serviceBinder.getService().listeners.remove(this);
        }

        this.requireContext().unbindService(this);
    }

    @Override
    public void markPaused() {
        // Pausing clears resumed directly instead of calling super. When AppUtils.enabled is true,
        // the selected map is forgotten unless the host is still active, and the host is then
        // deactivated.
        this.resumed = false;
        if (AppUtils.enabled) {
            if (!this.getMapHost().isMapHostActive()) {
                this.selectedMap = null;
            }
            this.getMapHost().setActive(false);
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // A mode-specific screen event is sent for networkmap or tariffmap, and the generic
        // networkmaps-main event is always sent.
        if ("networkmap".equals(this.mapMode)) {
            Webbug.trackScreen(this.requireActivity(), "network-maps-main");
        } else if ("tariffmap".equals(this.mapMode)) {
            Webbug.trackScreen(this.requireActivity(), "tariff-maps-main");
        }

        Webbug.trackScreen(this.requireActivity(), "networkmaps-main");
        if (AppUtils.enabled) {
            // When AppUtils.enabled is true, the remembered package goes through the same branch
            // as onDownloadClick, so a usable map is shown again in the map field.
            MapPackage networkMap = this.selectedMap;
            if (networkMap != null) {
                if (networkMap.hasZipUri() && !networkMap.isDownloadRequired()) {
                    NetworkMapDownloadService.LocalBinder binder = this.serviceBinder;
                    if (binder != null && !binder.getService().queue.contains(networkMap)) {
                        binder.getService().progressByMap.put(networkMap.getId(), 0);
                        Iterator<NetworkMapDownloadService.NetworkMapListener> listeners = binder.getService().listeners.iterator();

                        while (listeners.hasNext()) {
                            listeners.next().onProgressChanged(binder.getService().progressByMap);
                        }

                        binder.getService().queue.add(networkMap);
                        if (!binder.getService().downloading) {
                            binder.getService().startNextDownload();
                        }
                    }

                    Webbug.trackEvent("networkmap-download-pressed");
                } else {
                    MapFragment page = new MapFragment(this, networkMap);
                    if (AppUtils.enabled) {
                        this.selectedMap = networkMap;
                        this.getMapHost().showInMapField(page);
                    } else {
                        this.getNavigator().pushScreen(page, this, 7);
                    }
                }
            }
        }

    }

    @Override
    public void onProgressChanged(Map<String, Integer> progressMap) {
        NetworkAdapter adapter = this.mapAdapter;
        // The adapter takes the service's progress map as it is, and all rows are redrawn with the
        // progress payload; mapAdapter must already exist.
        adapter.idByName = progressMap;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), NetworkAdapter.progressPayload);
    }

    @Override
    public void onMapRemoved(String mapId) {
        this.refreshItem(mapId);
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private RefreshListener() {
        }

        /**
         * The swipe gesture shows its own spinner, and RefreshCallback hides it when the refresh
         * ends.
         */
        @Override
        public void onRefresh() {
            NetworkMapManager.refreshAsync(NetworkMapFragment.this.requireContext(),
                    new RefreshCallback(NetworkMapFragment.this),
                    true);
        }
    }

    public class NetworkDeleteListener implements NetworkAdapter.OnNetworkClickListener {
        private NetworkDeleteListener() {
        }

        @Override
        public void onNetworkClick(MapPackage networkMap) {
            // Only packages for which isDownloadRequired is true offer deletion. Confirming
            // deletes the files and redraws the row; if the package was the one shown in the map
            // host, it is cleared and the host is reactivated.
            if (networkMap.isDownloadRequired()) {
                (new AlertDialog.Builder(NetworkMapFragment.this.requireContext()))
                        .setMessage(de.talnolor.common.R.string.haf_network_delete_message)
                        .setNegativeButton(de.talnolor.common.R.string.haf_cancel, DismissListener.INSTANCE)
                        .setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> {
                            networkMap.deleteFiles();
                            NetworkMapFragment.this.refreshItem(networkMap.getId());
                            if (AppUtils.enabled && networkMap.equals(NetworkMapFragment.this.selectedMap)) {
                                NetworkMapFragment.this.selectedMap = null;
                                NetworkMapFragment.this.getMapHost().setActive(true);
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Unpacks bundled zip plans off the main thread and counts them with expected and finished
     * under lock. Each started TileArchiveUpdater raises expected, and each onClose or
     * notifyLocation callback raises finished, waking the waiter when the two match.
     */
    public class OfflineDownloadThread extends Thread implements StateListener {
        public final Object lock = new Object();
        public int expected;
        public int finished;

        @Override
        public void run() {
            if (!AppConfig.instance.settings.getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                return;
            }

            if (NetworkMapFragment.this.refreshLayout != null) {
                (new Handler(Looper.getMainLooper())).post(() -> NetworkMapFragment.this.refreshLayout.setRefreshing(true));
            }

            int pos;
            boolean canUseMap;
            for (pos = 0; pos < NetworkMapFragment.this.mapAdapter.getItemCount(); ++pos) {
                if (NetworkMapFragment.this.mapAdapter.getItemViewType(pos) == 0) {
                    MapPackage mapPackage = (MapPackage) NetworkMapFragment.this.mapAdapter.getItem(pos);
                    canUseMap = false;
                    // A package qualifies when its zip archive exists in the assets and
                    // isDownloadRequired is false.
                    if (mapPackage.hasZipUri()) {
                        String fileName = mapPackage.getBaseName() + ".zip";
                        canUseMap = NetworkMapFragment.this.tileExists(fileName) && !mapPackage.isDownloadRequired();
                    }

                    if (canUseMap) {
                        // The parent directory of the zip path is created before the first archive
                        // starts; if that fails, the loop ends before any archive is started.
                        if (this.expected == 0) {
                            File parentPath = new File(mapPackage.getZipPath()).getParentFile();
                            if (parentPath != null && !parentPath.exists() && !parentPath.mkdirs()) {
                                break;
                            }
                        }

                        ++this.expected;
                        Context context = NetworkMapFragment.this.getContext();
                        (new TileArchiveUpdater(context, mapPackage.new DelegatingDownloadListener(this), mapPackage.new MapPackageSource())).start();
                    }
                }
            }

            // wait until every started archive has reported back
            synchronized (this.lock) {
                // The while loop guards against early wake-ups: with three archives expected, the
                // third callback makes finished 3 and notifies. An interrupt ends the wait early.
                while (this.finished < this.expected) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }

            for (pos = 0; pos < NetworkMapFragment.this.mapAdapter.getItemCount(); ++pos) {
                if (NetworkMapFragment.this.mapAdapter.getItemViewType(pos) == 0) {
                    MapPackage mapPackage = (MapPackage) NetworkMapFragment.this.mapAdapter.getItem(pos);
                    // Afterwards, every zip package that is still not installed has its files
                    // deleted.
                    canUseMap = mapPackage.hasZipUri() && !mapPackage.isInstalled();
                    if (canUseMap) {
                        mapPackage.deleteFiles();
                    }
                }
            }

            (new Handler(Looper.getMainLooper())).post(() -> {
                // The adapter is attached and the spinner stopped on the main thread, since
                // Android views may only be changed there.
                NetworkMapFragment.this.recyclerView.setAdapter(NetworkMapFragment.this.mapAdapter);
                if (NetworkMapFragment.this.refreshLayout != null) {
                    NetworkMapFragment.this.refreshLayout.setRefreshing(false);
                }

            });
        }

        @Override
        public void onClose() {
            synchronized (this.lock) {
                // Each callback counts one finished archive, and notify fires only when the count
                // reaches expected.
                if (++this.finished == this.expected) {
                    this.lock.notify();
                }
            }
        }

        @Override
        public void notifyLocation(ServiceResult serviceResult) {
            synchronized (this.lock) {
                if (++this.finished == this.expected) {
                    this.lock.notify();
                }
            }
        }
    }
}
