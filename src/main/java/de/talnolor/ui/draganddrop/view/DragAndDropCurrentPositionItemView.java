/*
 * Shows a location in a drag-and-drop list row: each constructor inflates the shared list item
 * layout through the base class and binds the icon and title views, after which setLocation fills
 * in the title.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.Location;

public class DragAndDropCurrentPositionItemView extends DragAndDropListItemView {

    public ImageView imageView;
    public TextView titleView;

    public DragAndDropCurrentPositionItemView(Context context) {
        super(context);
        initViews();
    }

    public DragAndDropCurrentPositionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragAndDropCurrentPositionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs after the superclass constructor, which supplies the context for inflating.
     * inflateLayout attaches the layout to this view, so the lookups below find its children.
     */
    public final void initViews() {
        inflateLayout(R.layout.haf_view_drag_and_drop_list_item);

        imageView = findViewById(de.talnolor.common.R.id.image_history_item);
        titleView = findViewById(de.talnolor.common.R.id.text_history_item_title);
    }

    /**
     * A null location leaves the title as it was rather than clearing it.
     */
    public void setLocation(@Nullable Location location) {
        if (location != null) {
            titleView.setText(location.getName());
        }
    }
}
