/*
 * Single tab view for the bottom bar that holds its menu entry and switches between a selected and
 * an unselected look. Selecting or deselecting sets the selected state on the tab, its icon and
 * its label at once. When animation is on, it also animates the content view's top padding toward
 * the matching target value.
 */
package de.talnolor.ui.bottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

public class BottomNavigationTab extends FrameLayout {

    /**
     * Read by the bar's click listener to get the tag to select.
     */
    public NavigationMenuEntry entry;
    public TextView labelView;
    public ImageView iconView;
    /**
     * Target top paddings in pixels for contentView; used only when select or deselect animates.
     */
    public int selectedPadding;
    public int unselectedPadding;
    public View contentView;

    public BottomNavigationTab(Context context) {
        super(context);
        init();
    }

    /**
     * Width wraps its content here; the bar replaces these params with weighted ones when it adds
     * the tab.
     */
    public void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * labelView and iconView must be assigned before these setters or select/deselect are called;
     * nothing in this class assigns them.
     */
    public void setBackgroundTextColor(ColorStateList colorStateList) {
        labelView.setTextColor(colorStateList);
    }

    public void setIcon(Drawable iconDrawable) {
        iconView.setImageDrawable(iconDrawable);
    }

    public void setLabel(CharSequence title) {
        labelView.setText(title);
    }

    public void select(boolean animate, int duration) {
        if (animate) {
            // Starts from the current top padding, so going from 12 to 4 over 200 ms steps through
            // the integers in between; with animate off the padding does not change at all.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), selectedPadding);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentView.setPadding(contentView.getPaddingLeft(), (int) animation.getAnimatedValue(), contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
        // The selected flags are set right away, without waiting for the animation, so state-based
        // colors and drawables switch at once.
        setSelected(true);
        iconView.setSelected(true);
        labelView.setSelected(true);

    }

    public void deselect(boolean animate, int duration) {
        if (animate) {
            // Mirrors select with unselectedPadding as the target padding.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), unselectedPadding);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentView.setPadding(contentView.getPaddingLeft(), (int) animation.getAnimatedValue(), contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
        setSelected(false);
        iconView.setSelected(false);
        labelView.setSelected(false);

    }
}
