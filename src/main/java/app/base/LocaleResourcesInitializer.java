/*
 * Supplies the resources for a locale wrapper: when invoked, it creates a context from the
 * wrapper's base context with the wrapper's configuration and returns that context's resources.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LocaleResourcesInitializer extends Lambda<Resources> implements Function0<Resources> {
    public final LocaleContextWrapper wrapper;

    @Override
    public Resources invoke() {
        Context context = wrapper.baseContext.createConfigurationContext(wrapper.configuration);
        return context.getResources();
    }

    public LocaleResourcesInitializer(LocaleContextWrapper wrapper) {
        super(0);
        this.wrapper = wrapper;
    }
}
