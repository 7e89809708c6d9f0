/*
 * Builds the default avatars from a string array of drawable names, naming each avatar by its
 * array entry and keeping array order.
 */
package calrotro.avatar;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * List of default avatars which could be selected by the user.
 */
public class AvatarList {
    public List<Avatar> avatars;
    public final Context context;

    public AvatarList(Context context) {
        this.context = context;

        Resources resources = this.context.getResources();
        final String[] avatarsSource = resources.getStringArray(R.array.calrotro_avatars);
        avatars = new ArrayList<>();

        for (String icon : avatarsSource) {
            int iconRes = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            // A name with no matching drawable gets the first entry's drawable but keeps its own
            // name, so equality still tells it apart from the first avatar.
            if (iconRes == 0) {
                String fallbackIcon = context.getResources().getStringArray(R.array.calrotro_avatars)[0];
                iconRes = context.getResources().getIdentifier(fallbackIcon, "drawable", context.getPackageName());
            }

            avatars.add(new Avatar(icon, ContextCompat.getDrawable(this.context, iconRes)));
        }
    }

}
