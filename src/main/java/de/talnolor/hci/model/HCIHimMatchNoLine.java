/*
 * Plain mutable record holding a name and a list of Integer dirRefL entries for JSON mapping. name
 * starts null and the list starts empty, and the setters store what they receive without copying.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchNoLine
{
    @JsonField
    public String name;

    @JsonField
    public List<Integer> dirRefL = new ArrayList<>();

    public List<Integer> getDirRefL()
    {
        return dirRefL;
    }

    public String getName()
    {
        return name;
    }

    public void setDirRefL(List<Integer> dirRefL)
    {
        this.dirRefL = dirRefL;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
