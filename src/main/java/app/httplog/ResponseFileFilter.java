package app.httplog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

/**
 * Used to find the response file of a request, i.e. the file whose name contains `_RES.`, such as `<requestId>_RES.json`
 */
public final class ResponseFileFilter implements FileFilter {

    /**
     * Stateless, so one shared instance serves every lookup.
     */
    public final static ResponseFileFilter instance = new ResponseFileFilter();

    @Override
    public final boolean accept(File pathname) {
        String name = pathname.getName();
        Intrinsics.checkNotNullExpressionValue(name, "it.name");
        return StringsKt.contains(name, "_RES.", false);
    }
}
