/*
 * Refresh result: the shared login fields plus a validity value.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class RefreshLoginResultData extends AbstractLoginResultData
{
    /**
     * Starts as ValidType.FALSE unless the response sets it.
     */
    @JsonField
    public ValidType validType = ValidType.FALSE;

    public ValidType getValidType()
    {
        return validType;
    }
}
