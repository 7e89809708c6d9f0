/*
 * Builds and resets the journey-request option UI for the definition types at enum ordinals 3, 4
 * and 5, and hands every other type to OptionViewBuilder. addDefinition inflates a view for each
 * enabled type and wires per-slot click listeners. It also registers an observeState callback that
 * redraws the view from the current JourneyRequest, so the widgets follow the state holder. Slot
 * taps go to the public listener fields, which are skipped while null. Delete taps edit the
 * request taken from stateHolder and apply it back, which triggers those observers.
 */
package app.connection.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.AppConfig;
import app.connection.details.OptionViewBuilder;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ViaListView;

import androidx.lifecycle.LifecycleOwner;

/**
 * Option group for the via, anti-via and line filter options.
 */
public class ViaOptionGroup extends OptionViewBuilder<JourneyRequest> {

    /**
     * Read at tap time, so it can be assigned after addDefinition; the value passed is the
     * zero-based via slot.
     */
    public OnViaClickListener viaClickListener;
    public OnViaClickListener antiViaClickListener;
    /**
     * Receives the index of the via slot whose duration field was tapped.
     */
    public OnViaClickListener durationClickListener;
    /**
     * Copied onto the line filter button when the button is built, so assigning it afterwards does
     * not reach an already-added button.
     */
    public View.OnClickListener lineFilterClickListener;

    public ViaOptionGroup(Context c, ResultHolder<JourneyRequest> stateHolder, LifecycleOwner lifeCycleOwner,
                          OptionUiGroup group) {
        super(c, lifeCycleOwner, group, stateHolder);
    }

    @Override
    public void resetDefinition(OptionUiDefinition def, JourneyRequest request) {
        JourneyRequest r = (JourneyRequest) request;
        // Branches on the enum ordinal, so reordering the type enum changes which branch runs for
        // a definition.
        switch (def.getType().ordinal()) {
            case 3: // vias
                r.clearVias();
                break;
            case 4: // anti-vias
                // Empties each anti-via slot in place, keeping the array and its length.
                for (int i = 0; i < r.antiViaLocations.length; i++) {
                    r.antiViaLocations[i] = null;
                }
                break;
            case 5: // line filter
                // With no lines and include mode restored, the button summary observer renders an
                // empty string.
                r.journeyFilterLines = null;
                r.journeyFilterLinesInclude = true;
                break;
            default:
                super.resetDefinition(def, request);
                break;
        }
    }

