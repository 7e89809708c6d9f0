/*
 * Password login result: the shared login fields plus a user DTO.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class LoginResultData extends AbstractLoginResultData
{
    @JsonField
    public UserDto userDto;

    public UserDto getUserDto()
    {
        return userDto;
    }
}
