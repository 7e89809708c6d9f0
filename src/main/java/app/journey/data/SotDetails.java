/*
 * Holds a SOT mode and five texts, set in the constructor and exposed through the Tariff getters.
 * The texts map onto differently named getters: headline to getName, note to getTariffId, summary
 * to getCurrency, warning to getDescription and footer to getCode.
 */
package app.journey.data;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Tariff;

import de.talnolor.data.TalnolorDataTypes.SotMode;

public class SotDetails implements Tariff {

	public TalnolorDataTypes.SotMode mode;
	public String headline;
	public String note;
	public String summary;
	public String warning;
	public String footer;

	public SotDetails(TalnolorDataTypes.SotMode mode, String headline, String note,
			String summary, String warning, String footer) {
		super();
		this.mode = mode;
		this.headline = headline;
		this.note = note;
		this.summary = summary;
		this.warning = warning;
		this.footer = footer;
	}

	@Override
	public String getCode() {
		return footer;
	}

	@Override
	public String getName() {
		return headline;
	}

	@Override
	public String getDescription() {
		return warning;
	}

	@Override
	public String getCurrency() {
		return summary;
	}

	@Override
	public String getTariffId() {
		return note;
	}

	@Override
	public TalnolorDataTypes.SotMode getSotMode() {
		return mode;
	}

}
