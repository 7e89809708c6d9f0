/*
 * Builds a card-like collapsible header: a tappable headline stays on top while the single XML
 * child, wrapped in a footer container, slides up behind it by translation to collapse and back
 * down to expand. The heights used by the CoordinatorLayout behaviour are derived from that
 * translation, and each movement is reported to the coordinator so that dependent views follow. A
 * tap animates the change and notifies the state listeners. Scrolling drives the height through
 * setCurrentHeight, which stays locked after a tap-collapse until the next tap-expand.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import core.app.ui.widget.ExpandableView;

import de.talnolor.android.R;
import de.talnolor.ui.utils.ExpandBehaviour;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class ExpandableHeaderView extends LinearLayout implements CoordinatorLayout.AttachedBehavior, ExpandableView {

    public View expandableContent;
    public ImageView expandIcon;
    public ViewGroup contentContainer;

    /**
     * Starts true because the content is laid out untranslated; collapse, expand, setCurrentHeight
     * and the header tap keep it in step.
     */
    public boolean expanded = true;
    public List<ExpandStateListener> stateListeners = new ArrayList<>();
    /**
     * While set, setCurrentHeight ignores scroll-driven changes, so content collapsed by a tap
     * stays hidden.
     */
    public boolean scrollLocked = false;

    public ExpandableHeaderView(Context context) {
        super(context);
        init(null);
    }

    public ExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs before inflated XML children are added, so the headline ends up as child 0.
     */
    public final void init(AttributeSet attrs){
        setOrientation(VERTICAL);
        //let the head always be drawn in front of the footer
        setChildrenDrawingOrderEnabled(true);

        // The parent is passed only for layout params; the view is added explicitly, and the
        // lookups below search the whole view, so they reach views inside the headline.
        View headLine = LayoutInflater.from(getContext()).inflate(R.layout.haf_expand_headline, this, false);
        headLine.setOnClickListener(new HeaderClickListener());
        addView(headLine);
        expandIcon = findViewById(R.id.expand_header_icon);
        TextView headerText = findViewById(R.id.expand_header_text);
        // The header text comes only from XML; without attributes the layout's own text stays.
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableHeaderView);
            headerText.setText(a.getString(R.styleable.ExpandableHeaderView_expandableHeaderText));
            a.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the headline from init, so a count of two means the XML declared exactly one
        // content view; any other count throws.
        if (getChildCount() != 2) {
            throw new IllegalStateException("expected exactly one child view");
        }

        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            //card like background color
            child.setBackgroundColor(getResources().getColor(de.talnolor.style.R.color.haf_background_content));
            //elevation
            child.setElevation(ViewCompat.getElevation(this));
        }

        // The content is detached before it goes into the footer container, because a view can
        // have only one parent.
        expandableContent = getChildAt(1);
        removeView(expandableContent);

        ViewGroup footerContainer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.haf_expandable_header_content, this, false);
        //card like elevation for the container
        footerContainer.setElevation(ViewCompat.getElevation(this));
        //put content to footercontainer
        footerContainer.addView(expandableContent);
        //put footercontainer into layout
        this.contentContainer = footerContainer;
        addView(contentContainer);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Shifts drawing by one so that the headline (index 0) is drawn last and sits above the
        // footer: with two children, position 0 gives -1, which wraps to 1, and position 1 gives
        // 0.
        int index = drawingPosition - 1;
        //Because we move headerview infront of footerview we have to shift the view number
        if(index < 0) {
            index = childCount - 1;
        }
        return index;
    }

    @Override
    public int getCollapsedHeight() {
        // Only the header part: a height of 300 with a 200-pixel container gives 100.
        return getHeight() - contentContainer.getHeight();
    }

    @Override
    public int getExpandedHeight() {
        // The container's bottom padding is left out: a height of 300 with padding 10 gives 290.
        return getHeight() - contentContainer.getPaddingBottom();
    }

    @Override
    public int getCurrentHeight() {
        // Clamps expanded height plus the zero-or-negative translation to the range from collapsed
        // to expanded: with 100 and 290, a translation of -50 gives 240 and -400 gives 100.
        return Math.min(getExpandedHeight(), Math.max((int)(getExpandedHeight() + expandableContent.getTranslationY()), getCollapsedHeight()));
    }

    /**
     * The height of the header as drawn now, between collapsed and expanded.
     */
    public int getVisibleHeight() {
        return getCurrentHeight();
    }

    /**
     * The part of the parent that views placed below keep free: the header when collapsed, so
     * they stay one size while the header collapses and expands.
     */
    public int getBottomOffset() {
        return getCollapsedHeight();
    }

    @Override
    public void collapse() {
        if(!expanded) {
            return;
        }
        expanded = false;
        // Moves the content 100 pixels past its own height so that the clamped height reaches the
        // collapsed value; the full exit duration is used only from fully expanded, a partly
        // scrolled state finishes in 100 ms, and every frame reports the new position.
        expandableContent.animate().translationY(-expandableContent.getHeight() - 100)
                .setDuration(getCurrentHeight() == getExpandedHeight() ?
                        getResources().getInteger(R.integer.haf_duration_material_defaults_exit)
                        : 100)
                .setUpdateListener(animation -> dispatchPositionChanged())
                .start();
        expandIcon.animate().rotationX(180).start();
    }

    @Override
    public void expand() {
        if(expanded) {
            return;
        }
        expanded = true;
        // Mirrors collapse, back to translation 0, with the full enter duration only from fully
        // collapsed.
        expandableContent.animate().translationY(0)
                .setDuration(getCurrentHeight() == getCollapsedHeight() ?
                        getResources().getInteger(R.integer.haf_duration_material_defaults_enter)
                            : 100)
                .setUpdateListener(animation -> dispatchPositionChanged())
                .start();
        expandIcon.animate().rotationX(0).start();
    }

    /**
     * Notifies the parent coordinator layout that the position of this view changed.
     */
    public final void dispatchPositionChanged() {
        // Only a direct CoordinatorLayout parent is told; elsewhere the movement goes unreported.
        if(getParent() instanceof CoordinatorLayout) {
            ((CoordinatorLayout)getParent()).dispatchDependentViewsChanged(this);
        }
    }

    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return new ExpandBehaviour();
    }

    @Override
    public void setCurrentHeight(int dy) {
        if(scrollLocked) {
            return;
        }
        // Maps the height to a translation; dy equal to the expanded height gives translation 0,
        // fully expanded.
        this.expandableContent.setTranslationY(-(getExpandedHeight() - dy));
        dispatchPositionChanged();
        // Reaching either end of the clamp updates the flag and the icon: with expanded 290,
        // collapsed 100 and dy 100, the translation is -190 and the current height is 100, so the
        // view counts as collapsed; state listeners are not called on this path.
        if(getCurrentHeight() == getCollapsedHeight()) {
            expanded = false;
            expandIcon.animate().rotationX(180).start();
        }
        if(getCurrentHeight() == getExpandedHeight()) {
            expanded = true;
            expandIcon.animate().rotationX(0).start();
        }
    }

    public interface ExpandStateListener {
        void onExpanded();
        void onCollapsed();
    }

    public class HeaderClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if(expanded) {
                // The lock is set before collapsing so that scroll events cannot pull the content
                // back; listeners run once the animation has started, not once it ends.
                scrollLocked = true;
                collapse();
                for(ExpandStateListener l : stateListeners) {
                    l.onCollapsed();
                }
            } else {
                scrollLocked = false;
                expand();
                for(ExpandStateListener l : stateListeners) {
                    l.onExpanded();
                }
            }
        }
    }

    public static class ScrollToTopListener implements ExpandStateListener {

        public final RecyclerView recyclerView;

        public ScrollToTopListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onExpanded() {
            // Jumps the list back to its first item whenever a tap expands the header.
            recyclerView.scrollToPosition(0);
        }

        @Override
        public void onCollapsed() {
            //Do nothing
        }
    }
}
