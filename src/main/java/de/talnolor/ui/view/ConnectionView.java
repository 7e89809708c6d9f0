/*
 * Renders one journey connection as a compound list row that is inflated from a layout and filled
 * by setConnection. setConnection stores the connection and request, builds a stop-times helper,
 * attaches message adapters and then sets every sub-view: dates, stop names, products, attribute
 * hint, day change, feedback, trip-option hints and push controls. Push state, tariff availability
 * and walk-info visibility are kept in fields and reapplied by the later setters
 * (updatePushButtonIcon, setupTariffButton, setWalkInfoVisible). Each path that changes visible
 * state ends by rebuilding the accessibility description from what is currently visible.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.UiHelpers;
import app.datetime.stoptime.ConnectionStopTimes;
import app.datetime.stoptime.StopTimesBase;
import app.datetime.stoptime.StopTimesFirstLast;
import app.base.AppConfig;
import app.config.messages.MessagesMapping;
import app.push.ConnectionSection;
import app.push.Connection;
import app.push.Transfer;
import app.push.Trip;
import app.push.Tariff;
import app.push.TripInfo;
import app.push.Holder;
import app.push.IndexedList;
import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.connection.details.ViewListAdapter;
import app.connection.details.ProviderHolder;
import c.a.feedback.FeedbackRepository;
import app.history.expand.ConnectionCallback;
import app.util.ViewUtils;
import app.util.ImageUtils;
import app.util.DurationFormat;
import app.alert.storage.PushEventStorage;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.feedback.FeedbackConnectionResultView;

import app.convert.ConverterUtils;

/**
 * A RelativeLayout whose public child-view fields may stay null when the inflated layout lacks an
 * id, so most setters check for null before use.
 */
public class ConnectionView extends RelativeLayout {
    public TextView sotHintView;
    public TextView dateView;
    public TextView firstStopView;
    public TextView lastStopView;
    public TextView walkInfoStartView;
    public TextView walkInfoEndView;
    public TextView attrHintView;
    public TextView productsText;
    public TextView dayChangeView;
    public TextView sotInstructionView;
    public Button tariffButton;

    /**
     * Receives the connection, price text, message-icon adapter and fixed line count, and supplies
     * the altitude text views read by getDescription.
     */
    public ConnectionTravelInfoView travelInfoView;
    public ProductsView productsView;

    /**
     * These three adapters are created only when setConnection gets a screen key for them; a null
     * key leaves the adapter from an earlier call in place, and getDescription still reads it.
     */
    public ProviderHolder<Connection> pushMessageAdapter;
    public ProviderHolder<Connection> upperMessageAdapter;
    public ProviderHolder<Connection> messageIconAdapter;

    public CustomListView upperMessageList;
    public CustomListView pushMessageList;
    public FeedbackConnectionResultView feedbackView;
    public ImageButton pushButton;

    public JourneyRequest connectionInfo;
    public Connection connection = null;

    public ImageView sotIcon;

    /**
     * Enabled only when the passenger feedback setting is on; initView and setConnection both
     * recompute it.
     */
    public boolean showFeedback = false;
    public boolean showSotIcon;
    public boolean attributesHidden;
    public boolean walkInfosVisible = true;
    /**
     * Either StopTimesFirstLast or ConnectionStopTimes, chosen in setConnection;
     * setWalkInfoVisible reuses it to refresh the detail lines.
     */
    public StopTimesBase connectionHelper;

    // state of push service
    public boolean pushEnabled = true;
    public boolean pushSection = false;
    public boolean pushStateUpdated = false;
    /**
     * Built from the connection's tariff in setConnection and shown by updateTariffView;
     * tariffAvailable is set by setupTariffButton when a click callback exists.
     */
    public CharSequence tariffText;
    public boolean tariffAvailable;

