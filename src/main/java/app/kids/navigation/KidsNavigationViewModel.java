package app.kids.navigation;

import androidx.lifecycle.LiveData;

import app.push.Connection;
import app.ui.binding.FormattedText;

import de.talnolor.common.R;

import f.a.b.b.a;

import g.o.a0;
import g.o.s;

/**
 * Header text follows journeyData and uses the current value's arrival name, not the lambda
 * argument.
 */
public class KidsNavigationViewModel extends a0 {
    public final s<Connection> journeyData = new s<>();
    public final LiveData<FormattedText> headerText = a
            .a(journeyData,
                    connection -> new FormattedText(R.string.haf_kids_navigate_header_prefix, journeyData.a().getArrival().getLocation().getName()));
}
