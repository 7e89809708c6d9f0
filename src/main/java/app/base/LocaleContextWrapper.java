package app.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.format.UiHelpers;

import kotlin.Lazy;

/**
 * Effectively extends {@link Context}, returning an internally
 * initialized {@link android.content.res.Resources} instance.
 */
public final class LocaleContextWrapper extends ContextWrapper {
    public final Context baseContext;
    public final Configuration configuration;

    // resources of a context created for the configuration, created on first use
    public final Lazy resourcesDelegate = UiHelpers.lazy(new LocaleResourcesInitializer(this));

    /**
     * superContext becomes the delegate, while baseContext is used to create the configured
     * resources.
     */
    public LocaleContextWrapper(Context baseContext, Configuration configuration, Context superContext) {
        super(superContext);

        this.baseContext = baseContext;
        this.configuration = configuration;
    }

    @Override
    public Resources getResources() {
        return (Resources) this.resourcesDelegate.getValue();
    }
}