    public ConnectionView(Context context) {
        super(context);
        initView(null);
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * All three constructors end here, so the layout is inflated and the child references resolved
     * before any setter runs; attrs is null only for the code-only constructor.
     */
    public void initView(AttributeSet attrs) {
        setFocusable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection, this, true);

        // The products stub is inflated with the bar-graph layout when OVERVIEW_SHOW_ROUTE_DIAGRAM
        // is true (the default); otherwise it uses the stub's own layout. productsView stays null
        // if the stub id is absent.
        ViewStub productsStub = findViewById(de.talnolor.common.R.id.products);
        if (productsStub != null) {
            if (AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_ROUTE_DIAGRAM", true)) {
                productsStub.setLayoutResource(R.layout.haf_view_bargraph_products);
            }
            productsView = (ProductsView) productsStub.inflate();
        }

        travelInfoView = findViewById(de.talnolor.common.R.id.connection_travel_infos);
        firstStopView = findViewById(de.talnolor.common.R.id.text_connection_first_stop);
        lastStopView = findViewById(de.talnolor.common.R.id.text_connection_last_stop);
        dateView = findViewById(de.talnolor.common.R.id.text_connection_date);
        sotHintView = findViewById(de.talnolor.common.R.id.text_connection_id_type);
        attrHintView = findViewById(de.talnolor.common.R.id.text_connection_attr_hint);
        productsText = findViewById(de.talnolor.common.R.id.text_connection_products);
        dayChangeView = findViewById(de.talnolor.common.R.id.text_connection_daychange);
        walkInfoStartView = findViewById(de.talnolor.common.R.id.text_connection_walk_infos_start);
        walkInfoEndView = findViewById(de.talnolor.common.R.id.text_connection_walk_infos_end);
        upperMessageList = findViewById(de.talnolor.common.R.id.rt_connection_upper_message_list);
        feedbackView = findViewById(R.id.haf_feedback_result_view);
        sotIcon = findViewById(de.talnolor.common.R.id.icon_sot);
        sotInstructionView = findViewById(de.talnolor.common.R.id.text_connection_sot_instruction);
        pushButton = findViewById(de.talnolor.common.R.id.button_push_single);
        tariffButton = findViewById(de.talnolor.common.R.id.button_connection_tariff);
        pushMessageList = findViewById(de.talnolor.common.R.id.rt_connection_push_message_list);

        if (attrs != null) {
            // Styled attributes are read only when XML attributes exist; the TypedArray is
            // recycled in finally even if a setter throws.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ConnectionView, 0, 0);
            try {
                // setDateVisible rebuilds the content description here, which is harmless because
                // connection is still null and getDescription returns an empty string.
                setDateVisible(a.getBoolean(R.styleable.ConnectionView_connectionDateVisible, false));
                setTextWalkInfosSingleLine(a.getBoolean(R.styleable.ConnectionView_connectionWalkInfoSingleLine, false));
                // The XML flag defaults to the config value and is then ANDed with it, so the
                // attribute can switch feedback off but never on when the config disables it.
                showFeedback = a.getBoolean(R.styleable.ConnectionView_connectionShowFeedback, AppConfig.instance.isPassengerFeedbackEnabled());
                showFeedback = showFeedback && AppConfig.instance.isPassengerFeedbackEnabled();
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Short form: no section range (-1, -1), no trip-option icon, attributes hidden, and no
     * message screens, so no adapters are created.
     */
    public final void setConnection(JourneyRequest connectionInfo, Connection connection) {
        setConnection(connectionInfo, connection, -1, -1, false, true, null, null, null);
    }

    /**
     * The connection must not be null, because getTariff and travelInfoView.setConnection are
     * called on it before the null check further down. startIndex and finalIndex go to
     * productsView only.
     */
    public final void setConnection(JourneyRequest connectionInfo, Connection connection, int startIndex, int finalIndex, boolean showSOTIcon, boolean attributesHidden, String upperMessageScreen, String messageScreen, String pushMessageScreen) {
        this.connection = connection;
        this.showSotIcon = showSOTIcon;
        this.attributesHidden = attributesHidden;
        this.connectionInfo = connectionInfo;
        tariffText = UiHelpers.getTariffText(getContext(), connection.getTariff());
        travelInfoView.setConnection(connection);

        // The helper is rebuilt on every call, and it picks up walkInfosVisible so a visibility
        // chosen earlier survives a rebind.
        if (AppConfig.instance.isOverviewShowFirstTrainTimes()) {
            connectionHelper = new StopTimesFirstLast(getContext(), this, connection, connectionInfo);
        } else {
            connectionHelper = new ConnectionStopTimes(getContext(), this, connection, connectionInfo);
        }

        connectionHelper.showDetails = walkInfosVisible;
        connectionHelper.refresh();
        // The helper's connection field is assigned after the first refresh; the later refresh
        // inside the null check runs with it set.
        connectionHelper.connection = connection;
        if (productsView != null) {
            productsView.setConnection(connection, startIndex, finalIndex);
            // Both stop-time rows get a minimum height equal to the product count returned by
            // productsView.
            findViewById(de.talnolor.common.R.id.stoptime_departure).setMinimumHeight(productsView.getProductCount());
            findViewById(de.talnolor.common.R.id.stoptime_arrival).setMinimumHeight(productsView.getProductCount());
        }

        // Each screen key selects a container from MessagesMapping; the upper and push lists need
        // their list views, while the icon adapter goes to travelInfoView.
        if ((upperMessageScreen != null) && (upperMessageList != null)) {
            final MessagesMapping mapping = MessagesMapping.getInstance(getContext());
            upperMessageAdapter = new ViewListAdapter<>(getContext(), mapping.containers.get(upperMessageScreen), connection, false);
            upperMessageList.setAdapter((ViewListAdapter<Connection>) upperMessageAdapter);
        }

        if ((messageScreen != null)) {
            final MessagesMapping mapping = MessagesMapping.getInstance(getContext());
            messageIconAdapter = new ViewListAdapter<>(getContext(), mapping.containers.get(messageScreen), connection, false);
            travelInfoView.setMessageIconAdapter((ViewListAdapter<Connection>) messageIconAdapter);
        }

        // The push message list is filled only when the overview push buttons are off; the button
        // and the list are mutually exclusive, matching the visibility switch at the end of this
        // method.
        if ((pushMessageScreen != null) && (pushMessageList != null) && !AppConfig.instance.isPushIntervalOverviewButtonsShown()) {
            final MessagesMapping mapping = MessagesMapping.getInstance(getContext());
            pushMessageAdapter = new ViewListAdapter<>(getContext(), mapping.containers.get(pushMessageScreen), connection, false);
            pushMessageList.setAdapter((ViewListAdapter<Connection>) pushMessageAdapter);
        }

        // Feedback visibility now follows only the config, replacing any value set from XML in
        // initView.
        showFeedback = AppConfig.instance.isPassengerFeedbackEnabled();
        showFeedback = showFeedback && AppConfig.instance.isPassengerFeedbackEnabled();

        if (this.connection != null) {
            travelInfoView.updateViews();

            // Both indices are -1 when no section is found, and then the stop labels are hidden.
            // Example: four sections, indices 0 and 3, request names equal to the section stops:
            // labels hidden; with first index 1 they show.
            int firstTrip = ConverterUtils.getFirstTripIndex(this.connection);
            int lastTrip = ConverterUtils.getLastTripIndex(this.connection);

            if (connectionHelper != null) {
                connectionHelper.refresh();
            }

            ViewUtils.setText(dateView, getDateText());

            // Start and end stop names are shown only when a section index was found and the shown
            // range differs from the full journey: it starts after section 0, ends before the last
            // section, or the request's start or target name differs from the section's stop name.
            // Otherwise both labels are hidden.
            if ((firstTrip != -1) && (lastTrip != -1) &&
                    ((firstTrip != 0) || (lastTrip != this.connection.getTrainCount() - 1) ||
                            ((this.connectionInfo != null) &&
                                    (!this.connectionInfo.startLocation.getName().equals(
                                            this.connection.getSection(firstTrip).getDepartureStop().getLocation().getName()) ||
                                            !this.connectionInfo.target.getName().equals(
                                                    this.connection.getSection(lastTrip).getArrivalStop().getLocation().getName()))))) {
                if (firstStopView != null) {
                    firstStopView.setText(this.connection.getSection(firstTrip).getDepartureStop().getLocation().getName());
                    firstStopView.setVisibility(View.VISIBLE);
                }
                if (lastStopView != null) {
                    lastStopView.setText(this.connection.getSection(lastTrip).getArrivalStop().getLocation().getName());
                    lastStopView.setVisibility(View.VISIBLE);
                }
            } else {
                if (firstStopView != null) {
                    firstStopView.setVisibility(View.GONE);
                }
                if (lastStopView != null) {
                    lastStopView.setVisibility(View.GONE);
                }
            }

            if (sotHintView != null) {
                // The connection whose id is "MASTERCON-0" gets the master heading; every other
                // connection gets the alternatives heading.
                if ("MASTERCON-0".equals(this.connection.getId())) {
                    sotHintView.setText(de.talnolor.common.R.string.haf_sot_master_head);
                } else {
                    sotHintView.setText(de.talnolor.common.R.string.haf_sot_alternatives_head);
                }
            }

            if (attrHintView != null) {

                // The hint is needed when any attribute of any section has a count between 0 and
                // IMPORTANT_ATTRIBUTE_THRESHOLD inclusive (default 2). With the default, counts 0,
                // 1 and 2 match, while -1 and 3 do not.
                boolean hasImportantAttrs = false;

                if (AppConfig.instance.settings.getBoolean("OVERVIEW_ATTR_HINT_SHOW", true)) {
                    for (int i = 0; i < this.connection.getTrainCount(); i++) {
                        IndexedList<TripInfo> attrs = this.connection.getSection(i).getAttributes();
                        for (int j = 0; j < attrs.size(); j++) {
                            Holder<TripInfo> attrInfo = attrs.get(j);
                            if (attrInfo.getItem().getCount() >= 0 &&
                                    attrInfo.getItem().getCount() <= AppConfig.instance.settings.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                                hasImportantAttrs = true;
                                // The inner break ends the attribute loop; the check after it ends
                                // the section loop, so scanning stops at the first match.
                                break;
                            }
                        }
                        if (hasImportantAttrs) {
                            break;
                        }
                    }
                }

                // Even when important attributes exist, attributesHidden suppresses the hint; the
                // short setConnection form always passes true.
                if (hasImportantAttrs && !attributesHidden) {
                    attrHintView.setVisibility(VISIBLE);
                    attrHintView.setText(de.talnolor.common.R.string.haf_conn_see_details);
                } else {
                    attrHintView.setVisibility(GONE);
                }
            }

            if (productsText != null) {
                // Only Trip sections add text, so the result is their names joined by " - ", for
                // example two trips "A" and "B" give "A - B". index counts appended names, so no
                // separator comes before the first.
                StringBuilder products = new StringBuilder();
                int index = 0;
                for (int i = 0; i < this.connection.getTrainCount(); i++) {
                    ConnectionSection tc = this.connection.getSection(i);
                    if (!((tc instanceof Transfer) && ((Transfer) tc).getType() != TalnolorDataTypes.IVGisType.WALK)) {
                        if (tc instanceof Trip) {
                            products.append(index > 0 ? " - " : "");
                            products.append(((Trip) tc).getName());
                            index++;
                        }
                    }
                }
                productsText.setText(products.toString());
            }

            // Applies tariffText with whatever tariffAvailable value setupTariffButton last set.
            updateTariffView();

            // The feedback view is bound once and then again for each other connection that a
            // reused row is set to; loadOnAttach reloads the bound one on each attach.
            if (feedbackView != null && showFeedback) {
                // The model is compared by reference, so rebinding the same connection object
                // skips a reload.
                if (!feedbackView.loadOnAttach || feedbackView.feedbackModel != this.connection) {
                    feedbackView.loadOnAttach = true;
                    feedbackView.loader = FeedbackRepository.getInstance();
                    feedbackView.feedbackModel = this.connection;
                    feedbackView.loadResults();
                }
            }

            if (dayChangeView != null) {
                // Converts the planned arrival value into a count of extra days: when the two low
                // digits reach 60 they carry one hour into the hundreds, and the result is divided
                // by 2400. Example: 2475 gives arrHours 1 and (100 + 2475 - 60) / 2400 = 1, so "+1
                // day"; 1230 gives 0 and the text is cleared.
                int arrMin = this.connection.getArrivalStop().getPlannedArrivalTime();
                int arrHours = (arrMin % 100) / 60;
                arrMin = ((arrHours * 100) + arrMin - (arrHours * 60)) / (24 * 100);
                if (arrMin > 0) {
                    StringBuilder daysToAdd = new StringBuilder();
                    daysToAdd.append("+");
                    // The plural form and the formatted number both use the day count.
                    daysToAdd.append(getContext().getResources().getQuantityString(de.talnolor.common.R.plurals.haf_plural_days, arrMin, arrMin));
                    dayChangeView.setText(daysToAdd.toString());
                } else {
                    dayChangeView.setText("");
                }
            }

            // The icon is only ever made visible here; a row reused without showSotIcon keeps its
            // previous icon visibility.
            if ((sotIcon != null) && showSotIcon) {
                Drawable d = ImageUtils.changeRatingDrawable(getContext(), connection.getChangeRating());
                sotIcon.setImageDrawable(d);
                sotIcon.setVisibility(View.VISIBLE);
            }

            // The whole block is skipped without a tariff info or a request, leaving the
            // instruction's earlier visibility unchanged.
            if (sotInstructionView != null && this.connection.getTariffInfo() != null && connectionInfo != null && connectionInfo.request != null) {
                Tariff tariff = this.connection.getTariffInfo();
                if (tariff.getSotMode() == TalnolorDataTypes.SotMode.IN_TRAIN || tariff.getSotMode() == TalnolorDataTypes.SotMode.AT_PASSED_STOP) {
                    sotInstructionView.setText(getContext().getResources().getString(de.talnolor.common.R.string.haf_sot_continue_in, tariff.getName()));
                    sotInstructionView.setVisibility(VISIBLE);
                } else if (tariff.getSotMode() == TalnolorDataTypes.SotMode.AT_CHANGE_STOP) {
                    // For AT_CHANGE_STOP the stop name is taken from the tariff's currency field,
                    // otherwise its description; when both are null the view is left as it was.
                    String loc = null;
                    if (tariff.getCurrency() != null) {
                        loc = tariff.getCurrency();
                    } else if (tariff.getDescription() != null) {
                        loc = tariff.getDescription();
                    }
                    if (loc != null) {
                        sotInstructionView.setText(getContext().getResources().getString(de.talnolor.common.R.string.haf_sot_change_at, loc));
                        sotInstructionView.setVisibility(VISIBLE);
                    }
                } else {
                    sotInstructionView.setVisibility(GONE);
                }
            }

            // pushMessageList and pushButton are used here without null checks, so the layout must
            // provide both when a non-null connection is set.
            if (AppConfig.instance.isPushIntervalOverviewButtonsShown()) {
                pushMessageList.setVisibility(GONE);
            } else {
                pushButton.setVisibility(GONE);
            }

            // update content description for accessibility
            setContentDescription(getDescription());
        }
    }

    public void setDateColor(int color) {
        if (dateView != null) {
            dateView.setTextColor(color);
        }
    }

    /**
     * The button is shown only when a tariff text exists and a click callback was supplied, with
     * GONE as the fallback visibility; the price is still passed to travelInfoView whenever text
     * exists.
     */
    public final void updateTariffView() {
        boolean setVisible = tariffText != null;
        ViewUtils.setVisibilityOr(tariffButton, setVisible && tariffAvailable, View.GONE);
        travelInfoView.setPrice(tariffText != null ? tariffText.toString() : null, tariffAvailable);
        if (tariffButton != null) {
            tariffButton.setText(tariffText);
        }
    }

    public void setTravelInfosFixLinesCount(int lines) {
        travelInfoView.setFixLinesCount(lines);
    }

    /**
     * Requires a non-null connection. Only Trip sections count: a section that is not cancelled
     * while subscription is enabled sets pushSection, and one that is cancelled, or any trip when
     * subscription is disabled, sets pushEnabled. Both flags start false, so a connection without
     * trips leaves both false.
     */
    public final void updatePushState() {
        pushEnabled = false;
        pushSection = false;
        for (int i = 0; i < connection.getTrainCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            if (section instanceof Trip) {
                if (AppConfig.instance.isConnectionSubscriptionEnabled() && !section.isCancelled()) {
                    if (AppConfig.instance.isConnectionSubscriptionEnabled() && !section.isCancelled()) {
                        pushSection = true;
                    }
                } else {
                    pushEnabled = true;
                }
            }
        }
        pushStateUpdated = true;
    }

    /**
     * numberOfAlternatives chooses the plural form and also fills the second placeholder, after
     * the date text. Does nothing when the date view is absent.
     */
    public final void setDateText(int numberOfAlternatives
    ) {
        if (dateView == null) {
            return;
        }

        Resources resources = getContext().getResources();
        String dateText = resources.getQuantityString(
                de.talnolor.common.R.plurals.haf_connection_date_header,
                numberOfAlternatives,
                getDateText(),
                numberOfAlternatives
        );
        dateView.setText(dateText);
    }

    public final String getDateText() {
        // Pairs the connection's day count with the first stop's planned departure time, so it
        // needs a connection set.
        return UiHelpers.formatDateWithRelative(getContext(), new DateTime(connection.getDate().getDayCount(), connection.getDepartureStop().getPlannedDepartureTime()), true, DurationFormat.NORMAL);
    }

    public final void setDateVisible(boolean visible) {
        if (dateView == null) {
            return;
        }
        // Rebuilds the description because getDescription leaves out the date while the date view
        // is not visible.
        dateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // update content description for accessibility
        setContentDescription(getDescription());
    }

    /**
     * Unlike setDateText, neither this nor setLastConnectionDate checks dateView for null, and
     * both need a connection for getDateText.
     */
    public void setFirstConnectionDate() {
        String dateText = getContext().getResources().getString(de.talnolor.common.R.string.haf_first_connection_header, getDateText());
        dateView.setText(dateText);
        dateView.setVisibility(View.VISIBLE);
    }

    public void setLastConnectionDate() {
        String dateText = getContext().getResources().getString(de.talnolor.common.R.string.haf_last_connection_header, getDateText());
        dateView.setText(dateText);
        dateView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one of five icons: disabled when pushEnabled is false; otherwise plain or active
     * depending on whether PushEventStorage holds an id for this connection, each in a section
     * variant when pushSection is true.
     */
    public void updatePushButtonIcon() {
        if (pushButton != null) {
            if (!pushStateUpdated) {
                updatePushState();
            }
            if (!pushEnabled) {
                pushButton.setImageResource(R.drawable.haf_ic_push_disabled);
            } else if (PushEventStorage.findPushId(getContext(), connection) == null) {
                if (!pushStateUpdated) {
                    updatePushState();
                }
                if (pushSection) {
                    pushButton.setImageResource(R.drawable.haf_ic_push_section);
                } else {
                    pushButton.setImageResource(R.drawable.haf_ic_push);
                }
            } else {
                if (!pushStateUpdated) {
                    updatePushState();
                }
                if (pushSection) {
                    pushButton.setImageResource(R.drawable.haf_ic_push_section_active);
                } else {
                    pushButton.setImageResource(R.drawable.haf_ic_push_active);
                }
            }
        }
    }

    /**
     * Acts only when overview push buttons are enabled in the config. The listener receives this
     * ConnectionView rather than the button, so it can read the bound connection; listener must be
     * non-null when visible is true.
     */
    public void setPushButtonVisible(boolean visible, final View.OnClickListener listener) {
        if (pushButton != null && AppConfig.instance.isPushIntervalOverviewButtonsShown()) {
            pushButton.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                pushButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClick(ConnectionView.this);
                    }
                });
                // Updates the icon right away so a newly shown button reflects the stored
                // subscription state.
                updatePushButtonIcon();
            }
        }
    }

