/*
 * A drag-and-drop list row that only inflates the shared list item layout and exposes its title
 * and icon views. Callers fill these views themselves, because the class has no binding method.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;

public class DragAndDropRalneVikItemView extends DragAndDropListItemView {

    public ImageView imageView;
    public TextView titleView;

    public DragAndDropRalneVikItemView(Context context) {
        super(context);
        initViews();
    }

    public DragAndDropRalneVikItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragAndDropRalneVikItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called by every constructor after the superclass one, so the base class already has a
     * context to inflate with.
     */
    public final void initViews() {
        inflateLayout(R.layout.haf_view_drag_and_drop_list_item);

        titleView = findViewById(de.talnolor.common.R.id.text_history_item_title);
        imageView = findViewById(de.talnolor.common.R.id.image_history_item);
    }
}
