/*
 * Renders one section of a connection as an expandable product line, with an optional icon, title,
 * direction, message and attribute lists, altitude texts, feedback views, a partial search button,
 * a bike height profile and a walk preview map. initView inflates the layout and binds whichever
 * optional views it contains. setSection then fills them from the section and sorts its attributes
 * into three lists. setExpanded switches between the collapsed and expanded variants, and
 * setSection must have run first because setExpanded reads heightProfile. The window and
 * visibility callbacks share the mapLoadPending flag, so a preview map that is hidden while
 * expanded is loaded again when the view returns.
 */
package de.talnolor.ui.view;

import de.talnolor.data.TalnolorDataTypes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.config.messages.MessagesMapping;
import app.base.AppConfig;
import app.calrotro.details.BikeProfileViewModel;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Holder;
import app.push.StageList;
import app.push.Stop;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripDetails;
import app.push.TripInfo;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.map.layer.MapOverlay;
import app.map.api.MapOptions;
import app.map.layer.RouteMapLayer;
import app.connection.details.AttributeListAdapter;
import app.connection.details.SimpleAttributeListAdapter;
import app.connection.details.IconizedAttributeAdapter;
import app.connection.details.ViewListAdapter;
import c.a.feedback.FeedbackButtonClickListener;
import c.a.feedback.FeedbackConnectionFragment;
import c.a.feedback.FeedbackRepository;
import app.tripplanner.search.PartialSearchSettings;
import app.spans.IconSpan;
import app.ui.title.SimpleTitleFormatter;
import app.ui.title.TitleFormatter;
import app.permission2.BikeProfileWebClient;
import app.permission2.ProductLineLayoutRunnable;
import app.permission2.ProductLineMapRemover;
import app.util.AppUtils;
import app.util.AttributionHelper;
import app.util.ProductIcon;
import app.util.ProductResourceProvider;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.feedback.FeedbackButtonView;
import de.talnolor.ui.feedback.FeedbackResultView;
import de.talnolor.ui.view.perl.PerlView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View showing one section of a connection as a product line.
 * Besides the line itself it can show a product icon, the line name and direction,
 * message lists, attribute lists, altitude infos, feedback views, a partial search
 * button and a walk preview map. Which of these optional elements exist is defined
 * by the inflated layout; missing views are skipped.
 */
public class ProductLineView extends ExpandableView {

    public ProductSignetView signetView;
    public TextView productText, directionText, productInfosText;
    public ImageView productIcon;
    public ImageButton rightCommandButton;
    public CustomListView upperMessageList, highPrioAttrList, productAttrList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;
    public CustomListView iconizedAttrList;
    public CustomListView trainInfoList;
    public ImageView transferIcon;
    public TextView transferNameText;
    public PerlView perlView;
    public TextView partialSearchButton, cycleText;
    public PartialSearchListener partialSearchListener;
    public PartialSearchSettings partialSearchOptions;
    public TextView positiveAltitudeText;
    public TextView negativeAltitudeText;
    public TextView maximumAltitudeText;
    public TextView minimumAltitudeText;
    public FeedbackButtonView feedbackButton;
    public FeedbackResultView feedbackResult;
    public View travelInfosLayout;
    /**
     * Current expansion state, written by setExpanded. setSection, the content description and the
     * preview map callbacks read it to pick the collapsed or expanded variant.
     */
    public boolean expanded = false;
    /**
     * Read only by setSection, so a change takes effect on the next setSection call.
     */
    public boolean showBottomDivider = false;
    /**
     * Kept here so that a map screen created later by PreviewMapLoader still receives the listener
     * and description passed in earlier.
     */
    public View.OnClickListener previewMapClickListener;
    public String previewMapDescription;
    public View mapWalkPreview;
    /**
     * Generated id given to the walk preview container in initView; shouldShowWalkPreview looks
     * the container up by this id.
     */
    public int mapWalkPreviewId;
    public Context context;
    /**
     * Created lazily on the loader thread the first time a preview map is loaded, then reused by
     * later loads.
     */
    public BasicMapScreen mapScreen;
    /**
     * The overlay last added to the map screen; the next load removes it first so overlays do not
     * pile up.
     */
    public MapOverlay mapData;
    public ConnectionSection connection;
    public Connection connectionContext;
    /**
     * Adapters for the collapsed, expanded and info message containers; buildContentDescription
     * reads their summary texts.
     */
    public ViewListAdapter<ConnectionSection> journeyClosedAdapter;
    public ViewListAdapter<ConnectionSection> journeyOpenedAdapter;
    public ViewListAdapter<ConnectionSection> journeyInfoAdapter;
    public ScreenHost journeySection;
    /**
     * Partition of the section's attributes built by setSection: iconized holds at most four
     * entries, important holds those within the count threshold, and other holds everything left
     * over.
     */
    public List<Holder<TripInfo>> iconizedAttributes = new ArrayList<>();
    public List<Holder<TripInfo>> importantAttributes = new ArrayList<>();
    public List<Holder<TripInfo>> otherAttributes = new ArrayList<>();
    /**
     * True when the preview map was hidden while it should be showing. The next attach or VISIBLE
     * callback clears the flag and reloads the map, and compareAndSet makes sure only one of them
     * does.
     */
    public AtomicBoolean mapLoadPending = new AtomicBoolean(false);
    /**
     * Created in setSection from the current section; setExpanded reads it without a null check.
     */
    public BikeProfileViewModel heightProfile;

