/*
 * Inflates a fixed set of quick-action buttons into a wrapping flex layout, exposes each one
 * through public fields and null-guarded setters for listeners, selection and icons, and lays out
 * whichever subset a ButtonState marks visible. initAttributes runs from every constructor, reads
 * two styled attributes and looks up the buttons, so the setters and applyButtonState act only on
 * what the inflated layout supplies. applyButtonState picks line breaks and dividers from the
 * visible count and maxButtonsPerLine, and hides the whole view when nothing is visible.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.base.AppConfig;
import app.util.ViewUtils;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class QuickactionView extends FlexboxLayout {

    /**
     * Static, so one value is shared by every instance; each initAttributes call overwrites it
     * with its own attribute combined with the app setting.
     */
    public static boolean textNextToIcon;

    public QuickActionButton pushButton;
    public QuickActionButton calendarButton;
    public QuickActionButton mapButton;
    public QuickActionButton navigateButton;
    public QuickActionButton ticketsButton;
    public QuickActionButton saveButton;
    public QuickActionButton exportButton;
    public QuickActionButton sendToWearButton;
    public QuickActionButton contentTariffsButton;
    public QuickActionButton checkInOutButton;
    /**
     * Written only by setPushButtonUnavailable; it keeps the last value passed even when no push
     * button was found.
     */
    public boolean pushUnavailable;
    /**
     * Comes from the quickActionMaxButtonsPerLine attribute and defaults to Integer.MAX_VALUE, so
     * without that attribute applyButtonState keeps every visible button on one line.
     */
    public int maxButtonsPerLine;

    public QuickactionView(Context context) {
        this(context, null);
    }

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public QuickactionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        // The typed array is recycled in the finally block, so both values are copied into locals
        // first and it must not be read afterwards.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuickActionView, 0, 0);

        boolean textNextToIconAttribute;
        try {
            textNextToIconAttribute = typedArray.getBoolean(R.styleable.QuickActionView_quickActionTextNextToIcon, false);
            maxButtonsPerLine = typedArray.getInt(R.styleable.QuickActionView_quickActionMaxButtonsPerLine, Integer.MAX_VALUE);
        } finally {
            typedArray.recycle();
        }
        // True only when both the layout attribute and the app-wide setting are true; either one
        // false turns the option off.
        textNextToIcon = textNextToIconAttribute
                && AppConfig.instance.settings.getBoolean("DETAILS_QUICK_ACTION_TEXT_NEXT_TO_ICON", false);

        // Adds the layout's buttons as children of this view; the lookups below need this to run
        // first, and an id missing from the layout leaves its field null, which every setter
        // checks for.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_quickaction, this, true);
     
        pushButton = findViewById(de.talnolor.common.R.id.button_push);
        exportButton = findViewById(de.talnolor.common.R.id.button_export);
        calendarButton = findViewById(de.talnolor.common.R.id.button_calendar);
        mapButton = findViewById(de.talnolor.common.R.id.button_map);
        navigateButton = findViewById(de.talnolor.common.R.id.button_start_navigation);
        saveButton = findViewById(de.talnolor.common.R.id.button_action_favorite);
        ticketsButton = findViewById(de.talnolor.common.R.id.button_tickets);
        contentTariffsButton = findViewById(de.talnolor.common.R.id.button_ext_content_tariffs);
        sendToWearButton = findViewById(de.talnolor.common.R.id.button_send_to_wear);
        checkInOutButton = findViewById(R.id.button_checkinout);
    }

    public void setCalendarListener(OnClickListener listener) {
        if (calendarButton != null) {
            calendarButton.setOnClickListener(listener);
        }
    }

    public void setCheckInOutListener(OnClickListener listener) {
        if (checkInOutButton != null) {
            checkInOutButton.setOnClickListener(listener);
        }
    }

    public void setExportListener(OnClickListener listener) {
        if (exportButton != null) {
            exportButton.setOnClickListener(listener);
        }
    }

    public void setExtContentTariffsListener(OnClickListener listener) {
        if (contentTariffsButton != null) {
            contentTariffsButton.setOnClickListener(listener);
        }
    }

    public void setMapButtonEnabled(boolean enabled) {
        if (mapButton != null) {
            mapButton.setEnabled(enabled);
        }
    }

    public void setMapListener(OnClickListener listener) {
        if (mapButton != null) {
            mapButton.setOnClickListener(listener);
        }
    }

    public void setNavigateButtonState(boolean selected) {
        if (navigateButton != null) {
            navigateButton.setSelected(selected);
        }
    }

    public void setNavigateListener(OnClickListener listener) {
        if (navigateButton != null) {
            navigateButton.setOnClickListener(listener);
        }
    }

    /**
     * This and setPushButtonUnavailable replace the same icon, so the later call decides which
     * drawable is shown.
     */
    public void setPushButtonInSections(boolean enabled) {
        if (pushButton != null) {
            pushButton.setImageDrawable(enabled ? R.drawable.haf_quickaction_section_push : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushButtonState(boolean selected) {
        if (pushButton != null) {
            pushButton.setSelected(selected);
        }
    }

    public void setPushButtonUnavailable(boolean unavailable) {
        pushUnavailable = unavailable;
        if (pushButton != null) {
            pushButton.setImageDrawable(unavailable ? R.drawable.haf_quickaction_push_unavailable : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushListener(OnClickListener listener) {
        if (pushButton != null) {
            pushButton.setOnClickListener(listener);
        }
    }

    public void setSaveButtonState(boolean selected) {
        if (saveButton != null) {
            saveButton.setSelected(selected);
        }
    }

    public void setSaveListener(OnClickListener listener) {
        if (saveButton != null) {
            saveButton.setOnClickListener(listener);
        }
    }

    public void setTicketListener(OnClickListener listener) {
        if (ticketsButton != null) {
            ticketsButton.setOnClickListener(listener);
        }
    }

    public void setWearListener(OnClickListener listener) {
        if (sendToWearButton != null) {
            sendToWearButton.setOnClickListener(listener);
        }
    }

    /**
     * Each is* method of the state is read twice: once to set the button's visibility with GONE as
     * the alternative, and once to build the visible list that drives breaks and dividers.
     */
    public void applyButtonState(ButtonState buttonState) {
        ViewUtils.setVisibilityOr(navigateButton, buttonState.isNavigateVisible(), GONE);
        ViewUtils.setVisibilityOr(mapButton, buttonState.isMapVisible(), GONE);
        ViewUtils.setVisibilityOr(exportButton, buttonState.isExportVisible(), GONE);
        ViewUtils.setVisibilityOr(calendarButton, buttonState.isCalendarVisible(), GONE);
        ViewUtils.setVisibilityOr(saveButton, buttonState.isSaveVisible(), GONE);
        ViewUtils.setVisibilityOr(pushButton, buttonState.isPushVisible(), GONE);
        ViewUtils.setVisibilityOr(ticketsButton, buttonState.isTicketsVisible(), GONE);
        ViewUtils.setVisibilityOr(sendToWearButton, buttonState.isWearVisible(), GONE);
        ViewUtils.setVisibilityOr(contentTariffsButton, buttonState.isContentTariffsVisible(), GONE);
        ViewUtils.setVisibilityOr(checkInOutButton, buttonState.isCheckInOutVisible(), GONE);

        if (contentTariffsButton != null) {
            // The label is set even when the tariffs button is hidden.
            contentTariffsButton.setText(buttonState.getText());
        }

        // This fixed order (push, export, calendar, map, navigate, wear, save, tickets, tariffs,
        // check-in/out), not the order of the visibility calls above, is what the break index and
        // the last-divider rule count in.
        var visibleButtons = new ArrayList<QuickActionButton>();
        if (buttonState.isPushVisible()) {
            visibleButtons.add(pushButton);
        }
        if (buttonState.isExportVisible()) {
            visibleButtons.add(exportButton);
        }
        if (buttonState.isCalendarVisible()) {
            visibleButtons.add(calendarButton);
        }
        if (buttonState.isMapVisible()) {
            visibleButtons.add(mapButton);
        }
        if (buttonState.isNavigateVisible()) {
            visibleButtons.add(navigateButton);
        }
        if (buttonState.isWearVisible()) {
            visibleButtons.add(sendToWearButton);
        }
        if (buttonState.isSaveVisible()) {
            visibleButtons.add(saveButton);
        }
        if (buttonState.isTicketsVisible()) {
            visibleButtons.add(ticketsButton);
        }
        if (buttonState.isContentTariffsVisible()) {
            visibleButtons.add(contentTariffsButton);
        }
        if (buttonState.isCheckInOutVisible()) {
            visibleButtons.add(checkInOutButton);
        }

        // Resets every visible button to both dividers and no forced wrap, so a break left by an
        // earlier call with a different count does not remain.
        for (QuickActionButton button : visibleButtons) {
            button.setHorizontalDivider(true);
            button.setVerticalDivider(true);
            var lp = (FlexboxLayout.LayoutParams) button.getLayoutParams();
            if (lp.isWrapBefore()) {
                lp.setWrapBefore(false);
                button.setLayoutParams(lp);
            }
        }

        var visibleButtonsCount = visibleButtons.size();
        // When all fit on one line, every horizontal divider is turned off; otherwise only counts
        // 5 to 8 get a fixed break, and other counts keep no forced wrap and all horizontal
        // dividers.
        if (visibleButtonsCount <= maxButtonsPerLine) {
            for (QuickActionButton button : visibleButtons) {
                button.setHorizontalDivider(false);
            }
        } else {
            // Example with maxButtonsPerLine 4: 5 buttons break before index 2, giving 2 then 3; 6
            // gives 3 and 3; 7 gives 4 and 3; 8 gives 4 and 4.
            switch (visibleButtonsCount) {
            case 5:
                breakLineBefore(visibleButtons, 2);
                break;
            case 6:
                breakLineBefore(visibleButtons, 3);
                break;
            case 7:
            case 8:
                breakLineBefore(visibleButtons, 4);
                break;
            default:
                break;
            }
        }

        // The last visible button never keeps a vertical divider, whatever the line split.
        if (!visibleButtons.isEmpty()) {
            visibleButtons.get(visibleButtonsCount - 1).setVerticalDivider(false);
        }

        // With no visible buttons the whole view is set to GONE.
        ViewUtils.setVisibilityOr(this, !visibleButtons.isEmpty(), GONE);
    }

    /**
     * Marks the button at breakIndex to start a new flex line, drops the vertical divider of the
     * button just before it, and clears the horizontal divider from the break button to the end of
     * the list, so only first-line buttons keep it. breakIndex must lie between 1 and size minus
     * 1; the callers pass 2, 3 or 4 for 5 to 8 buttons.
     */
    public final void breakLineBefore(List<QuickActionButton> visibleButtons, int breakIndex) {
        QuickActionButton breakButton = visibleButtons.get(breakIndex);
        var lp = (FlexboxLayout.LayoutParams) breakButton.getLayoutParams();
        lp.setWrapBefore(true);
        breakButton.setLayoutParams(lp);
        visibleButtons.get(breakIndex - 1).setVerticalDivider(false);
        for (int i = breakIndex; i < visibleButtons.size(); i++) {
            visibleButtons.get(i).setHorizontalDivider(false);
        }
    }

    /**
     * Source of visibility flags and of the tariffs button label that applyButtonState reads.
     */
    public static class ButtonState {
        public boolean isNavigateVisible() {
            return false;
        }

        public boolean isMapVisible() {
            throw null;
        }

        public boolean isExportVisible() {
            return false;
        }

        public boolean isCalendarVisible() {
            return false;
        }

        public boolean isSaveVisible() {
            return false;
        }

        public boolean isPushVisible() {
            throw null;
        }

        public boolean isContentTariffsVisible() {
            return false;
        }

        public boolean isCheckInOutVisible() {
            return false;
        }

        public boolean isTicketsVisible() {
            return false;
        }

        public boolean isWearVisible() {
            return false;
        }

        public String getText() {
            return null;
        }
    }
}
