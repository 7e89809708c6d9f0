/*
 * RecyclerView adapter for a list of map packages (networks), mixed with group header rows and
 * rows inflated from a web-view layout. items holds MapPackage objects for line rows and MapInfo
 * objects for the other two kinds; groupPositions and webViewPositions choose view type 1 or 2,
 * and every other position is a line row (0). A full bind of a line row wires click and long-click
 * callbacks, shows a fixed preview or starts a thumbnail load, and fills in name, validity, author
 * and download state. A bind carrying progressPayload refreshes only the download state, using the
 * percentages in idByName. Callers fill items, the position lists, idByName and the listeners, and
 * must keep the position lists matching items.
 */
package app.network.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.layer.MapInfo;
import app.map.layer.MapPackage;
import app.map.layer.ThumbnailLoadTask;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetworkAdapter extends RecyclerView.Adapter {

    /**
     * Shared formatter for validity dates: day, a dot, abbreviated month and four-digit year, in
     * the default locale captured when the class loads.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("d. MMM yyyy", Locale.getDefault());

    /**
     * Used for three callbacks on a package row: click, long click and cancel.
     */
    public interface OnNetworkClickListener {
        void onNetworkClick(MapPackage networkItem);
    }

    public class StringResourceItem {
        public Context context;
        public int titleRes;
        public int subtitleRes;

        public StringResourceItem(Context context, int titleRes, int subtitleRes, String param) {
            this.context = context;
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
        }
    }

    /**
     * The description is read from a string resource through the adapter's context each time it is
     * asked for; the superclass gets a null second argument.
     */
    public class ResourceTextNetworkItem extends MapInfo {
        public int resId;

        public ResourceTextNetworkItem(Context context, int resId) {
            super(context, null);
            this.resId = resId;
        }

        @Override
        public String getDescription() {
            return NetworkAdapter.this.context.getString(resId);
        }
    }
    /**
     * One holder type serves all three layouts; a view that a layout lacks is null, which is why
     * binding checks most fields before use.
     */
    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public TextView titleView;
        public TextView stateView;
        public TextView validityView;
        public TextView authorView;
        public ProgressBar progressBar;
        public View cancelView;

        public NetworkViewHolder(View view) {
            super(view);

            previewImage = view.findViewById(de.talnolor.common.R.id.image_network_preview);
            titleView = view.findViewById(de.talnolor.common.R.id.text_network_title);

            stateView = view.findViewById(de.talnolor.common.R.id.text_network_state);
            validityView = view.findViewById(de.talnolor.common.R.id.text_network_validation);
            authorView = view.findViewById(de.talnolor.common.R.id.text_network_author);
            progressBar = view.findViewById(de.talnolor.common.R.id.progress_network_loading);
            cancelView = view.findViewById(de.talnolor.common.R.id.progress_network_cancel);
        }
    }

    public Context context;
    public String label;
    public String subtitle;

    /**
     * Non-zero means every line row shows this image and no thumbnail is loaded.
     */
    public int previewResId = 0;
    /**
     * Placeholder shown while a thumbnail loads; 0 falls back to the default network preview
     * drawable.
     */
    public int fallbackPreviewResId = 0;
    /**
     * Mixed content: MapPackage for line rows, MapInfo for group and web-view rows;
     * getItemViewType decides which cast applies.
     */
    public List<Object> items = new LinkedList<>();
    public List<Integer> groupPositions = new LinkedList<>();
    public List<Integer> webViewPositions =  new LinkedList<>();
    public OnNetworkClickListener clickListener;
    public OnNetworkClickListener longClickListener;
    public OnNetworkClickListener cancelListener;

    public boolean selectable;
    /**
     * Maps a network id to its download percentage; no entry means no download is running. The
     * default is an immutable empty map, so callers replace the map rather than add to it.
     */
    public Map<String, Integer> idByName = Collections.emptyMap();

    public NetworkAdapter(Context context, String label, boolean selectable, int previewResId,
                          int fallbackPreviewResId) {
        this.context = context;
        this.label = label;
        this.subtitle = null;
        this.selectable = selectable;
        this.previewResId = previewResId;
        this.fallbackPreviewResId = fallbackPreviewResId;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Group membership is checked first, so a position in both lists is treated as a group
        // row.
        return groupPositions.contains(position) ? 1 :
                webViewPositions.contains(position) ? 2 :
                        0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == 1 ? R.layout.haf_view_network_group :
                viewType == 2 ?  R.layout.haf_view_network_webview : R.layout.haf_view_network_line;

        return new NetworkViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A bind without payloads is a full bind, done through the empty-list path.
        onBindViewHolder((NetworkViewHolder) holder, position, Collections.emptyList());
    }

    /**
     * Marker payload: notifying a change at a position with this object rebinds only the row's
     * download state views.
     */
    public static final Object progressPayload = new Object();

    /**
     * Returns 0 for a null or empty name, and also when no string resource has that name.
     */
    public final int getStringResourceId(String resourceName) {
        if(TextUtils.isEmpty(resourceName)) {
            return 0;
        }

        String packageName = context.getApplicationInfo().packageName;
        return context.getResources().getIdentifier(resourceName, "string", packageName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position, List payloads) {
        onBindViewHolder((NetworkViewHolder) holderIn, position, payloads);
    }

    public void onBindViewHolder(NetworkViewHolder holder, int position, List<Object> payloads) {
        Object item = items.get(position);

        if (getItemViewType(position) == 0) { // Line
            // A non-empty payload list means a partial update; for line rows only progressPayload
            // changes anything.
            if (!payloads.isEmpty()) {
                if(payloads.contains(progressPayload)){
                    updateDownloadState(holder, (MapPackage) item);
                } else if(getItemViewType(position) == 2) {
                    StringResourceItem stringResourceItem = (StringResourceItem)item;
                    if(holder.titleView != null) {
                        String newTitle = stringResourceItem.context.getString(stringResourceItem.titleRes);
                        if(newTitle != null) {
                            holder.titleView.setText(stringResourceItem.context.getString(stringResourceItem.titleRes));
                        }
                    }

                    if(holder.validityView != null) {
                        String newSubtitle = stringResourceItem.context.getString(stringResourceItem.subtitleRes);

                        if(newSubtitle != null) {
                            holder.validityView.setText(stringResourceItem.context.getString(stringResourceItem.subtitleRes));
                        }
                    }
                }
            } else {
                MapPackage network = (MapPackage) item;
                // Listeners are set again on every full bind because holders are recycled; a null
                // listener makes the click do nothing, and a long click is always reported as
                // consumed.
                holder.itemView.setOnClickListener((v) -> {
                    if(clickListener != null) {
                        clickListener.onNetworkClick(network);
                    }
                });
                holder.itemView.setOnLongClickListener((v) -> {
                    if(longClickListener != null) {
                        longClickListener.onNetworkClick(network);
                    }
                    return true;
                });
                Resources res = context.getResources();


                if(holder.previewImage != null) {

                    // A fixed preview is centered unscaled; otherwise a placeholder is shown and a
                    // thumbnail for this package is loaded in the background.
                    if (previewResId != 0) {
                        holder.previewImage.setImageResource(previewResId);
                        holder.previewImage.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        if (fallbackPreviewResId != 0) {
                            holder.previewImage.setImageResource(fallbackPreviewResId);
                        } else {
                            holder.previewImage.setImageResource(R.drawable.haf_bg_network_preview);
                        }
                        // Cancels the load started for the package this recycled view showed
                        // before, without interrupting one already running, and the tag then holds
                        // the new task for the next rebind.
                        if(holder.previewImage.getTag() instanceof AsyncTask) {
                            AsyncTask previoustask = (AsyncTask)holder.previewImage.getTag();
                            previoustask.cancel(false);
                        }
                        ThumbnailLoadTask task = new ThumbnailLoadTask(network, holder.previewImage);
                        holder.previewImage.setTag(task);
                        task.execute();
                    }
                }
                // titleView is used without a null check here, since its context is needed for the
                // localized name.
                ViewUtils.setText(holder.titleView, network.getLocalizedName(holder.titleView.getContext()));

                updateDownloadState(holder, network);


                if (holder.validityView != null) {
                    // With no validFrom date the validity line is hidden with GONE.
                    if (network.getValidFrom() != null) {
                        holder.validityView.setText(res.getString(de.talnolor.common.R.string.haf_network_valid_since, dateFormat.format(network.getValidFrom().toDate())));
                        holder.validityView.setVisibility(View.VISIBLE);
                    } else {
                        ViewUtils.setVisibilityOr(holder.validityView, false, View.GONE);
                    }
                }


                if(holder.authorView != null) {
                    if (network.getCreator() != null) {
                        holder.authorView.setText(res.getString(de.talnolor.common.R.string.haf_network_author, network.getCreator()));
                        holder.authorView.setVisibility(View.VISIBLE);
                    } else {
                        ViewUtils.setVisibilityOr(holder.authorView, false, View.GONE);
                    }
                }
            }
        } else {
            // Group and web-view rows show the item's description, or its name when the
            // description is null.
            MapInfo mapInfo = (MapInfo) item;
            if (holder.titleView != null) {
                if (mapInfo.getDescription() != null) {
                    holder.titleView.setText(mapInfo.getDescription());
                } else {
                    holder.titleView.setText(mapInfo.getName());
                }
            }
        }
    }

    //Update the download state, progress and cancel views of this row
    public final void updateDownloadState(NetworkViewHolder holder, MapPackage network) {
            // Null means this package is not downloading; 100 means its download has finished.
            Integer networkDownloadProgress = this.idByName.get(network.getId());

            // The state text changes only when the package has a known positive zip size; e.g.
            // 5242880 bytes is passed to the string as 5.0 (MB).
            if (holder.stateView != null && network.getZipSize() > 0) {
                // Three states: no download needed and no running download (or one at 100) gives
                // the inactive text in the available color; a running download gives its
                // percentage (e.g. 40 sets the bar to 40 and the text to 40); anything else gives
                // the active text with the size.
                if (!network.isDownloadRequired() && (networkDownloadProgress == null || networkDownloadProgress == 100)) {
                    holder.stateView.setText(holder.stateView.getResources().getString(de.talnolor.common.R.string.haf_network_state_inactive, network.getZipSize() / 1024.0 / 1024.0));
                    holder.stateView.setTextColor(androidx.core.content.ContextCompat.getColor(context, de.talnolor.common.R.color.haf_map_download_available));
                } else if (networkDownloadProgress != null) {
                    holder.progressBar.setProgress(networkDownloadProgress);
                    holder.stateView.setText(holder.stateView.getResources().getString(de.talnolor.common.R.string.haf_network_downloading_item, networkDownloadProgress));
                    holder.stateView.setTextColor(androidx.core.content.ContextCompat.getColor(context, de.talnolor.common.R.color.haf_map_download_complete));
                } else {
                    holder.stateView.setText(holder.stateView.getResources().getString(de.talnolor.common.R.string.haf_network_state_active, network.getZipSize() / 1024.0 / 1024.0));
                    holder.stateView.setTextColor(androidx.core.content.ContextCompat.getColor(context, de.talnolor.common.R.color.haf_map_download_complete));
                }
            }

        // The progress bar and cancel button show only while idByName has an entry for this
        // package, and are otherwise GONE.
        ViewUtils.setVisibilityOr(holder.progressBar, networkDownloadProgress != null, View.GONE);
        ViewUtils.setVisibilityOr(holder.cancelView, networkDownloadProgress != null, View.GONE);

        // The cancel callback is set again on every call, partial binds included, so it always
        // refers to the package currently bound.
        holder.cancelView.setOnClickListener(v -> {
            if(cancelListener != null) {
                cancelListener.onNetworkClick(network);
            }
        });
    }
}
