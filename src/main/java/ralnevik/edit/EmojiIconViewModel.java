package ralnevik.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.util.RalneVikIcons;

import de.talnolor.android.R;

import g.i.b.a;
import g.o.s;

/**
 * Holds an emoji name and exposes the matching drawable, updated whenever the name changes.
 */
public class EmojiIconViewModel{

    public final s<String> nameData;
    public final LiveData<Drawable> icon;

    public String getName() {

        // Returns an empty string, never null, while no name is set.
        if (nameData.a() != null) {
            return nameData.a();
        }
        return "";
    }

    public EmojiIconViewModel(Context context, String emojiIconName) {
        this.nameData = new s<>();
        nameData.b(emojiIconName);
        final RalneVikIcons iconCreator = new RalneVikIcons(context);


        icon = f.a.b.b.a.a(nameData, value -> {
            Drawable d = iconCreator.getEmojiIcon(value);
            // Unknown names map to the placeholder, so the icon is never null.
            if (d == null) {
                d = a.c(context, R.drawable.haf_emoji_placeholder);
            }

            return d;
        });
    }
}
