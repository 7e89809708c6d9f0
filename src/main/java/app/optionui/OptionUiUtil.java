/*
 * Helpers for option UI definitions: loading a definition group from a raw JSON resource with a
 * per-resource cache, resolving a definition's display label, and looking up an enumerable request
 * option by key.
 */
package app.optionui;

import android.content.Context;
import android.util.SparseArray;

import app.format.UiHelpers;
import app.request.options.OptionUiParser;
import app.search.t2.RequestParams;

import com.google.gson.JsonParseException;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class OptionUiUtil {

    /**
     * Keyed by raw resource id; this class only adds entries, so a parsed group is reused for
     * every later call with the same id.
     */
    public static SparseArray<OptionUiGroup> groupCache = new SparseArray<>();

    public static OptionUiGroup loadGroup(Context context, int rawResId) {
        OptionUiGroup result = groupCache.get(rawResId);
        if (result != null) {
            return result;
        }
        // The parser is built from the configured request options, so parsing depends on them.
        OptionUiParser parser = new OptionUiParser(MainConfig.instance.buildRequestOptions());
        try (Reader input = new InputStreamReader(context.getResources().openRawResource(rawResId))) {
            result = parser.gson.fromJson(input, OptionUiGroup.class);
            groupCache.put(rawResId, result);
            return result;
        } catch (IOException | JsonParseException e) {
            throw new IllegalArgumentException("Could not parse option UI definitions", e);
        }
    }

    public static String getLabel(Context context, OptionUiDefinition definition) {
        return UiHelpers.getStringOrDefault(context, definition.getNameId(), -1);
    }

    public static <RP extends RequestParams> EnumerableRequestOption findEnumOption(RP info,
                                                                                    String optionKey) {
        if (info == null) {
            return null;
        }
        RequestOption option = info.getOptionMap().get(optionKey);
        // Returns null for missing parameters, an unknown key or a non-enumerable option, so
        // callers must check for it.
        if (option == null || !option.isEnum()) {
            return null;
        }
        return ((EnumerableRequestOption) option);
    }
}
