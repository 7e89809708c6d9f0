/*
 * Refreshes the overview screen's header area from the current request and search result. This
 * covers the options description, pull-to-refresh, notes text, SOT legend, earlier/later/now
 * buttons, matrix, overlay, offline hint and upper message list. Each view is null-checked before
 * use, so the code works with layouts that omit some of them. The showDetails flag limits the
 * request-dependent parts: the options description, overview header and legend.
 * LoadingStateRunnable posts this with false, so only the remaining parts refresh.
 */
package app.connection.details2;

import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.ConnectionList;
import shared.text.builder.support.ItemHelper;
import app.util.AppUtils;
import app.util.ConnectionOptionsSummary;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.OptionDescriptionView;

public class HeaderUpdateRunnable implements Runnable {
    private final ConnectionOverviewScreen owner;
    private final boolean showDetails;

    public HeaderUpdateRunnable(ConnectionOverviewScreen owner, boolean showDetails) {
        this.owner = owner;
        this.showDetails = showDetails;
    }

    @Override
    public void run() {
        boolean searchDataAvailable = false;

        if (owner.optionsDescription != null && owner.connectionRequest != null && showDetails) {
            ConnectionOptionsSummary optionsSummary = new ConnectionOptionsSummary(owner.getContext(), owner.connectionRequest);
            CharSequence descriptionText = OptionDescriptionView.getDescriptionText(optionsSummary, owner.getContext().getResources());
            owner.optionsDescription.setDescriptionText(descriptionText);
            owner.optionsDescription.setVisibility(OptionDescriptionView.getDescriptionVisibility(optionsSummary));
        }

        // The enabled state changes only while no refresh is in progress. Pull-to-refresh is
        // enabled when the screen is online, the config allows it and no search is running.
        if (owner.swipeRefreshLayout != null && !owner.swipeRefreshLayout.isRefreshing()) {
            owner.swipeRefreshLayout.setEnabled(owner.isOnline() && AppConfig.instance.isPullToRefreshAllowed() && !owner.searching);
        }

        if (owner.overviewHeader != null && owner.connectionRequest != null && this.showDetails) {
            owner.overviewHeader.setData(owner.talnolorContext, owner.connectionRequest);
        }

        // Builds an HTML notice from up to four parts. Each part is added only when its string
        // resource is non-empty, and every part is wrapped in the same content format.
        if (owner.noteText != null) {
            if (owner.searchResult != null) {
                Resources res = owner.getContext().getResources();
                ConnectionList connectionList = owner.searchResult;
                String realtimeNotice = "";

                // The no-realtime part needs both an unsorted list and the DISPLAY_NO_RT_HINT
                // setting, which defaults to false.
                if (!connectionList.isSorted() && MainConfig.instance.settings.getBoolean("DISPLAY_NO_RT_HINT", false)) {
                    StringBuilder builder = ItemHelper.newBuilder(realtimeNotice);
                    realtimeNotice = ItemHelper.appendFormatted(res, R.string.haf_note_content_format, new Object[]{res.getString(R.string.haf_note_no_realtime)}, builder);
                }

                // From here the text accumulates in one variable. Each appendFormatted result
                // replaces it, so later parts are appended after earlier ones.
                String liabilityNotice = realtimeNotice;

                if (res.getString(R.string.haf_note_without_liability).length() > 0) {
                    StringBuilder builder = ItemHelper.newBuilder(liabilityNotice);
                    liabilityNotice = ItemHelper.appendFormatted(res, R.string.haf_note_content_format, new Object[]{res.getString(R.string.haf_note_without_liability)}, builder);
                }

                if (res.getString(R.string.haf_note_no_guarantee).length() > 0) {
                    StringBuilder builder = ItemHelper.newBuilder(liabilityNotice);
                    liabilityNotice = ItemHelper.appendFormatted(res, R.string.haf_note_content_format, new Object[]{res.getString(R.string.haf_note_no_guarantee)}, builder);
                }

                if (res.getString(R.string.haf_note_copyright).length() > 0) {
                    StringBuilder builder = ItemHelper.newBuilder(liabilityNotice);
                    liabilityNotice = ItemHelper.appendFormatted(res, R.string.haf_note_content_format, new Object[]{res.getString(R.string.haf_note_copyright, AppUtils.getBuildYear())}, builder);
                }

                // The heading is prepended only when at least one part was added. For example,
                // with only the liability string non-empty, the text is heading plus formatted
                // liability. With all four parts empty, it stays empty and an empty visible note
                // is shown.
                if (liabilityNotice.length() > 0) {
                    liabilityNotice = res.getString(R.string.haf_note_head_format, res.getString(R.string.haf_note_head)) + liabilityNotice;
                }
                owner.noteText.setText(Html.fromHtml(liabilityNotice));
                owner.noteText.setVisibility(View.VISIBLE);
            } else {
                owner.noteText.setVisibility(View.GONE);
            }
        }

        if (owner.sotLegendList != null && this.showDetails) {
            if (owner.searchResult != null) {
                boolean visible = false;
                // Holds one flag per ChangeRating value, indexed by ordinal. The five legend rows
                // below read indices 0 to 4 in that order.
                boolean[] changeRatingVisible = new boolean[TalnolorDataTypes.ChangeRating.values().length];

                // Ratings are collected only for SOT requests or sorted lists that carry a
                // request. Any connection at all then makes the legend visible.
                if (owner.searchResult.getSortedList().sotRequest || owner.searchResult.getSortedList().request != null) {
                    for (int i = 0; i < owner.searchResult.getCount(); i++) {
                        visible = true;
                        changeRatingVisible[owner.searchResult.getConnectionAt(i).getChangeRating().ordinal()] = true;
                    }
                }

                if (visible) {
                    owner.sotLegendList.setVisibility(View.VISIBLE);
                    if (owner.sotLegendList.getChildCount() > 1) {
                        // Remove all items but the first
                        int childCount = owner.sotLegendList.getChildCount();
                        // The child count is captured before the loop because each removal shrinks
                        // the list. Removing at index 1 each time deletes every child after the
                        // first; for example, 4 children give 3 removals.
                        for (int i = 1; i < childCount; i++) {
                            owner.sotLegendList.removeViewAt(1);
                        }
                    }

                    // Each row inflates the same item layout without attaching it, sets its text
                    // and icon, then adds it. Only ratings that occurred in the result get a row.
                    if (changeRatingVisible[0]) {
                        View view = LayoutInflater.from(owner.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, owner.sotLegendList, false);
                        TextView textView = (TextView) view.findViewById(R.id.sot_legend_item_text);
                        textView.setText(R.string.haf_sot_legend_guaranteed);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon_sot);
                        imageView.setImageResource(de.talnolor.android.R.drawable.haf_sot_change_guaranteed);
                        owner.sotLegendList.addView(view);
                    }

                    if (changeRatingVisible[1]) {
                        View view = LayoutInflater.from(owner.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, owner.sotLegendList, false);
                        TextView textView = (TextView) view.findViewById(R.id.sot_legend_item_text);
                        textView.setText(R.string.haf_sot_legend_reachable);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon_sot);
                        imageView.setImageResource(de.talnolor.android.R.drawable.haf_sot_change_reachable);
                        owner.sotLegendList.addView(view);
                    }

                    if (changeRatingVisible[2]) {
                        View view = LayoutInflater.from(owner.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, owner.sotLegendList, false);
                        TextView textView = (TextView) view.findViewById(R.id.sot_legend_item_text);
                        textView.setText(R.string.haf_sot_legend_noinfo);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon_sot);
                        imageView.setImageResource(de.talnolor.android.R.drawable.haf_sot_change_noinfo);
                        owner.sotLegendList.addView(view);
                    }

                    if (changeRatingVisible[3]) {
                        View view = LayoutInflater.from(owner.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, owner.sotLegendList, false);
                        TextView textView = (TextView) view.findViewById(R.id.sot_legend_item_text);
                        textView.setText(R.string.haf_sot_legend_unlikely);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon_sot);
                        imageView.setImageResource(de.talnolor.android.R.drawable.haf_sot_change_unlikely);
                        owner.sotLegendList.addView(view);
                    }

