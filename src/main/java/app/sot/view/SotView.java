/*
 * Fills the header and position line from a ConnectionList and the JourneyRequest taken from its
 * sorted list. setJourney must first be called with a non-null journey, because updateHeader and
 * updatePosition read both fields without null checks. Subclasses override the three update
 * methods to change which texts and dividers appear.
 */
package app.sot.view;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.push.ConnectionList;
import app.push.Tariff;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

/*
 * Fills the header and the position line of the on-trip status view.
 */
public class SotView
{
	/**
	 * Used to reach the resources for the position texts.
	 */
	public ScreenHost context;
	
	//data view root element contained in screen root element
	public View view;
	
	//data view main content
	public ConnectionList journey;
	
	//the state showing the situation of the passenger in the journey
	public JourneyRequest sotState;
	
	public SotView(ScreenHost context, View view)
	{
		this.context = context;
		this.view = view;
	}
	
	public void setJourney(ConnectionList journey)
	{
		this.journey = journey;
		// A null journey keeps the sotState from the previous call.
		if (journey == null)
		{
			return;
		}
		sotState = journey.getSortedList();
	}
	
	public void updateHeader()
	{
		// Precedence is: a set request gives the on-train header; otherwise tariffs give the
		// alternatives header; otherwise the live header.
		if (sotState.request != null)
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
		}
		else if (journey.getTariffs() != null)
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_alternativen);
		}
		else
		{
			((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
		}
	}
	
	public void updatePosition()
	{
		TextView posText = view.findViewById(R.id.sot_position);
		Tariff sot = journey.getTariffs();
		// With no tariff, or an unknown mode, the position line is hidden.
		if (sot == null || sot.getSotMode() == TalnolorDataTypes.SotMode.UNKNOWN)
		{
			posText.setVisibility(View.GONE);
			return;
		}
		Resources res = context.getContext().getResources();
		
		String trainType = sot.getName();
		String trainNo = sot.getTariffId();
		String location = sot.getDescription();
		String time = sot.getCurrency();
		String platform = sot.getCode();
		
		String text;
		switch (sot.getSotMode())
		{
		case IN_TRAIN:
			text = res.getString(R.string.haf_sot_pos_train, trainType, trainNo, location);
			break;
		case AT_CHANGE_STOP:
			// A null or empty platform, for example "", selects the text variant without a
			// platform.
			text = (platform != null && platform.length() > 0) ? res.getString(R.string.haf_sot_pos_changestop_fp, time, platform) : res.getString(R.string.haf_sot_pos_changestop, time);
			break;
		case AT_PASSED_STOP:
			text = res.getString(R.string.haf_sot_pos_passedstop, trainType, time);
			break;
		case AT_DESTINATION:
			text = res.getString(R.string.haf_sot_pos_destination, time);
			break;
		default:
			text = res.getString(R.string.haf_unknown);
			break;
		}
		// The mode text is wrapped in the hint string and parsed as HTML, so markup in the
		// resources is rendered.
		posText.setText(Html.fromHtml(res.getString(R.string.haf_sot_pos_hint, text)));
		posText.setVisibility(View.VISIBLE);
	}
	
	public void hideTopDivider()
	{
		if (view.findViewById(R.id.sot_divi_top) != null)
		{
			view.findViewById(R.id.sot_divi_top).setVisibility(View.GONE);
		}
	}

}
