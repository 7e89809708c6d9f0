/*
 * Kotlin function object of arity one that formats a String map entry as "key=value"; INSTANCE is
 * a shared singleton, and e.g. an entry a→b gives "a=b".
 */
package app.util.mapentry;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MapEntryToString extends Lambda<String> implements Function1<Map.Entry<? extends String, ? extends String>, String>
{
    public static final MapEntryToString INSTANCE = new MapEntryToString();

    @Override
    public String invoke(Map.Entry<? extends String, ? extends String> entry)
    {
        // String concatenation renders a null key or a null value as "null".
        return (String)entry.getKey() + '=' + (String)entry.getValue();
    }

    public MapEntryToString()
    {
        super(1);
    }
}
