package de.talnolor.tariff.filters.config;

import app.aggregation.data.json.EnumValue;

import de.talnolor.proguard.KeepFields;

import java.util.List;

@KeepFields
public class TariffFilter {
    public String category;
    public List<String> options;

    /**
     * The config key for this field is "default", so the JSON name and the field name differ.
     */
    @EnumValue("default")
    public String defaultOption;

    public TariffFilterAppearance appearance;
    public boolean persistent = false;
}
