/*
 * Onboarding page for setting up either the home item or the first favorite of the take-me-there
 * store. The page lazily picks the stored item or a template and wraps it in an item state. That
 * state is both the edit model and the page's state source, and it is bound to one cached view. An
 * edit controller handles the icon menu, the location picker and saving. Moving on stores the
 * continuation in onDone, which the controller runs through returnToCaller.
 */
package app.calrotro.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ScreenHost;
import app.format.UiHelpers;
import ralnevik.edit.RalneVikEditController;
import app.ui.BaseFragment;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.view.ErasableEditText;

public class RalneVikItemPage extends OnboardingPage
{
    public final ScreenHost host;
    public final BaseFragment fragmentHost;
    public final RalneVikKind kind;
    public View avatarView;
    public RalneVikEditController editor;
    public RalneVikItemState itemState;
    /**
     * The continuation set by runAction and read by the editor's returnToCaller; it stays null
     * until the first attempt to move on.
     */
    public Runnable onDone;

    public RalneVikItemPage(ScreenHost host, BaseFragment fragmentHost, RalneVikKind kind)
    {
        super(host.getContext());
        this.host = host;
        this.fragmentHost = fragmentHost;
        this.kind = kind;
    }

    @Override public PageStateSource getStateSource()
    {
        // The view model reads the state source on selection, possibly before the view exists, so
        // the state is created here as well.
        ensureItem();
        return itemState;
    }

    public final void ensureItem()
    {
        if (itemState != null)
        {
            return;
        }

        RalneVikItem item;
        // Home uses position 0 of the store and the favorite uses position 1.
        int itemId = (kind == RalneVikKind.HOME) ? 0 : 1;
        RalneVikStore store = RalneVikStore.getInstance();
        // Example: with one stored item, home takes item 0 while the favorite, since 1 is not
        // below 1, falls back to a template.
        if (itemId < store.getItemCount())
        {
            item = store.getItem(itemId);
        } else
        {
            RalneVikIcons iconStrategy = new RalneVikIcons(context);
            item = iconStrategy.getTemplateItem(itemId);
            if (itemId > 0)
            {
                // A new favorite starts without a name.
                item.setName("");
            }
        }
        itemState = new RalneVikItemState(context, item, kind == RalneVikKind.HOME);
    }

    @Override public View createView(ViewGroup parentView)
    {
        // View, state and editor are made on the first call only; the editor gets no starter
        // manager.
        if (avatarView == null)
        {
            avatarView = LayoutInflater.from(context).inflate(R.layout.haf_screen_ralnevik_item_edit_onboarding,
                    parentView, false);
            ensureItem();
            editor = new RalneVikEditCallbacks(this, host, itemState, fragmentHost, null);
        }

        // The listeners and bindings below run on every call, against the cached view.
        View layout = avatarView;
        final View imagePhotoContainer = layout.findViewById(R.id.layout_avatar);
        if (imagePhotoContainer != null)
        {
            imagePhotoContainer.setOnClickListener(editor::showIconMenu);
        }
        UiHelpers.bindImage((ImageView) layout.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon), fragmentHost,
                itemState.imageData);

        ErasableEditText favoriteName = layout.findViewById(de.talnolor.common.R.id.input_ralnevik_name);
        if (favoriteName != null)
        {
            UiHelpers.bindEditText(favoriteName.editText, fragmentHost, itemState.nameData);
            favoriteName.setEditTextHint(itemState.nameHint);
            // Visibility of the editable name follows !isHome, while the fixed title below follows
            // isHome, so each kind shows one of the two name views.
            ViewUtils.setVisibilityOr(favoriteName, !itemState.isHome, View.GONE);
        }

        TextView homeName = layout.findViewById(de.talnolor.common.R.id.text_ralnevik_name);
        if (homeName != null)
        {
            homeName.setText(itemState.homeTitle);
            ViewUtils.setVisibilityOr(homeName, itemState.isHome, View.GONE);
        }

        TextView locationName = layout.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
        if (locationName != null)
        {
            UiHelpers.bindText(locationName, fragmentHost, itemState.locationNameData);
            locationName.setHint(itemState.locationHint);
            // Tapping the location text hands location picking to the editor.
            locationName.setOnClickListener((View v) -> editor.pickLocation());
        }

        TextView description = layout.findViewById(de.talnolor.common.R.id.text_ralnevik_onboarding_page_description);
        ViewUtils.setText(description, itemState.description);

        return avatarView;
    }

    @Override public void runAction(Runnable action)
    {
        // The editor runs "onDone" through returnToCaller once the item is handled.
        onDone = action;
        if (!itemState.dirty)
        {
            // The value was not changed - run the action immediately
            editor.returnToCaller();
        } else
        {
            // If the editor reports a name clash, RalneVikEditCallbacks only shows a toast and
            // does not run the given override.
            editor.saveSafely();
        }
    }

    public enum RalneVikKind
    {
        HOME, FAVORITE;
    }

}
