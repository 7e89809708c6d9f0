/*
 * Placeholder price whose amount getter returns a fixed German privacy notice text instead of a
 * sum, with zero scale and a null formatted value and currency.
 */
package defaults;

import app.push.Price;

public class DefaultNotice implements Price {
    @Override
    public int getScale() {
        return 0;
    }

    @Override
    public String getAmount() {
        return "Der Schutz Ihrer personenbezogenen Daten ist uns sehr wichtig. Daher möchten wir Sie vor der Nutzung über den Datenschutz bei der Benutzung unserer App informieren...";
    }

    @Override
    public String getFormatted() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }
}
