/*
 * Presents an HCIProductStatus, which may be null, as TariffInfo. The constructor resolves its HIM
 * and realtime icon indices against common's icon list once. Integer getters return -1 when there
 * is no status, and text getters return null when the matching icon is missing.
 */
package app.talnolor.convert;

import app.push.Icon;
import app.push.TariffInfo;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProductStatus;

import app.convert.ConverterUtils;

public class ProductStatus implements TariffInfo {
    public HCIProductStatus status;
    public HCIIcon himIcon;
    public HCIIcon rtIcon;

    public ProductStatus(HCIProductStatus stat, HCICommon common) {
        this.status = stat;

        // With a null stat, both icons stay null and every integer getter returns -1.
        this.himIcon = (stat != null) ? ConverterUtils.getOrNull(common.getIcoL(), stat.getHimIcoX()) : null;
        this.rtIcon = (stat != null) ? ConverterUtils.getOrNull(common.getIcoL(), stat.getRtIcoX()) : null;
    }

    @Override
    public int getTariffCount() {
        return (status != null) ? status.getOnt() : -1;
    }

    @Override
    public Icon getTariffIcon() {
        // The realtime icon, which may be null, is wrapped without a product.
        return new ProductIcon(rtIcon, null);
    }

    @Override
    public int getTariffType() {
        return (status != null) ? status.getCncl() : -1;
    }

    @Override
    public String getTariffName() {
        if (himIcon != null) {
            return himIcon.getTxt();
        }
        else {
            return null;
        }
    }

    @Override
    public String getTariffNote() {
        if (rtIcon != null) {
            return rtIcon.getTxt();
        }
        else {
            return null;
        }
    }

    @Override
    public int getTariffPrice() {
        if (getTariffZone() != -1 && getTariffCount() != -1) {
            // The float division keeps the fraction before scaling. Example: a count (ont) of 3
            // and a zone (cnt) of 4 give 3 / 4 * 100 = 75, and the int cast truncates toward zero.
            return (int) ((float) getTariffCount() / getTariffZone() * 100.0F);
        }
        else {
            // No info provided
            return -1;
        }
    }

    @Override
    public Icon getTariffPriceIcon() {
        // The HIM icon backs the price icon, just as it backs getTariffName.
        return new ProductIcon(himIcon, null);
    }

    @Override
    public int getTariffZone() {
        return (status != null) ? status.getCnt() : -1;
    }

}
