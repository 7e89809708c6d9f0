/*
 * Registration result: StatusHolder plus a user DTO, which is null when the response omits it.
 */
package de.talnolor.cloud.model;

import cloud.dorraro.StatusHolder;
import app.aggregation.json.annotation.JsonField;

public class RegisterResultData extends StatusHolder
{
    @JsonField
    public UserDto userDto;

    public UserDto getUserDto()
    {
        return userDto;
    }
}
