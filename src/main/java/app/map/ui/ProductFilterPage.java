/*
 * Live-map filter tab built from a LiveMapSettings instance. onCreateView wires up a product list,
 * two checkboxes and a train position mode chooser. Each control writes into liveMapSettings and
 * calls applyToMap at once, so changes reach the map before OK is pressed. OK pushes the screen
 * given to the constructor. Controls the settings do not support are hidden, and setFilterSettings
 * must run before the view is created because the product adapter reads filterSettings there.
 */
package app.map.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;


import app.map.layer.LiveMapSettings;
import app.map.layer.MapProvider;
import app.map.layer.ScaleHolder;
import app.ui.BaseFragment;
import app.connection.details.ProductFilterAdapter;
import app.util.AppUtils;
import app.ui.title.ToolbarDialogFactory;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.CustomListView;

public class ProductFilterPage extends MapFilterPage {

    /**
     * Handed to ProductFilterAdapter in onCreateView; it is null unless setFilterSettings ran
     * first.
     */
    public ScaleHolder filterSettings;

    /**
     * Only asked whether the train number option is offered.
     */
    public MapProvider settings;

    public LiveMapSettings liveMapSettings;

    /**
     * Screen pushed when OK is tapped.
     */
    public BaseFragment navigation;

    public ProductFilterAdapter productAdapter;

    /**
     * Kept so the mode dialog's listener can refresh its summary.
     */
    public ComplexButton trainPosModeButton;

    public ProductFilterPage(BaseFragment screen, MapProvider settings, LiveMapSettings liveMapSettings) {
        super();
        this.navigation = screen;
        this.settings = settings;
        this.liveMapSettings = liveMapSettings;
        scheduleShow(screen);
        requestMenuSetup();
    }

    @Override
    public void setFilterSettings(ScaleHolder settings) {
        this.filterSettings = settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result =
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_livemap_settings, container, false);

        CustomListView productList = result.findViewById(R.id.list_livemap_products);
        if (productList != null) {
            // The adapter gets the filter settings and the live map's product list; row clicks
            // toggle products.
            productAdapter = new ProductFilterAdapter(getContext(),
                    filterSettings, liveMapSettings.products);
            productList.setAdapter(productAdapter);
            productList.setOnItemClickListener(new ProductToggleListener());
        }

        Button button = result.findViewById(R.id.button_livemap_ok);
        if (button != null) {
            button.setOnClickListener(new ClickListener());
        }

        CheckBox trainNumbers = result.findViewById(R.id.check_livemap_trainnumbers);
        if (trainNumbers != null) {
            // The box always shows the current state. It is wired only when the provider offers
            // train numbers and the state is not NotAvailable; otherwise it is hidden.
            trainNumbers.setChecked(liveMapSettings.lineState == LiveMapSettings.LineNumberState.Activated);

            if (this.settings.getLiveMap().getShowTrainNumberOption() &&
                    liveMapSettings.lineState != LiveMapSettings.LineNumberState.NotAvailable) {

                trainNumbers.setOnCheckedChangeListener(new CheckChangeListener());
            } else {
                trainNumbers.setVisibility(View.GONE);
            }
        }

        CheckBox trainsWithoutRt = result.findViewById(R.id.check_livemap_trains_without_rt);
        if (trainsWithoutRt != null) {
            // Same rule for trinasState, but without the provider check.
            trainsWithoutRt.setChecked(liveMapSettings.trinasState == LiveMapSettings.TrinasState.Activated);

            if (liveMapSettings.trinasState == LiveMapSettings.TrinasState.NotAvailable) {
                trainsWithoutRt.setVisibility(View.GONE);
            } else {
                trainsWithoutRt.setOnCheckedChangeListener(new CheckChangeListener());
            }
        }

        trainPosModeButton =  result.findViewById(R.id.button_livemap_trainposmode);

        if (trainPosModeButton != null) {

            // With fewer than two modes there is nothing to pick, so the chooser is hidden; for
            // example, one mode gives GONE. Otherwise its summary shows the current mode.
            if (liveMapSettings.getZugPosModes().length < 2) {
                trainPosModeButton.setVisibility(View.GONE);
            } else {
                trainPosModeButton.setSummaryText(
                        getTrainPosModeLabel(liveMapSettings.zugPosMode));

                // The same ClickListener class serves OK and this button, which are told apart by
                // view id.
                trainPosModeButton.setOnClickListener(new ClickListener());
            }
        }

