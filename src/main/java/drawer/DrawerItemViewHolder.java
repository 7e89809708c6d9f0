/*
 * Holds one row of the navigation drawer list. It inflates the given layout into the parent
 * without attaching it, then looks up the title, icon, expand toggle and badge views by id. Any of
 * the four can be null when the layout lacks that id. The adapter is held only weakly, and
 * listeners built from adapterRef share that weak reference.
 */
package drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.common.R;

import java.lang.ref.WeakReference;

public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;
    public ImageView toggleView;
    public TextView badgeView;

    /**
     * Weak so that row holders and click listeners do not keep the adapter alive; each reader must
     * handle a cleared reference.
     */
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public DrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));

        this.adapterRef = new WeakReference<>(adapter);
        bindViews();
    }

    /**
     * Returns a new copy of the entry's icon {@link Drawable}, or null if the entry has no icon
     * or the icon cannot be copied.
     */
    public final Drawable copyIcon(Context context, IconizedMenuEntry entry) {
        // An entry without an icon, or with an icon that has no constant state, yields null
        // instead of sharing the original drawable.
        final Drawable icon = entry.getIcon(context);
        if (icon == null || icon.getConstantState() == null) {
            return null;
        }
        // newDrawable gives a separate instance, so changing its bounds or tint on this row does
        // not alter the entry's icon elsewhere.
        return icon.getConstantState().newDrawable();
    }

    /**
     * Public and safe to call again, so DrawerChildViewHolder rebinds after inflating its stub
     * content, which brings in the ids.
     */
    public final void bindViews() {
        titleView = (TextView) itemView.findViewById(R.id.drawer_item_text);
        iconView = (ImageView) itemView.findViewById(R.id.drawer_item_image);
        toggleView = (ImageView) itemView.findViewById(R.id.drawer_item_toggle_expand);
        badgeView = (TextView) itemView.findViewById(R.id.drawer_item_badge);
    }

}
