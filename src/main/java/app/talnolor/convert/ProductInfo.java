/*
 * Serves an HCIProduct as a Product, resolving its indices against the shared HCICommon lookup
 * tables. The constructor resolves the icon by icoX and collects the product's messages. The name
 * getters fall back through the short name, the product context fields and the number. The tariff
 * view is created on the first getTariff call and cached in status.
 */
package app.talnolor.convert;

import app.push.Icon;
import app.push.Message;
import app.push.Product;
import app.push.TariffInfo;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIOperator;
import de.talnolor.hci.model.HCIProduct;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Product {

    public final HCIProduct product;

    public final HCICommon common;

    public ProductStatus status;

    public List<Message> messages;

    public final HCIIcon icon;

    public ProductInfo(HCIProduct adpot, HCICommon common) {
        this.product = adpot;
        this.common = common;

        // icoX indexes common's icon list. Whatever getOrNull returns is kept and handed unchanged
        // to every ProductIcon built in getIcon.
        this.icon = ConverterUtils.getOrNull(common.getIcoL(), adpot.getIcoX());

        messages = new ArrayList<>();

        // The last argument is null here, where JourneyStop passes a location or product name.
        ConverterUtils.addMessages(messages, adpot.getMsgL(), common, false, null);
    }

    @Override
    public int getOrder() {
        return product.getCls();
    }

    @Override
    public String getShortName() {
        // A missing short name falls back to the full name from getName.
        if (product.getNameS() != null) {
            return product.getNameS();
        } else {
            return getName();
        }
    }

    public String getStopName() {
        if (product.getProdCtx() != null)
            return product.getProdCtx().getLine();
        else
            return null;
    }

    @Override
    public String getLongName() {
        // Prefers the context's num, then the product number, and never returns null: with neither
        // present the result is "".
        if (product.getProdCtx() != null && product.getProdCtx().getNum() != null) {
            return product.getProdCtx().getNum();
        } else if (product.getNumber() != null) {
            return product.getNumber();
        }

        return "";
    }

    @Override
    public String getColor() {
        // oprX indexes common's operator list, and the operator's name is returned. If getOrNull
        // yields no operator, the result is null.
        HCIOperator operator = ConverterUtils.getOrNull(common.getOpL(), product.getOprX());
        if (operator != null) {
            return operator.getName();
        } else {
            return null;
        }
    }

    @Override
    public String getOperator() {
        if (product.getProdCtx() != null)
            return product.getProdCtx().getLineId();
        else
            return null;
    }

    @Override
    public String getId() {
        return product.getPid();
    }

    @Override
    public String getCategory() {
        if (product.getProdCtx() != null && product.getProdCtx().getCatOut() != null) {
            // The context category is trimmed, so " ICE " becomes "ICE". A missing context or
            // category gives "" rather than null.
            return product.getProdCtx().getCatOut().trim();
        }
        else {
            return "";
        }
    }

    @Override
    public Icon getIcon() {
        // A new ProductIcon is built on each call from the cached icon.
        return new ProductIcon(icon, product);
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public String getName()
    {
        return product.getName();
    }

    @Override
    public String getCode()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return getStopName();
    }

    @Override
    public TariffInfo getTariff()
    {
        // status starts as null and is built once from product.getStat(), then reused on later
        // calls.
        if (status == null)
            status = new ProductStatus(product.getStat(), common);

        return status;
    }

}
