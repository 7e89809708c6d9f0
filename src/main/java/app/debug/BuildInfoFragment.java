/*
 * Builds the build info tab by reflecting over the fields of each BuildConfig class named in
 * buildConfigNames. Each class that loads becomes a ConfigHeaderItem carrying its display title,
 * with one BuildInfoFieldItem per declared field. The headers hang off a root TreeNode, which is
 * handed to a BuildInfoAdapter on the list view. The whole tree is rebuilt on every onCreateView.
 */
package app.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.TreeRecyclerAdapter;
import app.format.UiHelpers;

import de.talnolor.android.R;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

public final class BuildInfoFragment extends Fragment {
    /**
     * Maps fully qualified BuildConfig class names to the header titles; headers appear in this
     * map's iteration order, and a class absent from the build is skipped.
     */
    public static final Map<String, String> buildConfigNames = UiHelpers.mapOf(new Pair[]{new Pair("de.talnolor.android.BuildConfig", "TALNOLOR App"), new Pair("com.siemens.sdk.flow.BuildConfig", "TRM")});

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_tab_build_info, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list_build_info);
        BuildInfoAdapter buildInfoAdapter = new BuildInfoAdapter();
        // Root passed 0 and null; it only collects the config headers as children.
        TreeRecyclerAdapter.TreeNode treeNode = new TreeRecyclerAdapter.TreeNode(0, null);
        Iterator<Map.Entry<String, String>> iterator = buildConfigNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            // Only build configs whose class is present in this build are listed
            boolean classFound = false;
            try {
                Class.forName(key);
                classFound = true;
            } catch (ClassNotFoundException unused) {
            }
            if (classFound) {
                String title = next.getValue();
                ConfigHeaderItem configHeaderItem = new ConfigHeaderItem(title);
                String className = next.getKey();
                Class<?> cls = null;
                try {
                    // The class is resolved a second time; if this lookup fails, the header is
                    // still added but has no field rows.
                    cls = Class.forName(className);
                } catch (ClassNotFoundException unused) {
                }
                if (cls != null) {
                    // Fields of any visibility are listed, in whatever order reflection returns
                    // them, which the Java API does not specify.
                    Field[] declaredFields = cls.getDeclaredFields();
                    int length = declaredFields.length;
                    for (int i = 0; i < length; i++) {
                        Field field = declaredFields[i];
                        String name = field.getName();
                        Object fieldValue = null;
                        try {
                            // Reads the field with no instance; an access failure is swallowed and
                            // the row shows the text null.
                            fieldValue = field.get(null);
                        } catch (IllegalAccessException | IllegalArgumentException unused) {
                        }
                        String value;
                        // A null value and a null toString result both become the literal text
                        // "null"; for example, a boolean field holding false shows "false".
                        if (fieldValue == null || (value = fieldValue.toString()) == null) {
                            value = "null";
                        }
                        configHeaderItem.addChild(new BuildInfoFieldItem(name, value));
                    }
                }
                treeNode.addChild(configHeaderItem);
            }
        }
        // The tree is complete before setRoot is called, so the adapter receives every header and
        // field at once.
        buildInfoAdapter.setRoot(treeNode, false);
        recyclerView.setAdapter(buildInfoAdapter);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }
}
