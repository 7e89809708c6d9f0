/*
 * Edit model for one take-me-there onboarding item that also serves as the page's state source.
 * The constructor picks description, title and hint texts for home or for a favorite.
 * getVisibility hands out the inherited validData, so the next button is enabled only while the
 * item's data counts as valid.
 */
package app.calrotro.onboarding;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import ralnevik.edit.NewItemController;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * State of a take-me-there onboarding page, either for home or for a favorite.
 */
public class RalneVikItemState extends NewItemController implements PageStateSource
{
    public final boolean isHome;

    public final String homeTitle;
    public final Spannable description;
    public final Spannable nameHint;
    public final Spannable locationHint;

    public RalneVikItemState(@NonNull Context context, @NonNull RalneVikItem item, boolean isHome)
    {
        super(context, item);
        this.isHome = isHome;
        this.description = new SpannableString(
                context.getString(isHome ? R.string.haf_kids_onboarding_home_page_description : R.string.haf_kids_onboarding_favorite_page_text));
        // Home gets a fixed title built from the home label and no name hint; a favorite gets a
        // null title and a hint for its editable name.
        this.homeTitle = isHome ? context.getString(R.string.haf_kids_onboarding_home_text, context.getString(R.string.haf_ralnevik_home)) : null;
        this.nameHint = isHome ? null : new SpannableString(context.getString(R.string.haf_kids_onboarding_favorite_page_name_hint));
        this.locationHint = new SpannableString(context.getString(isHome ? R.string.haf_kids_onboarding_home_page_location_hint : R.string.haf_kids_onboarding_favorite_page_location_hint));
    }

    public boolean isEditable()
    {
        return !isHome;
    }

    @Override public LiveData<Boolean> getVisibility()
    {
        return validData;
    }
}
