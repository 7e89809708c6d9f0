/*
 * Row contract: each item names its layout resource.
 */
package app.stationtable3;

public interface StationTableItem {
    int getLayoutId();
}