                    if (changeRatingVisible[4]) {
                        View view = LayoutInflater.from(owner.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, owner.sotLegendList, false);
                        TextView textView = (TextView) view.findViewById(R.id.sot_legend_item_text);
                        textView.setText(R.string.haf_sot_legend_impossible);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon_sot);
                        imageView.setImageResource(de.talnolor.android.R.drawable.haf_sot_change_impossible);
                        owner.sotLegendList.addView(view);
                    }
                } else {
                    owner.sotLegendList.setVisibility(View.GONE);
                }
            } else {
                owner.sotLegendList.setVisibility(View.GONE);
            }
        }

        // Outside expandable-group mode, the paging buttons follow the search state; in that mode
        // earlier and later are always hidden.
        if (owner.groupMode != MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
            // Results count as available only when no search is running and a result exists.
            searchDataAvailable = !owner.searching && owner.searchResult != null;

            ViewUtils.setVisibilityOr(owner.earlierButton, searchDataAvailable && owner.searchResult.isEmpty(), View.GONE);
            ViewUtils.setVisibilityOr(owner.laterButton, searchDataAvailable && owner.searchResult.isComplete(), View.GONE);

            // When the adapter holds a list, its isEmpty and isComplete values decide the earlier
            // and later visibility, replacing the values set just above.
            ConnectionList list = owner.connectionAdapter.connection;
            if (list != null) {
                ViewUtils.setVisibilityOr(owner.earlierButton, list.isEmpty(), View.GONE);
                ViewUtils.setVisibilityOr(owner.laterButton, list.isComplete(), View.GONE);
            }

            ViewUtils.setVisibilityOr(owner.nowButton, searchDataAvailable, View.GONE);
        } else {
            ViewUtils.setVisibilityOr(owner.earlierButton, false, View.GONE);
            ViewUtils.setVisibilityOr(owner.laterButton, false, View.GONE);
        }

        owner.updateFirstLastButtons();

        ConnectionOverviewScreen.updateMatrix(owner);
        ConnectionOverviewScreen.updateOverlayVisibility(owner);

        if (owner.offlineText != null) {
            boolean offlineDataAvailable = false;
            // The offline hint shows only with the hybrid search method and a sorted result. Its
            // text is built from the result's range.
            if (AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID && owner.searchResult != null && owner.searchResult.isSorted()) {
                offlineDataAvailable = true;
            }

            owner.offlineText.setVisibility(offlineDataAvailable ? View.VISIBLE : View.GONE);

            if (offlineDataAvailable) {
                owner.offlineText.setText(UiHelpers.offlineHint(owner.getContext(), owner.searchResult.getRange()));
            }
        }

        // Reads the visibility and enabled state set above, so this must stay after the button
        // updates. The matrix shows earlier or later only when the matching button is both visible
        // and enabled.
        if (owner.matrixView != null && owner.earlierButton != null && owner.laterButton != null) {
            owner.matrixView.setVisibilityEarlier(owner.earlierButton.getVisibility() == View.VISIBLE && owner.earlierButton.isEnabled());
            owner.matrixView.setVisibilityLater(owner.laterButton.getVisibility() == View.VISIBLE && owner.laterButton.isEnabled());
        }

        // The upper message list is shown only when its adapter exists and holds at least one
        // entry.
        ViewUtils.setVisibilityOr(owner.upperMessageList, owner.upperMessageAdapter != null && owner.upperMessageAdapter.getCount() > 0, View.GONE);
    }
}
