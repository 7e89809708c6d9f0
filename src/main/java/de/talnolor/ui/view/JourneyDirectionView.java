/*
 * Custom vertical LinearLayout that shows a journey header built from a Stop: product icon, line
 * signet, direction label, a departure/arrival time string and an optional message list. Every
 * constructor calls initViews, which inflates the layout into this view and caches the child
 * references. setJourney, setDepArrTimes and setMessageAdapter then write into those cached
 * children and hide the parts whose data is missing. The setters dereference the cached fields, so
 * they may only be called once construction has finished.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.format.UiHelpers;
import app.push.Stop;
import app.connection.details.SectionViewAdapter;
import app.util.AppUtils;
import app.util.ProductResourceProvider;
import app.util.ViewUtils;

import de.talnolor.android.R;

/**
 * View showing the product and direction of a journey.
 */
public class JourneyDirectionView extends LinearLayout {

    public ImageView imageProductIcon;
    public ProductSignetView productSignet;
    public TextView textDirection;
    public TextView textDepArrTime;
    public View messageListSpace;
    public CustomListView messageList;

    public JourneyDirectionView(Context context) {
        super(context);
        initViews(context);
    }

    public JourneyDirectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public JourneyDirectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * LinearLayout; the findViewById lookups below depend on that.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.haf_view_journey_direction, this, true);
        setOrientation(LinearLayout.VERTICAL);
        imageProductIcon = findViewById(de.talnolor.common.R.id.image_product_icon);
        productSignet = findViewById(de.talnolor.common.R.id.text_line_name);
        textDirection = findViewById(de.talnolor.common.R.id.text_direction);
        messageListSpace = findViewById(de.talnolor.common.R.id.rt_message_list_space);
        messageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        textDepArrTime = findViewById(de.talnolor.common.R.id.text_line_dep_arr_time);
    }

    public void setDepArrTimes(String depArrTimes) {
        textDepArrTime.setText(depArrTimes);
        // Only null hides the time view, so an empty string counts as present and keeps the view
        // in its visible state.
        ViewUtils.setVisibilityOr(textDepArrTime, depArrTimes != null, View.GONE);
    }

    @SuppressLint("RtlHardcoded")
    public void setJourney(Stop journey) {
        // A null journey leaves every child as it was, including values set by an earlier call.
        if (journey == null) {
            return;
        }
        Drawable icon = new ProductResourceProvider(getContext(), journey).getIcon();
        ViewUtils.setVisibilityOr(imageProductIcon, icon != null, View.GONE);
        // Passing a null icon clears any image left from a previously shown journey.
        imageProductIcon.setImageDrawable(icon);
        productSignet.setProductAndVisibility(journey);
        // When the direction is null or empty the text view is not touched, so a reused view keeps
        // the previous direction. The gravity is only ever set to RIGHT and is never reset here.
        if (journey.getDirection() != null && !journey.getDirection().isEmpty()) {
            // formatted direction
            String directionText = UiHelpers.getDirectionLabel(getContext(), journey, true);
            textDirection.setText(directionText);
            if(AppUtils.isRightToLeft(getContext())) {
                textDirection.setGravity(Gravity.RIGHT);
            }
        }
    }

    public void setMessageAdapter(SectionViewAdapter messages) {
        if (messageList != null) {
            messageList.setAdapter(messages);
        }
        // An adapter with zero items hides the list and its spacer together, the same as a null
        // adapter.
        boolean isVisible = messages != null && messages.getCount() > 0;
        ViewUtils.setVisibilityOr(messageList, isVisible, View.GONE);
        ViewUtils.setVisibilityOr(messageListSpace, isVisible, View.GONE);
    }
}
