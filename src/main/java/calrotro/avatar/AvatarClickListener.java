package calrotro.avatar;

import android.view.View;

/**
 * Selects the avatar of the given item when its view is clicked.
 */
public final class AvatarClickListener implements View.OnClickListener {

    private final AvatarItem item;

    public AvatarClickListener(AvatarItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Selecting through the shared view model lets every item's highlight and the dirty flag
        // update together.
        item.viewModel.selectAvatar(item.avatar);
    }
}
