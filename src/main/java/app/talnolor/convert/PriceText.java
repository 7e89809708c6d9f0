package app.talnolor.convert;

import app.core.push.TariffItem;

/**
 * Interface to describe objects which can expose prices as string
 */
public interface PriceText extends TariffItem {
	/**
	 * withCurrency decides whether the currency is part of the returned text.
	 */
	public String formatPrice(boolean withCurrency);
	public String getDescription2();
}
