/*
 * Mutable Icon whose public fields are filled by callers or copied from another Icon, and read
 * back through the Icon getters. Equality and hashing are delegated to ProductLineUtils, so a
 * SimpleIcon can equal any Icon that helper treats as the same product line.
 */
package app.journey.data;

import app.push.Icon;
import app.push.ProductLineUtils;
import app.push.ShapeType;

import java.io.Serializable;

/**
 * DTO Object for corresponding interface
 */
public class SimpleIcon implements Icon, Serializable {
	public static final long serialVersionUID = 3065079159964663337L;
	
	public String source;
	public String mimeType;
	
	public String url;
	public String description;
	/**
	 * All ints start at 0 and all strings at null. Passing a null icon to the copy constructor
	 * leaves exactly this state.
	 */
	public int width = 0;
	public int height = 0;
	public int scale = 0;
	public int depth = 0;

	public SimpleIcon() {
		super();
	}

	/**
	 * Copies the given icon; a null icon leaves the defaults.
	 * @param icon
	 */
	public SimpleIcon(Icon icon) {
		super();
		if (icon == null) {
			return;
		}
		// depth holds the z-index; the shape resource is in mimeType and the long text in source.
		this.depth = icon.getZIndex();
		this.url = icon.getResourceKey();
		this.mimeType = icon.getShapeResource();
		// width, height and scale hold the three colors that the color getters read back. Every
		// copied value therefore round-trips, but the style is not copied.
		this.width = icon.getForegroundColor();
		this.height = icon.getBackgroundColor();
		this.scale = icon.getBorderColor();
		this.description = icon.getShortText();
		this.source = icon.getLongText();
	}

	@Override
	public int getZIndex() {
		return depth;
	}
	
	@Override
	public String getShortText() {
		return description;
	}

	@Override
	public String getResourceKey() {
		return url;
	}

	@Override
	public int getForegroundColor() {
		return width;
	}

	@Override
	public String getShapeResource() {
		return mimeType;
	}

	@Override
	public String getLongText() {
		return source;
	}
	
	 @Override
	public int getBorderColor() {
		return scale;
	}

	@Override
	public boolean equals(final Object obj) {
		 return obj instanceof Icon && ProductLineUtils.sameProductLine(this, (Icon) obj);
	 }
	
	@Override
	public int hashCode() {
		return ProductLineUtils.hashProductLine(this);
	}

	@Override
	public int getBackgroundColor() {
		return height;
	}
	
	/**
	 * No style is stored, so copies lose it and this always returns null.
	 */
	@Override
	public ShapeType getStyle() {
		return null;
	}
}
