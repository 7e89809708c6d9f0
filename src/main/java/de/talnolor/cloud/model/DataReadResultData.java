/*
 * Result of a data-safe lookup: StatusHolder plus the returned dataSafeValue.
 */
package de.talnolor.cloud.model;

import cloud.dorraro.StatusHolder;
import app.aggregation.json.annotation.JsonField;

public class DataReadResultData extends StatusHolder
{
    @JsonField
    public String dataSafeValue;

    public String getDataSafeValue()
    {
        return dataSafeValue;
    }
}
