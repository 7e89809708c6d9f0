/*
 * Resolves the product of an HCI line lazily from the shared common data and caches it as a
 * ProductInfo.
 */
package app.talnolor.convert;

import app.push.Product;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIProduct;

import app.convert.ConverterUtils;

public class LineProductProvider {

    public final HCILine line;
    public final HCICommon common;
    public Product product;

    public LineProductProvider(HCILine line, HCICommon common) {
        this.line = line;
        this.common = common;

        product = null;
    }

    public Product getProduct() {
        // The lookup runs again on every call while the cache is null, for example when no product
        // matches the line's index. The first non-null result is reused.
        if (product == null) {
            HCIProduct prod = ConverterUtils.findByIndex(common.getProdL(), line.getProdX());
            product = prod != null ? new ProductInfo(prod, common) : null;
        }

        return product;
    }
}
