/*
 * Turns an option UI definition tree into Android views bound to a ResultHolder of request params.
 * addDefinition dispatches on the definition type and inflates a view for each supported element
 * or group. It wires the view's listener to write through stateHolder (read result, set option,
 * applyResult) and registers a LiveData observer that re-syncs visibility, enabled state and the
 * shown value whenever the params change. addGroup walks a group's children and manages dividers
 * between the visible ones. resetGroup and resetDefinition clear values on a params object without
 * applying them.
 */
package app.connection.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.format.UiHelpers;
import app.base.AppConfig;
import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;
import app.screens.DurationPicker;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SummaryProvider;
import app.util.ViewUtils;
import app.optionui.DescriptionFactory;
import app.optionui.OptionUiUtil;
import app.ui.title.ToolbarDialogFactory;
import app.permission2.PageSelectedCallback;

import de.talnolor.android.R;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductSelectionView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds views for haf option UI {@link OptionUiDefinition}s. Supports updating the views
 * by observing the request params.
 * <p>
 * Views can be added by calling {@link #addDefinition(ViewGroup, OptionUiDefinition)}.
 *
 * @param <RP> {@link RequestParams} modified by the constructed views on click.
 */
public abstract class OptionViewBuilder<RP extends RequestParams> {

    /**
     * Used for inflating every view and for loading strings and drawables.
     */
    public final Context context;
    /**
     * Scopes every observer registered through observeState, so LiveData detaches them when this
     * owner is destroyed.
     */
    public final LifecycleOwner lifecycleOwner;
    public final OptionUiGroup rootGroup;

    /**
     * Read when a FRAME group is built: the info icon and click handler are only attached if this
     * is already set at that moment.
     */
    public OptionHost host;
    /**
     * Checked once per SUBSCREEN group while it is built; setting it afterwards leaves already
     * built buttons without a click handler.
     */
    public GroupClickListener groupClickListener;

    /**
     * Every edit in this class follows the same order: getResult, change the returned params, then
     * pass them to applyResult.
     */
    public final ResultHolder<RP> stateHolder;

    public OptionViewBuilder(Context context, LifecycleOwner lifecycleOwner, OptionUiGroup rootGroup, ResultHolder<RP> stateHolder) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.rootGroup = rootGroup;
        this.stateHolder = stateHolder;
    }

    /**
     * Each call adds another observer, so building the same definition twice creates and binds its
     * views twice.
     */
    public void observeState(Observer<RP> observer) {
        stateHolder.getLiveData().observe(lifecycleOwner, observer);
    }

    /**
     * Elements whose backing option is missing or has the wrong type are skipped silently, so a
     * definition can produce no view at all. A SUBSCREEN group adds only its button and never
     * its children.
     */
    public void addDefinition(final ViewGroup viewGroup, final OptionUiDefinition optionUiDefinition) {
        switch (optionUiDefinition.getType()) {
            case OPTION:
                OptionUiElement element = ((OptionUiElement) optionUiDefinition);

                // Elements with no UI element type produce no view.
                if (element.getUiElement() == null) {
                    break;
                }

                switch (element.getUiElement()) {
                    case CHECKBOX:
                        // The option must exist in the current params as a boolean option;
                        // otherwise no checkbox is built.
                        if (!(stateHolder.getResult().getOptionMap().get(element.getOptionKey()) instanceof BoolRequestOption)) {
                            break;
                        }

                        // An icon id selects the layout variant that carries an icon view; the
                        // icon itself is set further down.
                        int layoutResId = element.getIconId() == null ? R.layout.haf_option_checkbox : R.layout.haf_option_icon_checkbox;

                        final View checkboxRoot = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
                        final CheckBox checkbox = checkboxRoot.findViewById(de.talnolor.common.R.id.check_my_checkbox);
                        checkbox.setText(OptionUiUtil.getLabel(context, element));
                        // Writes the checkbox's new checked state straight into the params.
                        checkbox.setOnClickListener(v -> {
                            final RP resultParams = stateHolder.getResult();
                            resultParams.setOption(element.getOptionKey(), checkbox.isChecked());
                            stateHolder.applyResult(resultParams);
                        });

                        observeState(params -> {
                            if (params == null) {
                                return;
                            }

                            bindVisibility(checkboxRoot, element, params);
                            // bindVisibility only enables or disables the root, so when the
                            // checkbox is a child of it, it is enabled separately from isActive;
                            // if the root is the checkbox itself, bindVisibility has already done
                            // this.
                            if (checkbox != checkboxRoot && element.isConstraintDisablesOption()) {
                                checkbox.setEnabled(element.isActive(params));
                            }

                            Boolean value = (Boolean) params.getOption(element.getOptionKey());
                            // An unset option is shown as unchecked.
                            checkbox.setChecked(value != null && value);
                        });

                        ImageView iconView = checkboxRoot.findViewById(de.talnolor.common.R.id.image_product_icon);
                        ViewUtils.setImageDrawableSafe(iconView, ImageUtils.loadDrawableByName(context, element.getIconId()));

                        // Gives each checkbox its own id so that several checkboxes inflated from
                        // the same layout do not share one.
                        checkbox.setId(ViewUtils.nextId());
                        viewGroup.addView(checkboxRoot);
                        break;
                    case MENU:
                        // A key without an enumerable option gives null here, and then no button
                        // is built.
                        final EnumerableRequestOption enumOption = OptionUiUtil.findEnumOption(stateHolder.getResult(), element.getOptionKey());

                        if (enumOption == null) {
                            break;
                        }

                        // Each description needs a value at the same index: three values with two
                        // descriptions is allowed, but two values with three descriptions builds
                        // nothing.
                        if (element.getValueDescriptions() == null || enumOption.getValues().length < element.getValueDescriptions().length) {
                            break;
                        }

                        ComplexButton button = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                        final String title = UiHelpers.getStringOrDefault(context, element.getNameId(), -1);

                        // Labels follow the descriptions by index, falling back to the value's
                        // toString; with values A, B, C and two descriptions, only A and B get
                        // labels and can be picked.
                        final String[] labels = new String[element.getValueDescriptions().length];
                        for (int i = 0, labelsLength = labels.length; i < labelsLength; i++) {
                            labels[i] = UiHelpers.getStringByName(context, element.getValueDescriptions()[i], enumOption.getValues()[i].toString());
                        }

                        button.setTitleText(title);
                        button.setOnClickListener(v -> {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The checked row is recomputed from the current params on each click,
                            // so the dialog reflects changes made elsewhere.
                            final Object checkedValue = stateHolder.getResult().getOption(enumOption.getKey());
                            final int checkedItem = enumOption.getValueOrdinal(checkedValue);
                            builder.setTitle(title);

                            // The chosen row index maps to the value at that index, so row 1
                            // stores values[1].
                            DialogInterface.OnClickListener cl = (dialog, which) -> {
                                final RP params = stateHolder.getResult();
                                params.setOption(enumOption.getKey(), enumOption.getValues()[which]);
                                stateHolder.applyResult(params);
                                dialog.dismiss();
                            };

                            // single choice list with the current value checked
                            builder.setSingleChoiceItems(labels, checkedItem, cl);

                            Dialog dialog;
                            // The flag chooses between the toolbar-style dialog and the plain
                            // AlertDialog; both show the same single-choice list.
                            if (AppUtils.enabled) {
                                dialog = ToolbarDialogFactory.createToolbarDialog(builder, title);
                            } else {
                                dialog = builder.create();
                            }

                            dialog.show();
                        });

                        observeState(params -> {
                            if (params == null) {
                                return;
                            }

                            bindVisibility(button, element, params);

                            // If the stored value has no label, for example ordinal 2 with only
                            // two labels, the previous summary text stays.
                            int ordinal = enumOption.getValueOrdinal(params.getOption(enumOption.getKey()));
                            if (ordinal >= 0 && ordinal < labels.length) {
                                button.setSummaryText(labels[ordinal]);
                            }
                        });

                        viewGroup.addView(button);
                        break;
                    case RADIO:
                        final EnumerableRequestOption radioGroupOption = OptionUiUtil.findEnumOption(stateHolder.getResult(), element.getOptionKey());

                        // A radio group needs both an enumerable option and descriptions, or
                        // nothing is built.
                        if (radioGroupOption == null || element.getValueDescriptions() == null) {
                            break;
                        }

                        final View radioRoot = LayoutInflater.from(context).inflate(R.layout.haf_option_radio_group, viewGroup, false);
                        RadioGroup radioGroup = radioRoot.findViewById(de.talnolor.common.R.id.radio_option);


                        TextView radioTitle = radioRoot.findViewById(de.talnolor.common.R.id.text_radio_option);
                        ViewUtils.setText(radioTitle, UiHelpers.getStringOrDefault(context, element.getNameId(), -1));
                        // The title is removed from the layout when the element asks to hide its
                        // name.
                        ViewUtils.setVisibilityOr(radioTitle, !element.isHideOptionName(), View.GONE);

                        // Unlike COMPLEX_BUTTON, nothing checks that the descriptions fit within
                        // the values of radioGroupOption.
                        String[] labelResNameBuffer = new String[element.getValueDescriptions().length];
                        for (int i = 0; i < labelResNameBuffer.length; i++) {
                            labelResNameBuffer[i] = UiHelpers.getStringByName(context, element.getValueDescriptions()[i], radioGroupOption.getValues()[i].toString());
                        }

                        for (int i = 0; i < labelResNameBuffer.length; i++) {
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.haf_option_radio_button, viewGroup, false);
                            // Button ids equal the value index, so the checked id received by the
                            // listener indexes directly into the option's values.
                            radioButton.setId(i);
                            radioButton.setText(labelResNameBuffer[i]);
                            radioGroup.addView(radioButton);
                            // Dividers go between buttons, never after the last one, and they
                            // become children of the radio group as well.
                            if (element.isAddDividers() && i < labelResNameBuffer.length - 1) {
                                addDivider(radioGroup);
                            }
                        }

                        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                            // check(-1) from the observer clears the group and reports -1;
                            // returning here keeps that clearing from writing a value.
                            if (checkedId < 0) {
                                return;
                            }
                            final RP params = stateHolder.getResult();
                            params.setOption(radioGroupOption.getKey(), radioGroupOption.getValues()[checkedId]);
                            stateHolder.applyResult(params);
                        });

                        observeState(params -> {
                            if (params == null) {
                                return;
                            }

                            // Elements whose constraint disables them stay visible and are
                            // disabled; all other elements are hidden instead when not visible.
                            if (element.isConstraintDisablesOption()) {
                                // The loop covers every child of the group, dividers included.
                                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                    ViewUtils.setEnabledSafe(radioGroup.getChildAt(i), element.isActive(params));
                                }

                                // When the option is inactive and the stored value has no
                                // ordinal, the selection is cleared. A stored value that still
                                // has an ordinal is checked just below.
                                if (!element.isActive(params) && radioGroupOption.getValueOrdinal(params.getOption(radioGroupOption.getKey())) < 0) {
                                    radioGroup.check(-1);
                                }
                            } else {
                                ViewUtils.setVisibilityOr(radioRoot, element.isVisible(params), View.GONE);
                            }

                            // Runs in both branches, so a stored value that has an ordinal is
                            // selected even while the group is disabled.
                            int ordinal = radioGroupOption.getValueOrdinal(params.getOption(radioGroupOption.getKey()));
                            if (ordinal >= 0) {
                                radioGroup.check(ordinal);
                            }
                        });

                        viewGroup.addView(radioRoot);
                        break;
                    case SLIDER:
                        // A non-int option or one missing either bound gives null, so the
                        // arithmetic below always has both bounds.
                        final IntRequestOption intOption = getIntOption(stateHolder.getResult(), element.getOptionKey());
                        if (intOption == null) {
                            break;
                        }

                        DetailedSeekBar detailedSeekBar = (DetailedSeekBar) LayoutInflater.from(context).inflate(R.layout.haf_option_seekbar, viewGroup, false);
                        if (!element.isHideOptionName()) {
                            detailedSeekBar.setTitle(OptionUiUtil.getLabel(context, element));
                        }
                        // The bar runs from 0 to max minus min: for min 100 and max 2000 its max
                        // is 1900, and a stored 500 shows as progress 400.
                        detailedSeekBar.seekBar.setMax(intOption.getMaxValue() - intOption.getMinValue());
                        // A missing step counts as 1.
                        int step = intOption.getStep() != null ? intOption.getStep() : 1;
                        detailedSeekBar.seekBar.setOnSeekBarChangeListener(new IntOptionRange(this, step, 0, intOption));
                        observeState(params -> {
                            if (params == null) {
                                return;
                            }

                            bindVisibility(detailedSeekBar, element, params);

                            Integer value = (Integer) params.getOption(intOption.getKey());

                            if (value != null) {
                                // Progress is only set when it differs, so an update that came
                                // from the bar itself does not set it again.
                                if (detailedSeekBar.seekBar.getProgress() != value - intOption.getMinValue()) {
                                    detailedSeekBar.setProgress(value - intOption.getMinValue());
                                }
                                // The value label is formatted as a distance from the raw option
                                // value.
                                detailedSeekBar.setValueText(UiHelpers.formatDistance(context, value));
                            }
                        });

                        viewGroup.addView(detailedSeekBar);
                        break;
                    case TIMEPICKER:
                        // Same bounds check as the slider: an int option without both bounds
                        // builds no button.
                        final IntRequestOption durationOption = getIntOption(stateHolder.getResult(), element.getOptionKey());
                        if (durationOption == null) {
                            break;
                        }

                        ComplexButton durationButton = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                        final String durationTitle = OptionUiUtil.getLabel(context, element);

                        durationButton.setTitleText(durationTitle);
                        // No observer is registered for this button, so its visibility, enabled
                        // state and summary do not follow the params; the current value is only
                        // read when it is clicked.
                        durationButton.setOnClickListener(v -> {
                            final Integer currentValue = (Integer) stateHolder.getResult().getOption(durationOption.getKey());

                            DurationPicker picker = new DurationPicker();
                            picker.title = durationTitle;
                            // The picker takes its maximum and step from the option and starts at
                            // the current value, or 0 when the option is unset.
                            picker.maxMinutes = durationOption.getMaxValue() != null ? durationOption.getMaxValue() : 1440;
                            picker.minuteStep = durationOption.getStep() != null ? durationOption.getStep() : 1;
                            picker.defaultValue = durationOption.getDefaultValue();
                            picker.value = currentValue != null ? currentValue : 0;
                            // The chosen minutes are written back through stateHolder like the
                            // other elements.
                            picker.listener = minutes -> {
                                final RP params = stateHolder.getResult();
                                params.setOption(durationOption.getKey(), minutes);
                                stateHolder.applyResult(params);
                            };

                            picker.createDialog(context).show();
                        });

                        viewGroup.addView(durationButton);
                        break;
                    case TEXT:
                        // A plain hint text with no listener; only its visibility and enabled
                        // state follow the params.
                        final TextView infoTextView = (TextView) LayoutInflater.from(context)
                                .inflate(R.layout.haf_option_hint_text, viewGroup, false);
                        infoTextView.setText(OptionUiUtil.getLabel(context, element));

                        observeState(params -> {
                            if (params == null) {
                                return;
                            }
                            bindVisibility(infoTextView, element, params);
                        });

                        viewGroup.addView(infoTextView);
                }

                break;
            case GROUP:
                OptionUiGroup group = ((OptionUiGroup) optionUiDefinition);

                // Groups with no type or no children produce nothing, not even a header.
                if (group.getGroupType() == null || group.getChildren().isEmpty()) {
                    break;
                }

                switch (group.getGroupType()) {
                    case SUBSCREEN:
                        final ComplexButton complexButton = (ComplexButton) LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, viewGroup, false);
                        complexButton.setTitleText(OptionUiUtil.getLabel(context, group));
                        if (groupClickListener != null) {
                            complexButton.setOnClickListener(v -> groupClickListener.onGroupClick(group));
                        }
                        observeState(params -> {
                            if (params == null) {
                                return;
                            }

                            // Returning here also skips bindVisibility, so a button whose group
                            // hides its description is never hidden or disabled by the params and
                            // gets no summary.
                            if (group.isHideOptionDescription()) {
                                return;
                            }

                            bindVisibility(complexButton, group, params);
                            // The summary is rebuilt from the params on every change; the last
                            // argument comes from the app config for these params.
                            SummaryProvider descriptionFactory = DescriptionFactory.create(context, group, params,
                                    AppConfig.instance.shouldShowProductsDescription(params));
                            complexButton.setSummaryText(descriptionFactory.getSummary());
                        });

                        viewGroup.addView(complexButton);
                        // the children are edited elsewhere, they are not added here
                        return;
                    case INLINE:
                        // INLINE adds no header and goes straight on to addGroup below.
                        break;
                    case FRAME:
                        final ViewGroup infoRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_option_info_bar, viewGroup, false);

                        final String infoBarTitle = OptionUiUtil.getLabel(context, group);
                        TextView titleText = infoRoot.findViewById(de.talnolor.common.R.id.text_option_header);
                        ViewUtils.setTextAndDescription(titleText, infoBarTitle, null);

                        // The info icon and click target exist only when the group has a URL and a
                        // host is set at build time; the click checks host again because it can be
                        // set to null later.
                        if (!TextUtils.isEmpty(group.getUrl()) && host != null) {
                            ImageView infoImage = infoRoot.findViewById(de.talnolor.common.R.id.image_option_header_info);
                            infoImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.haf_ic_options_info));
                            infoRoot.setOnClickListener(v -> {
                                if (host != null) {
                                    host.onInfoBarClicked(group.getUrl(), infoBarTitle);
                                }
                            });
                        }

                        observeState(params -> {
                            if (params == null) {
                                return;
                            }
                            // The info bar only follows visibility and is never disabled.
                            ViewUtils.setVisibilityOr(infoRoot, group.isVisible(params), View.GONE);
                        });
                        viewGroup.addView(infoRoot);
                        break;
                    default:
                        // Any other group type builds nothing and skips its children.
                        return;
                }

                // INLINE and FRAME groups render their children inline after any header.
                addGroup(viewGroup, group);
                break;
            case PRODUCTS:
                ProductSelectionView productSelectionView = (ProductSelectionView)
                        LayoutInflater.from(context).inflate(R.layout.haf_option_products,
                                viewGroup, false);

                // User changes to the product selection flow back through ProductSelectionListener
                // below.
                productSelectionView.setSelectionChangedListener(new ProductSelectionListener());
                observeState(params -> {
                    if (params == null) {
                        return;
                    }

                    int products = UiHelpers.parseReversedBinary(params.getProductsField());
                    // A parsed value of 0 is replaced by the bits from the
                    // haf_additional_product_bits integer resource before the view is updated.
                    if (products == 0) {
                        products = AppConfig.instance.context.getResources().getInteger(R.integer.haf_additional_product_bits);
                    }
                    productSelectionView.setSelectedProducts(products);
                });

                viewGroup.addView(productSelectionView);
                break;
        }
    }

    public final void addGroup(ViewGroup viewGroup, OptionUiGroup group) {
        // Children are added in order into the same viewGroup, so nested INLINE and FRAME groups
        // flatten into it.
        final List<OptionUiDefinition> children = group.getChildren();
        final List<View> dividers = new LinkedList<>();
        final int childrenCount = children.size();

        for (int i = 0; i < childrenCount; i++) {
            if (group.isAddDividers()) {
                // The dividers list holds one entry per child: null for the first child, and for
                // each later child the divider placed in front of it, so index i of dividers
                // matches child i.
                dividers.add(i > 0 ? addDivider(viewGroup) : null);
            }

            addDefinition(viewGroup, children.get(i));
        }

        if (group.isAddDividers()) {
            final List<View> finalDividers = dividers;

            observeState(params -> {
                if (params == null) {
                    return;
                }

                // a divider is only shown in front of a visible child that follows another visible child
                boolean hasVisibleChild = false;
                for (int i = 0; i < children.size(); i++) {

                    // Example: children visible as hidden, shown, shown give dividers none, GONE,
                    // VISIBLE, because child 1 is the first visible one and child 2 follows it.
                    int visible = View.GONE;
                    if (children.get(i).isVisible(params)) {
                        if (hasVisibleChild) {
                            visible = View.VISIBLE;
                        } else {
                            hasVisibleChild = true;
                        }
                    }

                    if (finalDividers.get(i) != null) {
                        finalDividers.get(i).setVisibility(visible);
                    }
                }
            });
        }
    }

    /**
     * The divider is already added to viewGroup; it is returned so callers can toggle its
     * visibility.
     */
    public final View addDivider(ViewGroup viewGroup) {
        final View divider = LayoutInflater.from(context).inflate(R.layout.haf_divider_horizontal, viewGroup, false);
        divider.setBackground(androidx.core.content.ContextCompat.getDrawable(context, de.talnolor.style.R.drawable.haf_divider_indent_big));
        viewGroup.addView(divider);
        return divider;
    }

    /**
     * Only changes the given params; the caller has to pass them to applyResult for the views to
     * update.
     */
    public final void resetGroup(OptionUiGroup group, RP requestParams) {
        for (OptionUiDefinition uiDefinition : group.getChildren()) {
            resetDefinition(uiDefinition, requestParams);
        }
    }

    /**
     * Nested groups are reset recursively, so every option below the given definition is cleared.
     */
    public void resetDefinition(OptionUiDefinition definition, RP stateHolder) {
        switch (definition.getType()) {
            case GROUP:
                resetGroup((OptionUiGroup) definition, stateHolder);
                break;
            case OPTION:
                String key = ((OptionUiElement) definition).getOptionKey();
                // Removing the key rather than setting a value leaves the option unset in these
                // params.
                stateHolder.options.remove(key);
                break;
            case PRODUCTS:
                final String defaultProductsField = "";
                stateHolder.productsField = defaultProductsField;
        }
    }

    /**
     * Inactive definitions are disabled and invisible ones are removed from the layout with GONE;
     * the observers call this on every params change.
     */
    public final void bindVisibility(
            View view,
            OptionUiDefinition optionUiElement,
            RP params) {

        ViewUtils.setEnabledSafe(view, optionUiElement.isActive(params));
        ViewUtils.setVisibilityOr(view, optionUiElement.isVisible(params), View.GONE);
    }

    /**
     * Null params, a key that is not an int option, or an int option missing its min or max all
     * give null.
     */
    public final IntRequestOption getIntOption(final RP params, String optionKey) {
        if (params == null) {
            return null;
        }
        final RequestOption option = params.getOptionMap().get(optionKey);
        if (option instanceof IntRequestOption) {
            IntRequestOption intOption = (IntRequestOption) option;
            if (intOption.getMinValue() != null && intOption.getMaxValue() != null) {
                return intOption;
            }
        }
        return null;
    }

    /**
     * Receives info bar clicks with the group's URL and its label.
     */
    public interface OptionHost {
        void onInfoBarClicked(String url, String title);
    }

    /**
     * Receives clicks on SUBSCREEN buttons, whose children are not built by addDefinition.
     */
    public interface GroupClickListener {
        void onGroupClick(OptionUiGroup group);
    }

    /**
     * Inner class so it can reach stateHolder; it converts the selected bit field into the params'
     * products field.
     */
    public class ProductSelectionListener implements PageSelectedCallback {
        @Override
        public void onPageSelected(int bitField) {
            // Reads, updates and applies the params in the same order as the option listeners.
            RP requestParams = stateHolder.getResult();
            requestParams.setProductsField(UiHelpers.toReversedBinary(bitField));
            stateHolder.applyResult(requestParams);
        }
    }
}
