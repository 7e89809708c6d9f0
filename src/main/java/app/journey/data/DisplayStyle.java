/*
 * Holds four integer side values, each starting at -1, and two icons, all public and set by
 * callers. They are exposed through the TariffInfo getters, while getTariffName and getTariffNote
 * always return null.
 */
package app.journey.data;

import app.push.Icon;
import app.push.TariffInfo;

public class DisplayStyle implements TariffInfo {

	public int top = -1;
	public int bottom = -1;
	public int left = -1;
	public int right = -1;
	public Icon icon;
	public Icon altIcon;

	public DisplayStyle() {
		super();
	}

	@Override
	public String getTariffName() {
		return null;
	}

	@Override
	public int getTariffType() {
		return left;
	}

	@Override
	public int getTariffZone() {
		return top;
	}

	@Override
	public int getTariffCount() {
		return bottom;
	}

	@Override
	public Icon getTariffIcon() {
		return altIcon;
	}

	@Override
	public int getTariffPrice() {
		return right;
	}

	@Override
	public Icon getTariffPriceIcon() {
		return icon;
	}

	@Override
	public String getTariffNote() {
		return null;
	}
}
