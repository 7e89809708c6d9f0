/*
 * Feeds the avatar grid. The adapter mirrors the view model's avatar list, and for each cell it
 * builds an AvatarItem whose click selects that avatar and whose highlight background follows the
 * current selection. The list is copied on every change and the whole grid is redrawn. Highlight
 * observers are tied to a lifecycle owner that is held only weakly.
 */
package calrotro.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import app.util.ImageUtils;
import app.util.ViewUtils;
import app.ui.wrapadapter.LayoutAdapter;

import de.talnolor.android.R;

import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which binds the avatars on the selection screen.
 */
public class AvatarAdapter extends LayoutAdapter {

    public final Context context;
    public final AvatarEditViewModel viewModel;
    public List<Avatar> avatars = new ArrayList<>();
    /**
     * Weak so the adapter alone does not keep the owner alive; bindItemView throws if it has
     * already been collected.
     */
    public final WeakReference<androidx.lifecycle.LifecycleOwner> lifecycleOwnerRef;

    public AvatarAdapter(Context context, androidx.lifecycle.LifecycleOwner lifecycleOwner, AvatarEditViewModel viewModel) {
        super(R.layout.haf_calrotro_avatar);
        this.context = context;
        lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
        this.viewModel = viewModel;
        // Registered once at construction; each new list replaces the copy and redraws every cell.
        viewModel.avatarList.observe(lifecycleOwner, avatarList -> {
            avatars = new ArrayList<>(avatarList);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    @Override
    public void bindItemView(View container, int position) {
        AvatarItem item = new AvatarItem(context, viewModel, avatars.get(position));
        ImageView icon = container.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        if (icon != null) {
            icon.setOnClickListener(new AvatarClickListener(item));
            ViewUtils.setImageDrawableSafe(icon, ImageUtils.flattenVector(item.avatar.drawable));
            LiveData<Drawable> background = item.icon;
            androidx.lifecycle.LifecycleOwner lifecycleOwner = lifecycleOwnerRef.get();
            if (lifecycleOwner == null) {
                throw new IllegalStateException("LifecycleOwner must not be null");
            }
            // Each bind adds an observer to a freshly mapped LiveData, which stays registered
            // until the owner is destroyed.
            background.observe(lifecycleOwner, (Observer<Drawable>) icon::setBackground);
        }
    }

}
