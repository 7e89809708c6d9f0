/*
 * Holds one integer status field marked for JSON mapping, defaulting to zero.
 */
package cloud.dorraro;

import app.aggregation.json.annotation.JsonField;

public class StatusHolder {

    @JsonField
    public Integer status = 0;

    public Integer getStatus() {
        return status;
    }

}
