/*
 * Builds the summary text for a journey request's options. When connection option profiles are
 * enabled, an active profile exists and its request builds the same query string as the options,
 * the result is the profile's name put into a format string. In every other case the options are
 * described through a description factory, using an option group loaded from a raw resource.
 */
package app.util;

import android.content.Context;

import app.base.AppConfig;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.request.profile.ProfileStorage;
import app.request.profile.RequestProfile;
import app.optionui.DescriptionFactory;
import app.optionui.OptionUiUtil;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * Provides a summary for connection options: the name of the active profile if the
 * options match it, otherwise a description of the options.
 */
public class ConnectionOptionsSummary implements SummaryProvider {

    public Context context;

    public JourneyRequest options;

    public ProfileStorage profile;

    public boolean profileLoaded;

    public boolean isDefaultProfile;

    public ConnectionOptionsSummary( Context context, JourneyRequest options ) {
        this.context = context;
        this.options = options;
        // With profiles disabled, profile stays null, so getSummary always falls back to the
        // default summary.
        if ( MainConfig.instance.isConnOptionsProfilesEnabled() ) {
            this.profile = UiHelpers.getProfileStore();
        }
        // Computed once here, so later changes to options do not update this flag.
        this.isDefaultProfile = AppConfig.instance.shouldShowProductsDescription( options );
    }

    @Override
    public String getSummary() {
        // Setting profileLoaded to true forces the default summary even when an active profile
        // exists.
        if ( profile == null || profile.getActiveProfile() == null || profileLoaded ) {
            return buildDefaultSummary();
        }
        return buildSummaryForActiveProfile();
    }

    public final String buildDefaultSummary() {
        OptionUiGroup group = OptionUiUtil.loadGroup( context,
            de.talnolor.android.R.raw.haf_gui_connection_options );
        return DescriptionFactory.create( context, group, options, isDefaultProfile ).getSummary();
    }

    private String buildSummaryForActiveProfile() {
        String summaryText = "";

        if ( profile != null ) {
            RequestProfile profile = this.profile.getActiveProfile();
            if ( profile != null ) {
                RequestParams profileParams = profile.requestParams;
                RequestParams params = options;
                // The instanceof test also fails for a null options object, which then gets the
                // default summary; otherwise both requests are compared by query strings built
                // with the same argument.
                if ( !( params instanceof RequestParams
                        && profileParams.buildQuery( 335 ).equals( params.buildQuery( 335 ) ) ) ) {
                    summaryText = buildDefaultSummary();
                } else {
                    String name = profile.name;
                    // An empty profile name is replaced by a placeholder string resource before
                    // formatting.
                    if ( name.isEmpty() ) {
                        name = context.getString( R.string.haf_option_active_profile_noname );
                    }
                    summaryText = context.getString( R.string.haf_option_active_profile_format, name );
                }
            }
        }

        return summaryText;
    }
}
