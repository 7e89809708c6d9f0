package app.kids.dial.ui;

import calrotro.avatar.Avatar;

import g.o.t;

public class AvatarObserver implements t<Avatar> {

    public final DialRequestFragment fragment;

    public AvatarObserver(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Avatar value) {
        // A null avatar leaves the current face unchanged.
        if (value != null) {
            fragment.dragDropLayout.setAvatarFace(value.drawable);
        }
    }
}