        TextView zoomNearerHint = result.findViewById(R.id.text_livemap_prod_zoom_nearer);
        // The zoom hint is dropped when the adapter reports every product as always visible.
        if (zoomNearerHint != null && productAdapter.allAlwaysVisible) {
            zoomNearerHint.setVisibility(View.GONE);
        }

        return result;
    }

    @Override
    public int getTitleResId() {
        return R.string.haf_map_filter_tab_product;
    }

    public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener handles both checkboxes by view id; applyToMap runs after any change.
            if (buttonView.getId() == R.id.check_livemap_trainnumbers) {
                liveMapSettings.lineState = isChecked ?
                        LiveMapSettings.LineNumberState.Activated : LiveMapSettings.LineNumberState.Deactivated;
            } else if (buttonView.getId() == R.id.check_livemap_trains_without_rt) {
                liveMapSettings.trinasState = isChecked ?
                        LiveMapSettings.TrinasState.Activated : LiveMapSettings.TrinasState.Deactivated;
            }
            liveMapSettings.applyToMap();
        }
    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_livemap_ok) {
                // OK pushes the stored navigation screen and stops here.
                getNavigator().pushScreen(navigation, null, 9);
                return;
            }

            if (v.getId() == R.id.button_livemap_trainposmode) {
                final ZugPosMode[] zugPosModes = liveMapSettings.getZugPosModes();

                // Labels keep the order of getZugPosModes, so the dialog's item index maps back to
                // the same mode.
                String[] zugPosModeLabels = new String[zugPosModes.length];
                for (int i = 0; i < zugPosModes.length; i++) {
                    ZugPosMode zugPosMode = zugPosModes[i];
                    zugPosModeLabels[i] = getTrainPosModeLabel(zugPosMode);
                }

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setTitle(R.string.haf_livemap_trainposmode_title);
                ZugPosModeClickListener listener = new ZugPosModeClickListener();
                builder.setItems(zugPosModeLabels, listener);

                (AppUtils.useToolbarDialogs
                        ? ToolbarDialogFactory.createToolbarDialog(builder, builder.getContext().getString(R.string.haf_livemap_trainposmode_title))
                        : builder.create()).show();
            }
        }
    }

    private class ZugPosModeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes the labels built from this same array; for modes [CALC, CALC_ONLY],
            // which 1 selects CALC_ONLY. This relies on getZugPosModes keeping its order between
            // calls.
            ZugPosMode[] zugPosModes = liveMapSettings.getZugPosModes();
            liveMapSettings.zugPosMode = zugPosModes[which];
            // The summary is refreshed before applyToMap, so the button names the newly picked
            // mode.
            trainPosModeButton.setSummaryText(getTrainPosModeLabel(liveMapSettings.zugPosMode));
            liveMapSettings.applyToMap();
        }
    }

    public class ProductToggleListener implements CustomListView.OnItemClickListener {

        @Override
        public void onItemClick(ViewGroup lv, View view, int position) {
            // The row's tag carries its product, and rows without one are ignored. Any other row
            // flips its product's enabled flag and applies the change to the map.
            LiveMapProduct product = (LiveMapProduct) view.getTag();
            if (product != null) {
                product.setEnabled(!product.getEnabled());
                liveMapSettings.applyToMap();
            }
        }
    }

    /**
     * Maps each of the seven known modes to its string resource; any other value, null included,
     * yields an empty string.
     */
    public final String getTrainPosModeLabel(ZugPosMode zugPosMode) {
        if (zugPosMode == ZugPosMode.REPORT_ONLY) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_report_only);
        } else if (zugPosMode == ZugPosMode.CALC) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_calc);
        } else if (zugPosMode == ZugPosMode.CALC_FOR_REPORT_START) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_calc_for_report_start);
        } else if (zugPosMode == ZugPosMode.CALC_REPORT) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_calc_report);
        } else if (zugPosMode == ZugPosMode.CALC_ONLY) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_calc_only);
        } else if (zugPosMode == ZugPosMode.CALC_FOR_REPORT) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_calc_for_report);
        } else if (zugPosMode == ZugPosMode.REPORT_ONLY_WITH_STOPS) {
            return requireContext()
                    .getResources()
                    .getString(R.string.haf_livemap_trainposmode_report_only_with_stops);
        } else {
            return "";
        }
    }
}
