/*
 * Onboarding page for choosing an avatar image. The constructor wires one avatar list into both
 * the storage and the edit view model, and builds the menu controller on top of them. The view
 * model also serves as the page's state source, so its flag decides whether the next button is
 * enabled. Tapping the picture opens a bottom-sheet menu handled by the controller, and moving on
 * saves the chosen avatar before the pager continues.
 */
package app.calrotro.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import app.base.ScreenHost;
import calrotro.avatar.AvatarEditViewModel;
import calrotro.avatar.AvatarList;
import calrotro.avatar.AvatarMenu;
import calrotro.avatar.AvatarStorage;
import app.format.UiHelpers;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

public class AvatarPage extends OnboardingPage
{
    public final AvatarMenu           avatarController;
    public       FrameLayout          pictureContainer;
    public final BaseFragment         host;
    public final AvatarEditViewModel  avatarViewModel;
    public       ImageView            avatarIcon;

    public AvatarPage(ScreenHost screenHost, BaseFragment fragment)
    {
        super(screenHost.getContext());
        host = fragment;
        // One list instance feeds both the storage and the view model, so both work on the same
        // set of avatars.
        AvatarList avatarList = new AvatarList(context);
        avatarViewModel = new AvatarEditViewModel(new AvatarStorage(avatarList), avatarList);
        avatarController = new AvatarMenu(screenHost, avatarViewModel);
    }

    @Override public PageStateSource getStateSource()
    {
        return avatarViewModel;
    }

    @Override public View createView(ViewGroup parentView)
    {
        // A fresh view is inflated on every call with nothing cached, and the two view fields are
        // overwritten to point at the newest one.
        View view = LayoutInflater.from(context).inflate(R.layout.haf_view_calrotro_onboarding_avatar, parentView,
                false);
        pictureContainer = view.findViewById(de.talnolor.common.R.id.avatar_picture_container);
        avatarIcon = view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);

        // The container may be missing from the layout; then no menu can be opened from this page.
        if (pictureContainer != null)
        {
            pictureContainer.setOnClickListener(new AvatarClickListener());
        }

        UiHelpers.bindImage(avatarIcon, host, avatarViewModel.previewDrawable);
        return view;
    }

    @Override public void runAction(Runnable action)
    {
        // Saving comes first, so the selection is stored before the continuation moves the pager
        // to the next page.
        avatarViewModel.saveSelectedAvatar();
        action.run();
    }

    public class AvatarClickListener implements View.OnClickListener
    {

        @Override public void onClick(View v)
        {
            FragmentManager fragmentManager = host.getFragmentManager();
            new TalnolorBottomSheetMenu(R.menu.haf_calrotro_edit_avatar_image_menu,
                    avatarController.new MenuListener(host))
                    .show(fragmentManager, "editAvatarIconMenu");
        }

    }

}
