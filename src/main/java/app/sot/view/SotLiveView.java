/*
 * Live variant of the on-trip status view: it hides the bottom divider instead of the top one,
 * shows the realtime header when tariffs exist, and never shows the position line.
 */
package app.sot.view;

import android.view.View;
import android.widget.TextView;

import app.base.ScreenHost;

import de.talnolor.common.R;

public class SotLiveView extends SotView
{
	public SotLiveView(ScreenHost context, View view)
	{
		super(context, view);
	}
	
	@Override
	public void hideTopDivider()
	{
		// The divider may be missing from the layout, so it is looked up and checked before it is
		// hidden.
		if (view.findViewById(R.id.sot_divi_bot) != null)
		{
			view.findViewById(R.id.sot_divi_bot).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void updateHeader()
	{
		if (sotState.request != null)
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
		}
		else if (journey.getTariffs() != null)
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_realtime);
		}
		else
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
		}
	}
	
	@Override
	public void updatePosition()
	{
		// Hidden regardless of the journey data, unlike the base class.
		view.findViewById(R.id.sot_position).setVisibility(View.GONE);
	}

}
