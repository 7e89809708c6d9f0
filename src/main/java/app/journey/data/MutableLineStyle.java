package app.journey.data;

import app.push.Icon;
import app.push.Line;
import app.push.LineUtils;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Mutable line style
 */
public class MutableLineStyle implements Line {
	/**
	 * Copies every value of the given line except the z-index, which stays 0. A null argument leaves
	 * all defaults: colours 0, no icons and a solid style.
	 */
	public MutableLineStyle(Line alternate) {
		if (alternate == null)
			return;

		// the z-index is not taken over and stays 0
		fgColor = alternate.getForegroundColor();
		bgColor = alternate.getBackgroundColor();
		borderColor = alternate.getBorderColor();
		style = alternate.getLineStyle();
		startIcon = alternate.getAlternateIcon();
		endIcon = alternate.getIcon();
	}

	public MutableLineStyle() {

	}

	/**
	 * Takes the colours from the icon and uses it as the start icon. The end icon stays null, the
	 * style stays solid and a null icon leaves all defaults.
	 */
	public MutableLineStyle(Icon icon) {
		if (icon == null)
			return;

		fgColor = icon.getForegroundColor();
		bgColor = icon.getBackgroundColor();
		borderColor = icon.getBorderColor();
		startIcon = icon;
	}

	@Override
	public Icon getAlternateIcon() {
		return startIcon;
	}

	public int fgColor = 0;
	public int bgColor = 0;
	public int borderColor = 0;
	public int zIndex = 0;
	public Icon startIcon;
	public Icon endIcon;
	public TalnolorDataTypes.LineStyle style = TalnolorDataTypes.LineStyle.SOLID;

	@Override
	public Icon getIcon() {
		return endIcon;
	}

	@Override
	public TalnolorDataTypes.LineStyle getLineStyle() {
		return style;
	}

	@Override
	public int getForegroundColor() {
		return fgColor;
	}

	@Override
	public int getBackgroundColor() {
		return bgColor;
	}

	@Override
	public int getBorderColor() {
		return borderColor;
	}

	@Override
	public int getZIndex() {
		return zIndex;
	}

	/**
	 * Equality and hash both go through LineUtils, so any Line with the same values compares
	 * equal, whatever its class. Keep the two methods in step.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Line) {
			return LineUtils.sameLine(this, (Line) obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return LineUtils.hashLine(this);
	}


}