    public final void setSotHintVisible(boolean visible) {
        ViewUtils.setVisibilityOr(sotHintView, visible, View.GONE);
    }

    /**
     * Single-line mode caps both walk-info views at one line with a trailing ellipsis; otherwise
     * the line limit and ellipsis are cleared again.
     */
    public void setTextWalkInfosSingleLine(boolean singleLine) {
        if (singleLine) {
            if (walkInfoStartView != null) {
                walkInfoStartView.setMaxLines(1);
                walkInfoStartView.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (walkInfoEndView != null) {
                walkInfoEndView.setMaxLines(1);
                walkInfoEndView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            if (walkInfoStartView != null) {
                walkInfoStartView.setMaxLines(Integer.MAX_VALUE);
                walkInfoStartView.setEllipsize(null);
            }

            if (walkInfoEndView != null) {
                walkInfoEndView.setMaxLines(Integer.MAX_VALUE);
                walkInfoEndView.setEllipsize(null);
            }
        }
    }

    /**
     * A null callback clears the click listener and marks the tariff unavailable, which hides the
     * button in updateTariffView.
     */
    public void setupTariffButton(final ConnectionCallback callback) {
        tariffAvailable = callback != null;
        if (tariffButton != null) {
            if (callback != null) {
                tariffButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The connection field is read at click time, so the callback gets
                        // whichever connection is bound then.
                        callback.onResult(connection);
                    }
                });
            } else {
                tariffButton.setOnClickListener(null);
            }
        }
        updateTariffView();
    }

    public void setWalkInfoVisible(boolean visible) {
        // Stored so the next setConnection passes it to the new stop-times helper; the current
        // helper is refreshed right away.
        walkInfosVisible = visible;
        if (walkInfoStartView != null) {
            walkInfoStartView.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
        if (walkInfoEndView != null) {
            walkInfoEndView.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
        if (connectionHelper != null) {
            connectionHelper.showDetails = visible;
            connectionHelper.refresh();
        }
    }

    /**
     * Gets description for use with enhanced accessibility features
     *
     * @return description
     */
    public final CharSequence getDescription() {
        // Returns an empty string before any connection is bound, which is what setDateVisible
        // meets during initView.
        if (connection == null) {
            return "";
        }

        String date = UiHelpers.formatDateWithRelative(getContext(), connection.getDate(), true, DurationFormat.DESCRIPTION);
        String duration = ConverterUtils.getDurationText(getContext(), connection);
        // The header always includes the duration; the date is replaced by a single space while
        // the date view is hidden, so screen readers skip an invisible date. dateView must exist
        // here.
        SpannableStringBuilder result = new SpannableStringBuilder(
                dateView.getVisibility() == View.VISIBLE ?
                        getContext().getString(de.talnolor.common.R.string.haf_descr_connectionview_header, date, duration)
                        : getContext().getString(de.talnolor.common.R.string.haf_descr_connectionview_header, " ", duration)
        );

        // Message summaries follow in a fixed order (icon, push, upper), one line each, only for
        // adapters that exist.
        result.append("\n");
        if (messageIconAdapter != null) {
            result.append(messageIconAdapter.getSummaryText())
                    .append("\n");
        }
        if (pushMessageAdapter != null) {
            result.append(pushMessageAdapter.getSummaryText())
                    .append("\n");
        }
        if (upperMessageAdapter != null) {
            result.append(upperMessageAdapter.getSummaryText())
                    .append("\n");
        }

        // get altitude details if available
        if (travelInfoView != null) {
            TextView txtNegativeAltitude = travelInfoView.getTextNegativeAltitude();
            TextView txtPositiveAltitude = travelInfoView.getTextPositiveAltitude();
            // Only altitude views that exist and are visible are read: ascent text first, then
            // descent, each on its own line.
            boolean hasAltitude = (txtNegativeAltitude != null && txtNegativeAltitude.getVisibility() == VISIBLE)
                    || (txtPositiveAltitude != null && txtPositiveAltitude.getVisibility() == VISIBLE);

            if (hasAltitude) {
                StringBuilder altitudeDescription = new StringBuilder();

                TextView positiveAltitude = travelInfoView.getTextPositiveAltitude();
                if (positiveAltitude != null && positiveAltitude.getVisibility() == VISIBLE) {
                    altitudeDescription.append(positiveAltitude.getText());
                    altitudeDescription.append("\n");
                }
                TextView negativeAltitude = travelInfoView.getTextNegativeAltitude();
                if (negativeAltitude != null && negativeAltitude.getVisibility() == VISIBLE) {
                    altitudeDescription.append(negativeAltitude.getText());
                    altitudeDescription.append("\n");
                }
                result.append(altitudeDescription.toString());
            }
        }

        return result;
    }
}
