/*
 * Inflates a full or compact search row and shows its online button, offline button and offline
 * switch according to shared config: the search method, offline data flags, the
 * GLOBAL_OFFLINE_SWITCH setting and HomeSettings. updateButtons recomputes visibility and switch
 * state. It runs after inflation outside edit mode, when offline availability changes, and
 * whenever the view becomes visible. Clicks and switch changes go to listener objects that receive
 * this view.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.base.HomeSettings;
import app.permission2.OfflineModeListener;
import app.permission2.SearchButtonCheckListener;
import app.permission2.SearchButtonClickListener;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

/**
 * To update the view properly, call onVisibilityChanged.
 */
public class OnlineOfflineSearchButton extends LinearLayout {

    /**
     * Starts false, so the offline search button stays hidden until setOfflineAvailable(true).
     */
    public boolean offlineAvailable;
    public boolean compact;
    public int textColor;
    public SwitchCompat offlineCheckBox;
    public Button offlineSearchButton;
    public Button onlineSearchButton;
    public SearchListener searchListener;
    public View offlineGroup;

    public OnlineOfflineSearchButton(Context context) {
        super(context);
        readAttributes(null);
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OnlineOfflineSearchButton, 0, 0);
            try {
                compact = a.getBoolean(R.styleable.OnlineOfflineSearchButton_searchButtonCompact, false);
                // A resolved color of 0 is treated as unset and leaves the button's own color.
                textColor = a.getColor(R.styleable.OnlineOfflineSearchButton_searchButtonTextColor, 0);
            } finally {
                a.recycle();
            }
        }

        setOrientation(HORIZONTAL);
        // compact, read above, picks between the two layouts; when no attrs were given it stays
        // false.
        LayoutInflater.from(getContext()).inflate(compact ?
                R.layout.haf_view_online_offline_search_button_compact
                : R.layout.haf_view_online_offline_search_button, this, true
        );

        // In the layout editor only the inflated layout is shown: no views are looked up and no
        // listeners are attached.
        if (isInEditMode()) return;

        // The switch is located by tag rather than by id.
        offlineCheckBox = (SwitchCompat) findViewWithTag("id_check_offline");
        offlineGroup = findViewById(de.talnolor.common.R.id.group_check_offline);
        offlineSearchButton = findViewById(de.talnolor.common.R.id.button_search_offline);
        onlineSearchButton = findViewById(de.talnolor.common.R.id.button_search_default);

        if (onlineSearchButton != null && textColor != 0) {
            onlineSearchButton.setTextColor(textColor);
        }

        // Runs before the listeners are attached, so setting the switch's initial checked state
        // here fires no OfflineModeListener; later updateButtons calls can.
        updateButtons();

        if (offlineCheckBox != null) offlineCheckBox.setOnCheckedChangeListener(new OfflineModeListener(this));
        if (offlineSearchButton != null) offlineSearchButton.setOnClickListener(new SearchButtonClickListener(this));
        // The online button has no null check, so both layouts must contain it.
        onlineSearchButton.setOnClickListener(new SearchButtonCheckListener(this));
    }

    public final boolean isOfflineMode() {
        if (isInEditMode())
            return true;

        // Offline mode exists only with the hybrid search method.
        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.HYBRID) {
            return false;
        }
        // When offline data is used, the offline search flag decides; otherwise hasBaseQueryP2w
        // does.
        return MainConfig.instance.isOfflineDataUsed() ?
                MainConfig.instance.isOfflineSearchEnabled()
                : MainConfig.instance.hasBaseQueryP2w();
    }

    /**
     * True only when all four checks pass; unlike the neighbouring methods it returns false in
     * edit mode.
     */
    public final boolean isOfflineChecked() {
        boolean offline = false;
        if (!isInEditMode()
                && isOfflineMode()
                && isOfflineSwitchOn()
                && HomeSettings.getInstance().isOfflineAllowed()
        ) {
            offline = true;
        }
        return offline;
    }

    public final boolean isOfflineSwitchOn() {
        if (isInEditMode()) return true;

        return MainConfig.instance.settings.getBoolean("GLOBAL_OFFLINE_SWITCH", false);
    }

    public final void updateButtons() {
        // Example: hybrid search, switch off and offline available give a visible offline button
        // and a hidden switch group. With the switch on, the button hides, the group and switch
        // show, and the switch is checked if HomeSettings allows offline.
        boolean visibility = isOfflineMode() && !isOfflineSwitchOn() && offlineAvailable;
        ViewUtils.setVisibilityOr(offlineSearchButton, visibility, View.GONE);
        if (offlineCheckBox != null) {
            ViewUtils.setVisibilityOr(offlineGroup, isOfflineMode() && isOfflineSwitchOn(), View.GONE);
            ViewUtils.setVisibilityOr(offlineCheckBox, isOfflineMode() && isOfflineSwitchOn(), View.GONE);
            offlineCheckBox.setChecked(isOfflineChecked());
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshing when shown picks up config or switch changes made while the view was hidden.
        if (visibility == VISIBLE) {
            updateButtons();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // ViewGroup.setEnabled does not reach children, so each child is set as well.
        for (int i = 0; i < getChildCount(); i++) {
            ViewUtils.setEnabledSafe(getChildAt(i), enabled);
        }
    }

    public void setOfflineAvailable(boolean available) {
        // Skips the refresh when the value is unchanged.
        if (offlineAvailable == available) {
            return;
        }

        offlineAvailable = available;
        updateButtons();
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        void onSearch(View view, boolean isOfflineMode);
    }
}
