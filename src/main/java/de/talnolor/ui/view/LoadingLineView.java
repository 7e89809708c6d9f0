/*
 * GridLayout that inflates the loading layout and keeps its PerlView in perlView.
 * android:clickable is read from the theme with no attribute set and a default of true, so the
 * view is clickable unless the theme turns that off.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;

/**
 * view to show the loading perl
 */
public class LoadingLineView extends GridLayout {
    public PerlView perlView;
    public LoadingLineView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_loading, this, true);
        perlView = findViewById(de.talnolor.common.R.id.perl);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(null, new int[]{android.R.attr.clickable},
	            0, 0);
	    // The try/finally recycles the TypedArray even when reading the value throws.
	    try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }
    }
}
