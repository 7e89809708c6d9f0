/*
 * Describes a transport product by its names, category, operator, icon, id, colour, code, tariff
 * information and sort order.
 */
package app.push;

public interface Product extends MessageSource {

    String getName();

    String getDescription();

    String getShortName();

    String getLongName();

    String getCategory();

    String getOperator();

    Icon getIcon();

    String getId();

    String getColor();

    /**
     * Tariff information.
     */
    TariffInfo getTariff();

    String getCode();

    int getOrder();
}
