/*
 * Plain mutable record tagged for JSON through @JsonField, with getters and setters that read and
 * write fields directly. Defaults come from field initializers, cls at 0 and isLine at true,
 * matching their @DefaultValue strings; the other scalars start null and both lists start empty.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchLine
{
    @JsonField
    public String cat;

    @JsonField
    public String pid;

    @JsonField
    public String op;

    @JsonField
    public String name;

    @JsonField
    public List<Integer> dirRefL = new ArrayList<>();

    /**
     * The initializer and the annotation both say 0; keep them equal so a new object matches its
     * annotated default.
     */
    @DefaultValue(value = "0")
    @JsonField
    public Integer cls = 0;

    /**
     * Each HCIHimMatchNoLine has name and dirRefL, the same two members this class has under the
     * same names.
     */
    @JsonField
    public List<HCIHimMatchNoLine> noLineL = new ArrayList<>();

    @DefaultValue(value = "true")
    @JsonField
    public Boolean isLine = true;

    public String getCat()
    {
        return cat;
    }

    public Integer getCls()
    {
        return cls;
    }

    public List<Integer> getDirRefL()
    {
        return dirRefL;
    }

    public Boolean getIsLine()
    {
        return isLine;
    }

    public String getName()
    {
        return name;
    }

    public List<HCIHimMatchNoLine> getNoLineL()
    {
        return noLineL;
    }

    public String getOp()
    {
        return op;
    }

    public String getPid()
    {
        return pid;
    }

    public void setCat(String cat)
    {
        this.cat = cat;
    }

    public void setCls(Integer cls)
    {
        this.cls = cls;
    }

    public void setDirRefL(List<Integer> dl)
    {
        this.dirRefL = dl;
    }

    public void setIsLine(Boolean isLine)
    {
        this.isLine = isLine;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNoLineL(List<HCIHimMatchNoLine> noLineL)
    {
        this.noLineL = noLineL;
    }

    public void setOp(String op)
    {
        this.op = op;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }
}
