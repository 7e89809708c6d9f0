package de.talnolor.tariff.filters.config;

import app.aggregation.json.annotation.EnumValue;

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

    public Appearance appearance;
    public boolean persistent = false;

    /**
     * How the filter shows its options: a switch of radio buttons or a selection dialog.
     */
    public enum Appearance {
        SWITCH,
        SELECTION
    }
}
