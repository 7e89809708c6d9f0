/*
 * Inflates the news row layout in the constructor without attaching it, then adds it as this
 * LinearLayout's only child.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;

/**
 * List row of one news item; its views are filled by NewsItemViewModel.bindView, like the items
 * of the home screen's news module.
 */
public class NewsItemSummaryView extends LinearLayout {

    public NewsItemSummaryView(Context context) {
        super(context);
        addView(LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_rss_item, this, false));
    }
}
