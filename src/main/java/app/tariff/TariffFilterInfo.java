/*
 * Holds a tariff filter configuration, its settings and a validity flag as a value object. equals,
 * hashCode and toString are all based on these three values. The constructor throws on a null
 * config or null settings, so both fields are non-null in any constructed instance.
 */
package app.tariff;

import app.tariff.filter.TariffFilterSettings;

import de.talnolor.tariff.filters.config.TariffFilterConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tariff filter configuration together with its current filter state
 */
public final class TariffFilterInfo {

    /**
     * Configuration of the tariff filter
     */
    public final TariffFilterConfig config;

    /**
     * Filter settings
     */
    public final TariffFilterSettings tariffFilterState;

    /**
     * Whether the filter settings are valid
     */
    public final boolean hasValidFilter;

    /**
     * Create the {@link TariffFilterInfo} data object with the required information
     * @param state the filter configuration
     * @param tariffFilterState the filter settings
     * @param hasValidFilter whether the filter settings are valid
     */
    public TariffFilterInfo(TariffFilterConfig state, TariffFilterSettings tariffFilterState, boolean hasValidFilter) {
        // The Intrinsics helper always throws, so the following throw null is never reached. It
        // only ends the branch.
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        if (tariffFilterState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tariffFilterState");
            throw null;
        }
        this.config = state;
        this.tariffFilterState = tariffFilterState;
        this.hasValidFilter = hasValidFilter;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Objects are equal when the other is a TariffFilterInfo with the same validity flag and
        // with config and settings equal by areEqual, which accepts nulls.
        if ((obj instanceof TariffFilterInfo) && Intrinsics.areEqual(this.config, ((TariffFilterInfo) obj).config) && Intrinsics.areEqual(this.tariffFilterState, ((TariffFilterInfo) obj).tariffFilterState) && this.hasValidFilter == ((TariffFilterInfo) obj).hasValidFilter) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        TariffFilterConfig tariffFilterStateConfig = this.config;
        int tariffFilterSettingsHash = 0;
        // A missing part contributes 0. The hash is (config * 31 + settings) * 31 + flag. For
        // example, hashes 2 and 3 with a valid filter give (62 + 3) * 31 + 1 = 2016.
        int result = tariffFilterStateConfig != null ? tariffFilterStateConfig.hashCode() : 0;

        TariffFilterSettings tariffFilterSettings = this.tariffFilterState;
        if (tariffFilterSettings != null) {
            tariffFilterSettingsHash = tariffFilterSettings.hashCode();
        }

        int configPart = result * 31;
        boolean validFilter = this.hasValidFilter;
        return ((configPart + tariffFilterSettingsHash) * 31) + (validFilter ? 1 : 0);
    }

    @Override
    public String toString() {
        // Produces the form TariffFilterInfo(config=..., tariffFilterState=...,
        // hasValidFilter=...), using each part's own toString.
        StringBuilder builder = new StringBuilder("TariffFilterInfo(config=");
        builder.append(this.config);
        builder.append(", tariffFilterState=");
        builder.append(this.tariffFilterState);
        builder.append(", hasValidFilter=");
        builder.append(this.hasValidFilter);
        builder.append(")");
        return builder.toString();
    }
}
