package app.talnolor.convert;

import app.push.ItemGroup;

/**
 * Interface to describe objects which can expose prices as string
 */
public interface PriceText extends ItemGroup {
	/**
	 * withCurrency decides whether the currency is part of the returned text.
	 */
	public String formatPrice(boolean withCurrency);
	public String getGisContext();
}
