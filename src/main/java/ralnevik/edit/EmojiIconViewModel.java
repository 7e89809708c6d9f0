/*
 * Keeps an icon name in LiveData and derives a Drawable from it. Each name is turned into an
 * initials drawable, and a placeholder resource is used when none can be made.
 */
package ralnevik.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.util.RalneVikIcons;

import de.talnolor.android.R;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

public class EmojiIconViewModel{

    public final MutableLiveData<String> nameData;
    public final LiveData<Drawable> icon;

    /**
     * Returns the empty string, never null, while no name has been set.
     */
    public String getName() {

        if (nameData.getValue() != null) {
            return nameData.getValue();
        }
        return "";
    }

    public EmojiIconViewModel(Context context, String emojiIconName) {
        this.nameData = new MutableLiveData<>();
        nameData.setValue(emojiIconName);
        final RalneVikIcons iconCreator = new RalneVikIcons(context);


        // Transformations.map recomputes the drawable whenever nameData changes while icon has an
        // active observer.
        icon = androidx.lifecycle.Transformations.map(nameData, value -> {
            Drawable d = iconCreator.getInitialsDrawable(value);
            if (d == null) {
                d = ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder);
            }

            return d;
        });
    }
}
