/*
 * Gathers HCITariffInfoBox entries under a caption string, with its own message list;
 * HCITariffResult.tariffInfoBoxGroupL holds these groups. Both lists start empty and are handed
 * out and replaced by reference.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBoxGroup
{
    @JsonField public String caption;
    @JsonField public List<HCIMessage> msgL = new ArrayList<>();
    @JsonField public List<HCITariffInfoBox> tariffInfoBoxL = new ArrayList<>();

    public String getCaption()
    {
        return this.caption;
    }

    public List<HCIMessage> getMsgL()
    {
        return this.msgL;
    }

    public List<HCITariffInfoBox> getTariffInfoBoxL()
    {
        return this.tariffInfoBoxL;
    }

    public void setCaption(final String value)
    {
        this.caption = value;
    }

    public void setMsgL(final List<HCIMessage> value)
    {
        this.msgL = value;
    }

    public void setTariffInfoBoxL(final List<HCITariffInfoBox> value)
    {
        this.tariffInfoBoxL = value;
    }
}
