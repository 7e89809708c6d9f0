/*
 * Copies each non-null avatar's drawable onto the dial screen's drag-and-drop layout as the avatar
 * face; null updates leave the face unchanged.
 */
package app.kids.dial.ui;

import calrotro.avatar.Avatar;

import androidx.lifecycle.Observer;

public class AvatarObserver implements Observer<Avatar> {

    public final DialRequestFragment fragment;

    public AvatarObserver(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Avatar value) {
        if (value != null) {
            fragment.dragDropLayout.setAvatarFace(value.drawable);
        }
    }
}
