/*
 * Edits the line filter of a JourneyRequest: a radio group sets include or exclude mode directly,
 * and a text field holds comma-separated lines. The text is parsed back into journeyFilterLines
 * and handed to the ResultHolder when the action scheduled with the parent runs, and also on every
 * pause when options update immediately.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import app.base.AppConfig;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.search.t2.ResultHolder;
import app.ui.BaseFragment;

import de.talnolor.common.R;

public class LineFilterScreen extends BaseFragment {

    public JourneyRequest filter;
    public ResultHolder<JourneyRequest> filterCallback;
    public EditText filterInput;

    public LineFilterScreen(BaseFragment parent, JourneyRequest filter, ResultHolder<JourneyRequest> callback) {
        this.filter = filter;
        this.filterCallback = callback;
        // applyFilter reads filterInput, so onCreateView must have run before the scheduled action
        // fires.
        scheduleAction(parent, this::applyFilter);
    }

    public final void applyFilter() {
        // Null or empty text stores null, so no line filter is kept; otherwise the text is split
        // on commas.
        if (filterInput.getText() != null && filterInput.getText().length() > 0) {
            filter.journeyFilterLines = UiHelpers.splitByAny(filterInput.getText().toString(), ",");
        } else {
            filter.journeyFilterLines = null;
        }
        filterCallback.applyResult(filter);
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(requireContext().getString(R.string.haf_option_line_filter));
        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_option_line_filter, container, false);
        RadioGroup groupInclude = root.findViewById(R.id.group_line_filter);
        groupInclude.check(filter.journeyFilterLinesInclude ? R.id.line_filter_include : R.id.line_filter_exclude);
        // The include flag is written to the request at once, not when the filter is applied.
        groupInclude.setOnCheckedChangeListener((group, checkedId) -> filter.journeyFilterLinesInclude = checkedId == R.id.line_filter_include);
        filterInput = root.findViewById(R.id.input_line_filter);
        if (filter.journeyFilterLines != null) {
            // Existing lines are joined with the same comma that splitting uses, so they read back
            // unchanged.
            filterInput.setText(UiHelpers.joinStrings(filter.journeyFilterLines, ","));
        }
        ImageButton resetButton = root.findViewById(R.id.button_reset_line_filter);
        if (resetButton != null) {
            resetButton.setOnClickListener(view -> filterInput.setText(null));
        }
        return root;
    }

    @Override
    public void markPaused() {
        // The same parsing as applyFilter runs here, so with immediate updates each pause delivers
        // the current text without the scheduled action.
        resumed = false;
        if (AppConfig.instance.isOptionsUpdateImmediately()) {
            if (filterInput.getText() != null && filterInput.getText().length() > 0) {
                filter.journeyFilterLines = UiHelpers.splitByAny(filterInput.getText().toString(), ",");
            } else {
                filter.journeyFilterLines = null;
            }
            filterCallback.applyResult(filter);
        }
    }
}
