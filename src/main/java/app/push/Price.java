/*
 * Declares a price as amount text, scale, currency and formatted text.
 */
package app.push;

public interface Price {
    String getAmount();

    int getScale();

    String getFormatted();

    String getCurrency();
}
