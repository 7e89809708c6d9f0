/*
 * Adapts an HCI drawable line style to the Line interface, reading style, colours and z-index from
 * the wrapped style on every call but building the start and end icons once in the constructor. A
 * null style yields a solid line with colours 0, z-index 0 and no icons.
 */
package app.talnolor.convert;

import app.push.Icon;
import app.push.Line;
import app.push.LineUtils;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIDrawableLineStyleType;
import de.talnolor.hci.model.HCIProduct;

/**
 * Converter helper for line styles
 */
public class HciLineStyle implements Line {

	public HCIDrawableLineStyle lineStyle;

	public Icon alternateIcon;
	public Icon icon;


	public HciLineStyle() {
	}

	/**
	 * commonData may be null only when lineStyle is null, since its icon list is read otherwise;
	 * the start icon index fills alternateIcon and the end icon index fills icon.
	 */
	public HciLineStyle(HCICommon commonData, HCIDrawableLineStyle lineStyle, HCIProduct prod) {
		this.lineStyle = lineStyle;
		if (lineStyle != null) {
			this.alternateIcon = new ProductIcon(ConverterUtils.getItem(commonData.getIcoL(), lineStyle.getSIcoX()), prod);
			this.icon = new ProductIcon(ConverterUtils.getItem(commonData.getIcoL(), lineStyle.getEIcoX()), prod);
		}
	}

	@Override
	public Icon getAlternateIcon() {
		return alternateIcon;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public TalnolorDataTypes.LineStyle getLineStyle() {
		HCIDrawableLineStyleType type = lineStyle != null ? lineStyle.getType() : null;
		// Only the DOT type gives a dotted line; every other type, and a missing one, gives solid.
		return type == HCIDrawableLineStyleType.DOT
				? TalnolorDataTypes.LineStyle.DOTTED
				: TalnolorDataTypes.LineStyle.SOLID;
	}

	@Override
	public int getForegroundColor() {
		return 0;
	}

	@Override
	public int getBackgroundColor() {
		return lineStyle != null ? ConverterUtils.toColor(lineStyle.getBg()) : 0;
	}

	@Override
	public int getBorderColor() {
		return lineStyle != null ? ConverterUtils.toColor(lineStyle.getBrd()) : 0;
	}

	/**
	 * The style's z-index. A missing style or a missing index gives 0.
	 */
	@Override
	public int getZIndex() {
		return lineStyle != null && lineStyle.getZIdx() != null ? lineStyle.getZIdx() : 0;
	}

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