    @Override
    public void addDefinition(ViewGroup parent, OptionUiDefinition def) {
        switch (def.getType().ordinal()) {
            case 3: { // vias
                // A maximum of zero skips the via section entirely: nothing is inflated, observed
                // or added.
                int maxVias = AppConfig.instance.getMaxVias();
                if (maxVias != 0) {
                    ViewGroup viaContainer = (ViewGroup) LayoutInflater.from(context).inflate(
                            R.layout.haf_option_vialist, parent, false);
                    ViaListView viaList = viaContainer.findViewById(de.talnolor.common.R.id.via_list);

                    viaList.setMaxVias(maxVias);
                    for (int index = 0; index < maxVias; index++) {
                        // Each slot captures its own index, so its lambdas report the slot they
                        // were created for.
                        final int finalIndex = index;
                        viaList.setViaClickListener(index, view -> {
                            if (viaClickListener != null) {
                                viaClickListener.onViaClick(finalIndex);
                            }
                        });

                        viaList.setDurationClickListener(index, (View v) -> {
                            if (durationClickListener != null) {
                                durationClickListener.onViaClick(finalIndex);
                            }
                        });

                        // Deleting a via clears both its location and its duration.
                        viaList.setViaDeleteListener(index, new ViaClearListener(index));
                    }

                    TextView viaAddressInfo = viaContainer.findViewById(de.talnolor.common.R.id.text_via_address_info);
                    if (viaAddressInfo != null) {
                        // Any via type setting other than STATION makes the address info text
                        // visible. With the default STATION, the text keeps the visibility set in
                        // its layout.
                        String viaType = AppConfig.instance.settings
                                .getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION");
                        if (!(viaType.compareTo("STATION") == 0)) {
                            viaAddressInfo.setVisibility(View.VISIBLE);
                        }
                    }

                    // A filled slot shows its name, a delete control and an enabled duration with
                    // the stored value. An empty slot hides delete, disables duration and shows 0.
                    // The loop reads getMaxVias() again, so viaLocations and viaDurations need at
                    // least that many entries.
                    observeState((JourneyRequest request) -> {
                        if (request != null) {
                            for (int i = 0; i < AppConfig.instance.getMaxVias(); i++) {
                                boolean hasVia = request.viaLocations[i] != null;

                                viaList.setViaInputText(i, hasVia ? request.viaLocations[i].getName() : null);
                                viaList.setViaDeleteVisibility(i, hasVia ? View.VISIBLE : View.GONE);

                                viaList.setDurationEnabled(i, hasVia);
                                viaList.setDurationValue(i, hasVia ? request.viaDurations[i] : 0);
                            }
                        }
                    });

                    parent.addView(viaContainer);
                }
            }
            break;
            case 4: { // anti-vias
                // Uses the same zero check as vias; anti-via slots get no duration listener or
                // address info.
                int maxAntiVias = AppConfig.instance.getMaxAntiVias();
                if (maxAntiVias != 0) {
                    ViaListView antiViaList = (ViaListView) LayoutInflater.from(context).inflate(
                            R.layout.haf_option_antivialist, parent, false);
                    antiViaList.setMaxVias(maxAntiVias);
                    for (int i = 0; i < maxAntiVias; i++) {
                        final int finalIndex = i;
                        antiViaList.setViaClickListener(i, view -> {
                            if (antiViaClickListener != null) {
                                antiViaClickListener.onViaClick(finalIndex);
                            }
                        });

                        // ViaDeleteListener clears the anti-via location at this slot.
                        antiViaList.setViaDeleteListener(i, new ViaDeleteListener(i));
                    }

                    observeState((JourneyRequest request) -> {
                        if (request == null || antiViaList == null) {
                            return;
                        }
                        // Shows the name and delete control only for filled slots;
                        // antiViaLocations must hold at least getMaxAntiVias() entries.
                        for (int index = 0; index < AppConfig.instance.getMaxAntiVias(); index++) {
                            boolean hasAntiVia = request.antiViaLocations[index] != null;
                            antiViaList.setViaInputText(index,
                                    hasAntiVia ? request.antiViaLocations[index].getName() : null);
                            antiViaList.setViaDeleteVisibility(index,
                                    hasAntiVia ? View.VISIBLE : View.GONE);
                        }
                    });

                    parent.addView(antiViaList);
                }
            }
            break;
            case 5: { // line filter
                // The line filter button is added only when this setting is true; it is off by
                // default.
                if (AppConfig.instance.settings.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
                    final ComplexButton button = (ComplexButton) LayoutInflater.from(context)
                            .inflate(R.layout.haf_option_linefilter, parent, false);

                    button.setOnClickListener(lineFilterClickListener);
                    observeState(request -> {
                        // A null request shows the default string, and a null or empty line list
                        // gives an empty summary. Otherwise the summary is the inclusive or
                        // exclusive word, a space, the label, a space, then the lines joined with
                        // ","; for example, include mode with lines A and B ends in "A,B".
                        String lineFilterStatus = "";
                        if (request != null) {
                            Context context = this.context;
                            String[] lineFilterArray = request.journeyFilterLines;
                            if (lineFilterArray != null && lineFilterArray.length > 0) {
                                StringBuilder builder = new StringBuilder();

                                builder.append(request.journeyFilterLinesInclude
                                        ? context.getString(de.talnolor.common.R.string.haf_option_line_filter_inclusive)
                                        : context.getString(de.talnolor.common.R.string.haf_option_line_filter_exclusive));
                                builder.append(" ");
                                builder.append(context.getString(de.talnolor.common.R.string.haf_option_line_filter_label));
                                builder.append(" ");
                                builder.append(UiHelpers.joinStrings(lineFilterArray, ","));

                                lineFilterStatus = builder.toString();
                            }
                        } else {
                            lineFilterStatus = this.context.getString(de.talnolor.common.R.string.haf_option_line_filter_default);
                        }

                        button.setSummaryText(lineFilterStatus);
                    });

                    parent.addView(button);
                }
            }
            break;
            default:
                super.addDefinition(parent, def);
                break;
        }
    }

    /**
     * Callback for a tapped slot; index is the zero-based slot position, below the configured
     * maximum.
     */
    public interface OnViaClickListener {
        void onViaClick(int index);
    }


    /**
     * Clears the anti-via location at index on the live request and applies it back, so the
     * anti-via observer hides that slot's name and delete control.
     */
    public class ViaDeleteListener implements View.OnClickListener {
        public int index;

        public ViaDeleteListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            JourneyRequest request = stateHolder.getResult();
            request.antiViaLocations[index] = null;
            stateHolder.applyResult(request);
        }
    }

    /**
     * Clears the via location and resets its duration to 0 at index, then applies the request so
     * the via observer disables that slot.
     */
    public class ViaClearListener implements View.OnClickListener {
        public int index;

        public ViaClearListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            JourneyRequest request = stateHolder.getResult();
            request.viaLocations[index] = null;
            request.viaDurations[index] = 0;
            stateHolder.applyResult(request);
        }
    }
}