    /**
     * Each constructor ends in initView, so every child view field is bound before any setter can
     * run.
     */
    public ProductLineView(Context context) {
        this(context, null);
    }

    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProductLineView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view and binds the optional children; any child the layout
     * lacks stays null, and every later method checks for that. The clickable theme attribute
     * defaults to true when the XML leaves it out.
     */
    public final void initView(final Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_product_line, this, true);
        perlView = findViewById(de.talnolor.common.R.id.perl);
        productIcon = findViewById(de.talnolor.common.R.id.image_product_icon);
        productText = findViewById(de.talnolor.common.R.id.text_product);
        signetView = findViewById(de.talnolor.common.R.id.text_line_name);
        directionText = findViewById(de.talnolor.common.R.id.text_direction);
        productInfosText = findViewById(de.talnolor.common.R.id.text_product_infos);
        rightCommandButton = findViewById(de.talnolor.common.R.id.button_right_action);
        upperMessageList = findViewById(de.talnolor.common.R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        iconizedAttrList = findViewById(de.talnolor.common.R.id.iconized_product_attr_list);
        highPrioAttrList = findViewById(de.talnolor.common.R.id.high_prio_product_attr_list);
        productAttrList = findViewById(de.talnolor.common.R.id.product_attr_list);
        trainInfoList = findViewById(de.talnolor.common.R.id.train_info_list);
        transferIcon = findViewById(de.talnolor.common.R.id.image_product_icon_transfer);
        transferNameText = findViewById(de.talnolor.common.R.id.text_product_name_transfer);
        cycleText = findViewById(de.talnolor.common.R.id.text_product_cycle);
        travelInfosLayout = findViewById(de.talnolor.common.R.id.layout_connection_travel_infos);
        positiveAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_positive_altitude);
        negativeAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_negative_altitude);
        maximumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_maximum_altitude);
        minimumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_minimum_altitude);
        partialSearchButton = findViewById(de.talnolor.common.R.id.button_partial_search);
        // Builds the partial search dialog on every click, so it always uses the current section
        // and options.
        if (partialSearchButton != null) {
            partialSearchButton.setOnClickListener(v -> {
                // is the time chooser shown?
                View dialog = LayoutInflater.from(getContext()).inflate(R.layout.haf_dialog_partialsearch, null);
                // With PARTIAL_SEARCH_TIMECHOOSER off, the picker stays hidden and the OK handler
                // falls back to the default index.
                boolean showTimeChooser = AppConfig.instance.settings.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false);
                if (showTimeChooser) {
                    NumberPicker timePicker = dialog.findViewById(de.talnolor.common.R.id.picker_ps_time);
                    timePicker.setMinValue(0);
                    // The picker ranges from 0 to defaultIndexMax and shows the labels array in
                    // place of numbers. For example, with defaultIndexMax 3 and four labels, the
                    // indices run from 0 to 3.
                    timePicker.setMaxValue(partialSearchOptions.defaultIndexMax);
                    timePicker.setWrapSelectorWheel(false);
                    timePicker.setDisplayedValues(partialSearchOptions.labels);
                    timePicker.setValue(partialSearchOptions.defaultIndex);
                    timePicker.setVisibility(View.VISIBLE);
                }

                // only offer the search directions the section supports
                ViewUtils.setVisibilityOr(dialog.findViewById(de.talnolor.common.R.id.radio_ps_earlier), connection.accept((true)), View.GONE);
                ViewUtils.setVisibilityOr(dialog.findViewById(de.talnolor.common.R.id.radio_ps_later), connection.accept((false)), View.GONE);

                // If earlier searching is not accepted, its radio button is gone, so later is
                // preselected and the OK handler reads earlier as unchecked.
                if (!connection.accept((true))) {
                    ((RadioButton) dialog.findViewById(de.talnolor.common.R.id.radio_ps_later)).setChecked(true);
                }

                new AlertDialog.Builder(getContext()).setTitle(de.talnolor.common.R.string.haf_partialsearch_button)
                        .setView(dialog).setNegativeButton(de.talnolor.common.R.string.haf_cancel, null)
                        .setPositiveButton(R.string.haf_ok, (dialog1, which) -> {
                            // Reads the dialog state only when OK is pressed; cancel does nothing.
                            RadioButton earlierBtn = dialog.findViewById(de.talnolor.common.R.id.radio_ps_earlier);
                            boolean earlier = earlierBtn.isChecked();
                            // The chosen index is mapped through the values array. For example,
                            // index 2 sends values[2] to the listener, not the number 2.
                            int index = partialSearchOptions.defaultIndex;
                            if (showTimeChooser) {
                                NumberPicker timePicker = dialog.findViewById(de.talnolor.common.R.id.picker_ps_time);
                                index = timePicker.getValue();
                            }
                            int value = partialSearchOptions.values[index];
                            // Tracks the direction and the chosen value before any listener runs,
                            // so the event is recorded even when no listener is set.
                            Webbug.trackEvent("partialsearch-triggered", new Webbug.Param("type", earlier ? "earlier"
                                    : "later"), new Webbug.Param("value", String.valueOf(value)));
                            if (partialSearchListener != null) {
                                partialSearchListener.onPartialSearch(earlier, value);
                            }
                        }).show();
            });
        }
        feedbackButton = findViewById(R.id.haf_feedback_view);
        feedbackResult = findViewById(R.id.haf_feedback_result_view);
        mapWalkPreview = findViewById(de.talnolor.common.R.id.map_walk_preview);
        // A fresh id lets several product lines with the same inflated layout each find their own
        // preview container.
        if (mapWalkPreview != null) {
            mapWalkPreviewId = ViewUtils.nextId();
            mapWalkPreview.setId(mapWalkPreviewId);
        }
        // Created after the click listener is attached; the listener only dereferences it when
        // clicked.
        partialSearchOptions = new PartialSearchSettings(context);
        int[] clickableAttr = {android.R.attr.clickable};
        // Reads only android:clickable from the XML attributes, with no default style.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, clickableAttr, 0, 0);
        try {
            boolean clickable = a.getBoolean(0, true);
            setClickable(clickable);
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean hasDetails() {
        // Messages count as details when the expanded list holds a different number of messages
        // than the collapsed list, so expanding would change what is shown.
        boolean hasMsgs = lowerMessageList != null && lowerMessageList.adapter != null && upperMessageList != null
                && lowerMessageList.adapter.getCount() != upperMessageList.adapter.getCount();
        // The view has details to expand when any one of these holds: there are leftover
        // attributes, feedback is enabled, a walk preview applies, the message counts differ, or a
        // partial search is possible.
        return otherAttributes.size() > 0 || FeedbackButtonView.isFeedbackEnabled() || shouldShowWalkPreview()
                || hasMsgs || canPartialSearch();
    }

    /**
     * A partial search is possible when the section accepts either earlier (true) or later
     * (false).
     */
    public final boolean canPartialSearch() {
        return connection != null && (connection.accept((true)) || connection.accept((false)));
    }

    public final boolean shouldShowWalkPreview() {
        boolean previewEnabled = AppConfig.instance.settings.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true);
        // A walk preview needs the config switch (default on), a Transfer section, the preview
        // container, and departure and arrival points that differ. A walk whose start and end
        // point are equal gets no map.
        return previewEnabled && connection instanceof Transfer && findViewById(mapWalkPreviewId) != null
                && !connection.getDepartureStop().getLocation().getPoint().equals(connection.getArrivalStop().getLocation().getPoint());
    }

    /**
     * Shows the preview container and starts PreviewMapLoader on a new thread; the map work itself
     * is posted back to the main thread by the loader.
     */
    public final void loadPreviewMap() {
        if (!shouldShowWalkPreview()) {
            return;
        }

        if (mapWalkPreview != null) {
            mapWalkPreview.setVisibility(View.VISIBLE);
        }
        new Thread(new PreviewMapLoader()).start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Consumes a load that was put off when the view was detached; the flag is cleared in the
        // same step so the load runs only once.
        if (mapLoadPending.compareAndSet(true, false)) {
            loadPreviewMap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remembers whether a map was showing, that is a map screen was added, the line is
        // expanded and a preview applies, so attaching again restores it. The map is then removed
        // on the main thread.
        mapLoadPending.set(mapScreen != null && mapScreen.isAdded() && expanded && shouldShowWalkPreview());
        AppUtils.runOnMainThread(new ProductLineMapRemover(this));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE restores a put-off map load; INVISIBLE and GONE record the state and remove the
        // map, the same way as detaching does.
        switch (visibility) {
            case View.VISIBLE:
                if (mapLoadPending.compareAndSet(true, false)) {
                    loadPreviewMap();
                }
                break;
            case View.INVISIBLE:
            case View.GONE:
                mapLoadPending.set(mapScreen != null && mapScreen.isAdded() && expanded && shouldShowWalkPreview());
                AppUtils.runOnMainThread(new ProductLineMapRemover(this));
                break;
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        // In both branches the collapsed-only elements and the expanded-only elements are switched
        // in opposite directions.
        this.expanded = expanded;
        if (this.expanded) {
            if (productAttrList != null) {
                productAttrList.setVisibility(View.VISIBLE);
            }
            if (upperMessageList != null) {
                upperMessageList.setVisibility(View.GONE);
            }
            // The expanded message list is shown only when its adapter holds at least one message.
            if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0) {
                lowerMessageList.setVisibility(View.VISIBLE);
            } else if (lowerMessageList != null) {
                lowerMessageList.setVisibility(View.GONE);
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.VISIBLE);
            }
            // Only has an effect for Trip sections that kept their feedback views after
            // setSection.
            setFeedbackButtonViewVisibility(View.VISIBLE);
            // Returns at once unless a walk preview applies, so non-transfer sections start no
            // thread.
            loadPreviewMap();
            ViewUtils.setVisibilityOr(partialSearchButton, canPartialSearch(), View.GONE);
        } else {
            if (productAttrList != null) {
                productAttrList.setVisibility(View.GONE);
            }
            // The collapsed message list replaces the expanded one only when it has content.
            if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0) {
                upperMessageList.setVisibility(View.VISIBLE);
            } else if (upperMessageList != null) {
                upperMessageList.setVisibility(View.GONE);
            }
            if (lowerMessageList != null) {
                lowerMessageList.setVisibility(View.GONE);
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.GONE);
            }
            setFeedbackButtonViewVisibility(View.GONE);
            if (mapWalkPreview != null) {
                mapWalkPreview.setVisibility(View.GONE);
            }
            // Passing false hides the partial search button with GONE, whatever the section
            // supports.
            ViewUtils.setVisibilityOr(partialSearchButton, false, View.GONE);
        }

        // bike profile only for transfers which are of type bicycle
        ConnectionSection profileSection = heightProfile.section;
        // The height profile applies only to BIKE transfers that have a non-empty profile URL; for
        // all other sections this block changes nothing.
        boolean bikeProfileShown = profileSection instanceof Transfer
                && ((Transfer) profileSection).getType() == TalnolorDataTypes.IVGisType.BIKE
                && !TextUtils.isEmpty(heightProfile.getBikeProfileUrl());
        if (bikeProfileShown) {
            if (this.expanded) {
                // Setting the view stub visible inflates the profile container the first time;
                // afterwards the container is looked up and shown directly.
                ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.viewstub_bike_height_profile), true, View.GONE);
                ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.container_bike_height_profile), true, View.GONE);
                WebView webView = findViewById(de.talnolor.common.R.id.webview_bike_height_profile);
                if (webView != null) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebViewClient(new BikeProfileWebClient(this, getContext()));
                    // The progress indicator is shown before loading starts; BikeProfileWebClient
                    // receives this view and the context for the page load.
                    ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.progress_bike_height_profile), true, View.GONE);
                    String profileUrl = heightProfile.getBikeProfileUrl();
                    webView.loadUrl(profileUrl);
                }
            } else {
                // Collapsing only hides the container and leaves the loaded page in the WebView.
                ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.container_bike_height_profile), false, View.GONE);
            }
        }

        // The divider colour follows the expansion state; setSection sets the same colours for the
        // initial state.
        View dividerBottom = findViewById(de.talnolor.common.R.id.divider_bottom);
        int expandedDivider = de.talnolor.common.R.color.haf_divider_expanded;
        if (dividerBottom != null) {
            dividerBottom.setBackgroundResource(this.expanded ? expandedDivider : de.talnolor.common.R.color.haf_divider_collapsed);
        }
        View dividerBottomStart = findViewById(de.talnolor.common.R.id.divider_bottom_start);
        if (dividerBottomStart != null) {
            dividerBottomStart.setBackgroundResource(this.expanded ? expandedDivider : de.talnolor.common.R.color.haf_divider_collapsed);
        }

        // Rebuilt last because the description reads the visibilities set above.
        setContentDescription(buildContentDescription());
    }

    public void setFeedbackButtonViewVisibility(int visibility) {
        // Only Trip sections carry feedback; setSection nulls both feedback views when feedback
        // does not apply.
        if (feedbackButton != null && connection instanceof Trip) {
            feedbackButton.setVisibility(visibility);
        }
    }

    public void setPartialSearchListener(PartialSearchListener partialSearchListener) {
        this.partialSearchListener = partialSearchListener;
    }

    /**
     * Stores the listener for maps created later and forwards it to an existing map screen. The
     * preview view itself gets the listener only when that screen is clickable.
     */
    public void setPreviewMapClickListener(View.OnClickListener onClickListener) {
        previewMapClickListener = onClickListener;
        if (mapScreen != null) {
            mapScreen.previewClickListener = onClickListener;
            if (mapScreen.previewClickable) {
                View previewView = mapScreen.previewView;
                if (previewView != null) {
                    previewView.setOnClickListener(onClickListener);
                }
            }
        }
    }

    /**
     * Unlike the click listener, the description is applied to the preview view whether or not the
     * screen is clickable.
     */
    public void setPreviewMapContentDescription(String description) {
        previewMapDescription = description;
        if (mapScreen != null) {
            mapScreen.previewDescription = description;
            View previewView = mapScreen.previewView;
            if (previewView != null) {
                previewView.setContentDescription(description);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void setRightCommandButtonBackground(Drawable drawable) {
        if (rightCommandButton != null) {
            ViewCompat.setBackground(rightCommandButton, drawable);
        }
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightCommandButton != null) {
            rightCommandButton.setClickable(clickable);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        if (rightCommandButton != null) {
            rightCommandButton.setContentDescription(description);
        }
    }

    public void setRightCommandButtonIcon(int resId) {
        if (rightCommandButton != null) {
            // -1 means no icon: the button becomes INVISIBLE and keeps its space in the layout;
            // any other value sets the image and shows the button.
            if (resId == -1) {
                rightCommandButton.setVisibility(INVISIBLE);
            } else {
                rightCommandButton.setImageResource(resId);
                rightCommandButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonListener(View.OnClickListener commandListener) {
        if (rightCommandButton != null) {
            rightCommandButton.setOnClickListener(commandListener);
        }
    }

    /**
     * Binds the view to a section. It builds the message adapters, splits the attributes, fills
     * the title and the texts, and sets up feedback once. It may be called again for a new
     * section; the attribute lists are cleared first.
     */
    public final void setSection(ScreenHost section, ConnectionSection conni, Connection conn) {
        journeySection = section;
        connection = conni;
        connectionContext = conn;
        // Replaced on every call, so setExpanded always sees the profile of the current section.
        heightProfile = new BikeProfileViewModel(conni);

        // Each message list draws on a named container from the messages mapping, with the section
        // as its data.
        MessagesMapping messagesMapping = MessagesMapping.getInstance(context);
        if (upperMessageList != null) {
            journeyClosedAdapter = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsJourneyClosed"), connection,
                    false);
            upperMessageList.setAdapter(journeyClosedAdapter);
        }
        if (lowerMessageList != null) {
            journeyOpenedAdapter = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsJourneyOpened"), connection,
                    false);
            lowerMessageList.setAdapter(journeyOpenedAdapter);
        }
        if (iconizedMessageList != null) {
            journeyInfoAdapter = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsJourneyInfo"), connection,
                    false);
            iconizedMessageList.setAdapter(journeyInfoAdapter);
        }
        if (trainInfoList != null) {
            ViewListAdapter<ConnectionSection> adapter = new ViewListAdapter<>(context, messagesMapping.containers.get("ConnectionDetailsTrainRideFooter")
                    , connection, false);
            trainInfoList.setAdapter(adapter);
        }

        // Cleared so that a repeated setSection does not add the previous section's attributes
        // again.
        iconizedAttributes.clear();
        importantAttributes.clear();
        otherAttributes.clear();
        // Transfers never receive iconized attributes; their non-important attributes all go to
        // the other list.
        boolean showIcons = !(connection instanceof Transfer);
        boolean iconListFull = false;
        for (int i = 0; i < connection.getAttributes().size(); i++) {
            Holder<TripInfo> ai = connection.getAttributes().get(i);
            // Attributes with a count from 0 up to IMPORTANT_ATTRIBUTE_THRESHOLD (default 2) are
            // important. For example, counts 0, 1 and 2 qualify by default, and a negative count
            // does not.
            if (ai.getItem().getCount() >= 0
                    && ai.getItem().getCount() <= AppConfig.instance.settings.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                importantAttributes.add(ai);
            } else if (showIcons) {
                // An attribute can be iconized only if its index lies within the
                // haf_attribute_icons array and points to a resource; otherwise resId stays -1.
                AttributionHelper helper = new AttributionHelper(getContext(), ai.getItem());
                TypedArray arr = helper.context.getResources().obtainTypedArray(de.talnolor.common.R.array.haf_attribute_icons);
                int resId = helper.attributeIndex >= 0 && helper.attributeIndex < arr.length() ? arr.getResourceId(helper.attributeIndex, -1) : -1;
                arr.recycle();
                if (resId != -1) {
                    // The first four icon candidates are added. A fifth candidate removes the
                    // fourth and marks the list full, after which no candidate is added. For
                    // example, six candidates A to F leave A, B and C iconized.
                    if (iconizedAttributes.size() == 4) {
                        iconizedAttributes.remove(3);
                        iconListFull = true;
                    } else if (!iconListFull) {
                        iconizedAttributes.add(ai);
                    }
                }
            }
            // Every attribute goes into the other list first; the two removeAll calls below then
            // take out whatever became important or iconized.
            otherAttributes.add(ai);
        }
        // In the six-candidate example, D, E and F stay in the other list because only A, B and C
        // are removed.
        otherAttributes.removeAll(importantAttributes);
        otherAttributes.removeAll(iconizedAttributes);

        ProductResourceProvider icon = new ProductResourceProvider(getContext(), connection);
        if (productIcon != null) {
            // The icon is scaled to the configured maximum height before it is shown.
            int maxHeight = context.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_journey_details_product_icon_maxheight);
            Bitmap scaledIcon = icon.getScaledIcon(maxHeight);
            productIcon.setImageBitmap(scaledIcon);
        }
        View dividerBottom = findViewById(de.talnolor.common.R.id.divider_bottom);
        int expandedDivider = de.talnolor.common.R.color.haf_divider_expanded;
        if (dividerBottom != null) {
            // The bottom divider follows showBottomDivider, so setShowBottomDivider has to come
            // before setSection to take effect here.
            dividerBottom.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
            dividerBottom.setBackgroundResource(expanded ? expandedDivider : de.talnolor.common.R.color.haf_divider_collapsed);
        }
        View dividerBottomStart = findViewById(de.talnolor.common.R.id.divider_bottom_start);
        if (dividerBottomStart != null) {
            // Reads perlDividerStartVisibility from the theme with 2 as the default value and maps
            // it through ViewUtils.seekSteps.
            TypedArray styledAttr = getContext().obtainStyledAttributes(new int[]{de.talnolor.style.R.attr.perlDividerStartVisibility});
            int visibility = styledAttr.getInteger(0, 2);
            int visibilityValue = ViewUtils.seekSteps[visibility];
            // The start divider is shown only when the bottom divider is enabled and the themed
            // value maps to VISIBLE.
            ViewUtils.setVisibilityOr(dividerBottomStart, showBottomDivider && visibilityValue == View.VISIBLE, View.GONE);
            styledAttr.recycle();
            dividerBottomStart.setBackgroundResource(expanded ? expandedDivider : de.talnolor.common.R.color.haf_divider_collapsed);
        }
        // Layouts with a plain product text get a single combined title; layouts without one use
        // the signet view and the direction text.
        if (productText != null) {
            // A non-breaking space keeps the arrow and the direction name on the same line.
            String directionPrefix = "\u00A0";
            TitleFormatter titleFormatter = new SimpleTitleFormatter(context, connection);
            SpannableStringBuilder text = new SpannableStringBuilder();
            titleFormatter.appendTitle(text);
            int appliedFormatLength = text.length();
            if (text.length() != appliedFormatLength)
                text.insert(appliedFormatLength, directionPrefix);
            text.append(" ");
            // Only trips have a direction; for other sections the title ends after the trailing
            // space.
            String direction = titleFormatter.item instanceof Trip ? UiHelpers.getDirectionName((Trip) titleFormatter.item) : "";
            if (!TextUtils.isEmpty(direction)) {
                // The arrow text is covered by an IconSpan showing the direction icon, so it is
                // drawn as an icon and the text remains for accessibility.
                text.append(titleFormatter.context.getString(R.string.haf_descr_arrow_right), new IconSpan(titleFormatter.context, R
                        .drawable.haf_ic_direction_to), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(directionPrefix);
                text.append(direction);
            }
            productText.setText(text);
        } else if (signetView != null && connection instanceof Trip) {
            signetView.setProductAndVisibility((Trip) connection);
            findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);
            String direction = UiHelpers.getDirectionName((Trip) connection);
            final Spanned directionSpan = UiHelpers.buildDirectionSpan(getContext(), direction, true);
            ViewUtils.setText(directionText, directionSpan);
        } else if (signetView != null && connection instanceof Transfer) {
            signetView.setVisibility(View.GONE);
            findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);
            if (directionText != null) {
                directionText.setText(UiHelpers.describeLeg(context, connection));
                ViewUtils.setTextAppearanceSafe(directionText, R.style.HaCon_Widget_Stop_Walk);
            }
        }
        // Stop details are shown only for trips; for other sections the view keeps whatever
        // visibility the layout gave it.
        if (productInfosText != null && connection instanceof Trip) {
            productInfosText.setText(UiHelpers.describeStop(getContext(), connection, true, true, false, true));
            productInfosText.setVisibility(View.VISIBLE);
        }
        // The transfer icon and name are always hidden here once both views exist.
        if (transferIcon != null && transferNameText != null) {
            transferIcon.setVisibility(View.GONE);
            transferNameText.setVisibility(View.GONE);
        }
        // Starts in the collapsed or expanded message state, the same rule setExpanded applies
        // later.
        if (upperMessageList != null && upperMessageList.adapter != null && upperMessageList.adapter.getCount() > 0
                && !expanded) {
            upperMessageList.setVisibility(View.VISIBLE);
        } else if (upperMessageList != null) {
            upperMessageList.setVisibility(View.GONE);
        }
        // The expanded message list is shown only when the line is already expanded and the list
        // has messages.
        if (lowerMessageList != null && lowerMessageList.adapter != null && lowerMessageList.adapter.getCount() > 0
                && expanded) {
            lowerMessageList.setVisibility(View.VISIBLE);
        } else if (lowerMessageList != null) {
            lowerMessageList.setVisibility(View.GONE);
        }
        if (iconizedMessageList != null && iconizedMessageList.adapter != null
                && iconizedMessageList.adapter.getCount() > 0) {
            iconizedMessageList.setVisibility(View.VISIBLE);
        } else if (iconizedMessageList != null) {
            iconizedMessageList.setVisibility(View.GONE);
        }
        if (iconizedAttrList != null) {
            // The iconized adapter receives all attributes along with the chosen subset.
            IconizedAttributeAdapter adapter = new IconizedAttributeAdapter(getContext(), connection.getAttributes(), iconizedAttributes);
            iconizedAttrList.setAdapter(adapter);
        }
        if (highPrioAttrList != null) {
            SimpleAttributeListAdapter adapter;
            // TripDetails sections get the richer AttributeListAdapter; every other section gets
            // the simple adapter over its attribute holders.
            if (connection instanceof TripDetails) {
                adapter = new AttributeListAdapter(getContext(), (TripDetails) connection, importantAttributes);
            } else {
                adapter = new SimpleAttributeListAdapter(getContext(), connection.getAttributes(), importantAttributes);
            }
            highPrioAttrList.setAdapter(adapter);
            highPrioAttrList.setVisibility(importantAttributes.size() == 0 ? View.GONE
                    : View.VISIBLE);
        }
        if (productAttrList != null) {
            SimpleAttributeListAdapter adapter;
            if (connection instanceof TripDetails) {
                adapter = new AttributeListAdapter(getContext(), (TripDetails) connection, otherAttributes);
            } else {
                adapter = new SimpleAttributeListAdapter(getContext(), connection.getAttributes(), otherAttributes);
            }
            // When deviation sections come from attributes, empty attribute names are hidden for
            // deviation transfers only.
            if (AppConfig.instance.isDeviationSectionFromAttributes()) {
                adapter.hideEmptyNames = connection instanceof Transfer && ((Transfer) connection).getType() == TalnolorDataTypes.IVGisType.DEVIATION;
            }
            productAttrList.setAdapter(adapter);
            // A section without any attributes keeps the list hidden; otherwise the list keeps its
            // current visibility.
            if (connection.getAttributes().size() == 0) {
                productAttrList.setVisibility(View.GONE);
            }
            // A collapsed deviation transfer still shows its attribute list when other attributes
            // exist, because there the attributes are the content of the section.
            if (AppConfig.instance.isDeviationSectionFromAttributes() && !otherAttributes.isEmpty() && productAttrList.getVisibility() != View.VISIBLE && !expanded
                    && connection instanceof Transfer && ((Transfer) connection).getType() == TalnolorDataTypes.IVGisType.DEVIATION) {
                productAttrList.setVisibility(View.VISIBLE);
            }
        }
        // The line style and colour of the perl come from the product of the section.
        if (perlView != null) {
            ProductIcon perlLineStyle = ProductIcon.create(context, connection);
            perlView.setLineStyle(perlLineStyle.getLineStyle());
            perlView.setColor(perlLineStyle.getProductCode());
        }
        if (cycleText != null) {
            Context ctx = getContext();
            // Only trips have frequency text; a null or empty result hides the cycle text.
            String frequencyText = connection instanceof Trip ? getTripFrequencyText(ctx, (Trip) connection) : null;
            cycleText.setText(frequencyText);
            cycleText.setVisibility(TextUtils.isEmpty(frequencyText) ? View.GONE : View.VISIBLE);
        }
        // Each altitude text is shown only for a Transfer whose source value is zero or more; a
        // negative value hides it.
        if (positiveAltitudeText != null && connection instanceof Transfer && connection.getLastIndex() >= 0) {
            positiveAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_positive_altitude, UiHelpers.formatAltitude(context, connection.getLastIndex())));
            positiveAltitudeText.setVisibility(View.VISIBLE);
        } else if (positiveAltitudeText != null) {
            positiveAltitudeText.setVisibility(View.GONE);
        }
        if (negativeAltitudeText != null && connection instanceof Transfer && connection.getBoardingIndex() >= 0) {
            negativeAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_negative_altitude, UiHelpers.formatAltitude(context, connection.getBoardingIndex())));
            negativeAltitudeText.setVisibility(View.VISIBLE);
        } else if (negativeAltitudeText != null) {
            negativeAltitudeText.setVisibility(View.GONE);
        }
        if (maximumAltitudeText != null && connection instanceof Transfer && connection.getFirstIndex() >= 0) {
            maximumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_maximum_altitude, UiHelpers.formatAltitude(context, connection.getFirstIndex())));
            maximumAltitudeText.setVisibility(View.VISIBLE);
        } else if (maximumAltitudeText != null) {
            maximumAltitudeText.setVisibility(View.GONE);
        }
        if (minimumAltitudeText != null && connection instanceof Transfer && connection.getTransferCount() >= 0) {
            minimumAltitudeText.setText(context.getString(de.talnolor.common.R.string.haf_minimum_altitude, UiHelpers.formatAltitude(context, connection.getTransferCount())));
            minimumAltitudeText.setVisibility(View.VISIBLE);
        } else if (minimumAltitudeText != null) {
            minimumAltitudeText.setVisibility(View.GONE);
        }
        // Feedback needs both views, a Trip with a route identity and passenger feedback enabled
        // in the config.
        if (feedbackButton != null && feedbackResult != null
                && connection instanceof Trip
                && ((Trip) connection).getRouteIdentity() != null
                && AppConfig.instance.isPassengerFeedbackEnabled()) {
            // Listeners and the repository are set up once per view; the submitted and loadOnAttach
            // flags keep a second setSection from doing this again.
            NavigationStack navigationStack = journeySection.getNavigationStack();
            if (!feedbackButton.submitted) {
                feedbackButton.feedbackModel = connection;
                feedbackButton.feedbackHandler = navigationStack;
                feedbackButton.button.setOnClickListener(new FeedbackButtonClickListener(feedbackButton));
                feedbackButton.submitted = true;
            }
            if (!feedbackResult.loadOnAttach) {
                feedbackResult.loadOnAttach = true;
                feedbackResult.loader = FeedbackRepository.getInstance();
                feedbackResult.resultId = FeedbackConnectionFragment.getConnectionKey(connection);
                feedbackResult.loadResult();
            }
        } else {
            // Nulled so that setFeedbackButtonViewVisibility does nothing for this section
            // afterwards.
            feedbackButton = null;
            feedbackResult = null;
        }
        // Built after every text and visibility above has been set.
        setContentDescription(buildContentDescription());
    }

    /**
     * Has an effect on the next setSection call only.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    /**
     * Joins the spoken parts of the line into one description: the trip prefix, the title, the
     * direction, stop infos, messages, attributes and altitudes. Only visible texts are read, so
     * the result follows the current state.
     */
    public final CharSequence buildContentDescription() {
        Context ctx = getContext();
        ConnectionSection conn = connection;
        Resources res = ctx.getResources();
        StringBuilder descrBuilder = new StringBuilder();
        boolean isTrip = conn instanceof Trip;
        // Only trips get the section prefix; for other sections the description starts with a
        // single space.
        String sectionPrefixBlock = isTrip ? res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) : "";
        // include type
        descrBuilder.append(sectionPrefixBlock).append(" ");
        // include product name
        String title = UiHelpers.describeLeg(ctx, conn);
        // The leg description is passed through ScreenHelpers.spokenTitle before it is added.
        descrBuilder.append(g.y.ScreenHelpers.spokenTitle(title));
        // include direction
        if (isTrip) {
            // Each arrow character in the direction text is replaced by the spoken arrow word
            // between spaces, so screen readers say it as a word.
            String direction = UiHelpers.getDirectionText(ctx, (Trip) conn);
            String arrowRight = res.getString(de.talnolor.common.R.string.haf_arrow_right);
            String directionPrefix = new StringBuilder(" ")
                    .append(res.getString(de.talnolor.common.R.string.haf_descr_arrow_right))
                    .append(" ")
                    .toString();
            if (direction != null && direction.length() > 0) {
                descrBuilder.append("; ").append(direction.replace(arrowRight, directionPrefix));
            }
        }
        String content = descrBuilder.toString();
        SpannableStringBuilder contentDescBuilder = new SpannableStringBuilder(content);
        // Stop infos are described only when their text is visible, that is only for trips; the
        // last flag here differs from the one used for the visible text.
        if (productInfosText != null && productInfosText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append("; ").append(UiHelpers.describeStop(getContext(), connection, true, true, false, false));
        }
        // The info summary is appended with no separator, unlike the other parts.
        if (journeyInfoAdapter != null) {
            contentDescBuilder.append(journeyInfoAdapter.getSummaryText());
        }
        if (cycleText != null && cycleText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append("; ").append(cycleText.getText());
        }
        // Only the message summary that matches the current state is included: closed when
        // collapsed and opened when expanded.
        if (!expanded && journeyClosedAdapter != null) {
            contentDescBuilder.append("; ").append(journeyClosedAdapter.getSummaryText());
        } else if (expanded && journeyOpenedAdapter != null) {
            contentDescBuilder.append("; ").append(journeyOpenedAdapter.getSummaryText());
        }
        // Attributes are read in the order iconized, important, other. For example, A and B become
        // "; <prefix> A, B": the prefix is followed by a space, and later items are separated by
        // commas.
        if (iconizedAttributes.size() > 0 || importantAttributes.size() > 0 || otherAttributes.size() > 0) {
            List<Holder<TripInfo>> attributeList = new ArrayList<>();
            attributeList.addAll(iconizedAttributes);
            attributeList.addAll(importantAttributes);
            attributeList.addAll(otherAttributes);
            SpannableStringBuilder attrListBuilder = contentDescBuilder.append("; ");
            ctx = getContext();
            res = ctx.getResources();
            if (attributeList.size() > 0) {
                String sectionPrefixAttribute = res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute);
                attrListBuilder.append(sectionPrefixAttribute);
            }
            boolean first = true;
            for (Holder<TripInfo> holder : attributeList) {
                AttributionHelper attributeHelper = new AttributionHelper(ctx, holder.getItem());
                String text = attributeHelper.getText();
                CharSequence separator = first ? " " : ", ";
                attrListBuilder.append(separator).append(text);
                first = false;
            }
        }
        // Altitude texts are appended in the order positive, negative, minimum, maximum, each only
        // when visible; all but the last are followed by a comma.
        if (positiveAltitudeText != null && positiveAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append(positiveAltitudeText.getText()).append(", ");
        }
        if (negativeAltitudeText != null && negativeAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append(negativeAltitudeText.getText()).append(", ");
        }
        if (minimumAltitudeText != null && minimumAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append(minimumAltitudeText.getText()).append(", ");
        }
        if (maximumAltitudeText != null && maximumAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescBuilder.append(maximumAltitudeText.getText()).append(" ");
        }
        return contentDescBuilder;
    }

    /**
     * Builds a frequency line from the trip's stop info, or returns null when the trip has none.
     */
    private String getTripFrequencyText(Context ctx, Trip trip) {
        StageList stageList = trip.getStopInfo();
        String text = null;
        if (stageList != null) {
            int count = stageList.getCount();
            int index = stageList.getIndex();
            List<Stop> stages = stageList.getStages();
            // When stages exist, the planned departure times of their first stops are joined with
            // the divider string; stages without stops are skipped.
            if (stages != null && stages.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (Stop stg : stages) {
                    TripDetails stop = stg.getPlatform();
                    // Only the first stop of each platform is used.
                    if (stop != null && stop.getStopCount() != 0) {
                        if (builder.length() > 0) {
                            builder.append(ctx.getString(de.talnolor.common.R.string.haf_frequency_alternative_divider));
                        }
                        builder.append(UiHelpers.formatStopTime(ctx, stop.getStop(0).getPlannedDepartureTime(), false));
                    }
                }
                // When no stage contributed a time, text stays null and the cycle text is hidden.
                if (builder.length() != 0) {
                    text = ctx.getString(de.talnolor.common.R.string.haf_frequency_alternatives, builder.toString());
                }
            } else if (count == index || index > count) {
                text = ctx.getString(de.talnolor.common.R.string.haf_frequency_exact, count);
            } else {
                text = ctx.getString(de.talnolor.common.R.string.haf_frequency_span, count, index);
            }
        }
        return text;
    }

    /**
     * Loads the walk preview map off the main thread, then posts the map changes to the main
     * thread.
     */
    public class PreviewMapLoader implements Runnable {

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // A map screen that is missing or not yet added needs time before it can take data, so
            // this path waits before updating.
            boolean waitBeforeUIUpdate = mapScreen == null || !mapScreen.isAdded();
            if (waitBeforeUIUpdate) {
                String mapTag = "preview";
                // Creates the map screen once, without the own-location layer, and brings it to
                // the front.
                if (mapScreen == null) {
                    mapScreen = new BasicMapScreen(mapTag, journeySection, null);
                    mapScreen.mapComponent.setMyLocationEnabled(false);
                    mapScreen.bringToFront();
                }
                // Tops the wait up to 750 ms since the start. For example, if creating the screen
                // took 200 ms, the thread sleeps another 550 ms; if it took 800 ms, it does not
                // sleep at all.
                long duration = System.currentTimeMillis() - startTime;
                long loadTime = 750;
                if (duration < loadTime) {
                    try {
                        Thread.sleep(loadTime - duration);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            // Copied into a final local so that the anonymous runnable can use it.
            final boolean needsLayoutUpdate = waitBeforeUIUpdate;
            Runnable uiRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removes the overlay of the previous load before the new one is added.
                    if (mapData != null) {
                        mapScreen.removeMapData(mapData);
                    }
                    // Also passes the stored click listener and description to the map, since they
                    // may have been set before the map existed.
                    mapData = mapScreen.addStationMapData(connectionContext, connection);
                    mapScreen.setPreviewClickListenerWithDescription(previewMapClickListener, previewMapDescription);
                    // For transfers drawn as a route layer, the zoom uses a controller built from
                    // the transfer, with padding as described below; all other data is zoomed to
                    // directly.
                    if (mapData instanceof RouteMapLayer && connection instanceof Transfer) {
                        MapOverlay mapController = HciHelper.createMapController(context, (Transfer) connection, null);
                        MapOptions options = new MapOptions();
                        // The edge marker size keeps the route's start and end markers off the
                        // border of the map.
                        options.padding = ((RouteMapLayer) mapData).getEdgeMarkerSize(connection);
                        mapScreen.zoomToMapDataWithOptions(mapController, false, options);
                    } else {
                        mapScreen.zoomToMapDataWithOptions(mapData, false, null);
                    }
                    // Only after a screen was newly prepared, and only while the line is still
                    // expanded, a layout update is posted for this view.
                    if (needsLayoutUpdate && expanded) {
                        AppUtils.runOnMainThread(new ProductLineLayoutRunnable(ProductLineView.this));
                    }
                }
            };
            // Every map call above runs on the main thread through this post.
            AppUtils.runOnMainThread(uiRunnable);
        }
    }

    /**
     * Called after OK in the partial search dialog, with the chosen direction (true for earlier)
     * and the value picked from the options.
     */
    public interface PartialSearchListener {
        void onPartialSearch(boolean earlier, int value);
    }

}
