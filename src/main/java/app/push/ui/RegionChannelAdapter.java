/*
 * Binds region push sections into checkbox rows. Each row shows the section title, and enabled
 * sections tie the checkbox's checked state to the section's state under the lifecycle owner.
 */
package app.push.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.LifecycleOwner;

import app.format.UiHelpers;
import app.ui.wrapadapter.LayoutAdapter;
import app.push.center.PushSection;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegionChannelAdapter extends LayoutAdapter {

    public List<PushSection> items;

    public RegionChannelAdapter(List<PushSection> items,  LifecycleOwner lifecycleOwner) {
        super(R.layout.haf_view_region_settings_entry);
        this.items = items;
        // Held weakly, so the adapter does not keep the owner alive; lifecycleOwner comes from
        // LayoutAdapter.
        this.lifecycleOwner = new WeakReference<>(lifecycleOwner);
    }

    @Override
    public void bindItemView(View view, int position) {
        PushSection channel = items.get(position);
        ViewUtils.setText(view.findViewById(R.id.text_region_channel_name), channel.title);
        CheckBox checkBox = view.findViewById(R.id.checkbox_region_channel);
        // Disabled sections get a disabled checkbox and no state binding.
        if (checkBox != null) {
            checkBox.setEnabled(channel.enabled);
            if (channel.enabled) {
                LifecycleOwner owner = lifecycleOwner.get();
                if (owner == null) {
                    // Binding an enabled section after the owner was collected fails fast.
                    throw new IllegalStateException("LifecycleOwner must not be null");
                }
                UiHelpers.bindCheckedState(checkBox, owner, channel.state);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
