/*
 * Pairs one avatar with the view model for a grid cell. icon yields the highlight circle while
 * this avatar is the selected one and null otherwise, matching by name through Avatar.equals.
 */
package calrotro.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import de.talnolor.android.R;

import androidx.core.content.ContextCompat;

public class AvatarItem {

    public final AvatarEditViewModel viewModel;
    public final Avatar avatar;
    public LiveData<Drawable> icon; // background for selected item

    public AvatarItem(Context context, AvatarEditViewModel viewModel, final Avatar avatar) {
        this.viewModel = viewModel;
        this.avatar = avatar;

        this.icon = androidx.lifecycle.Transformations.map(viewModel.selectedAvatar, selected -> avatar.equals(selected) ? ContextCompat.getDrawable(context, R.drawable.haf_circle_highlight) : null);

    }
}
