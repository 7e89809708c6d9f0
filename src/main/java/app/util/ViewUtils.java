package app.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.search.t2.RequestParams;
import app.connection.details.IntOptionRange;
import app.history.expand.LinkMovement;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import de.talnolor.app.WebViewActivity;
import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * Progress increments offered to step-based seek bars.
     */
    public static final int[] seekSteps = {0, 4, 8};

    public static void setText( TextView textView, CharSequence text ) {
        if ( textView != null ) {
            textView.setText( text );
        }
    }

    /**
     * gives the view a clickable background
     *
     * @param view the view to add the background to
     */
    public static void setClickableBackground( View view ) {
        // The clickable background is read from the current theme, so it follows the app style.
        int[] attributes = new int[] {R.attr.clickableItemBackground};

        TypedArray ta = view.getContext().obtainStyledAttributes( attributes );
        try {
            view.setBackground( ta.getDrawable( 0 ) );
        } finally {
            // TypedArray must be recycled even if reading the drawable throws.
            ta.recycle();
        }
    }

    /**
     * fades the given view in or out over a duration of 200ms.
     *
     * @param view        the view that will fade
     * @param fadeToAlpha {false} means fade out the view, {true} fade in the view
     */
    public static void fadeAlpha( View view, boolean fadeToAlpha ) {
        if ( view == null ) {
            return;
        }

        ValueAnimator animator = fadeToAlpha ?
                ValueAnimator.ofFloat( 0f, 1f ) : ValueAnimator.ofFloat( 1f, 0f );
        // Alpha always animates across the full range, starting from the end value rather than the
        // view's current alpha.
        animator.addUpdateListener( animation -> view.setAlpha( (Float) animation.getAnimatedValue() ) );
        animator.setDuration( 200 );
        animator.start();
    }

    public static void setEnabledSafe( View view, boolean enabled ) {
        if ( view != null ) {
            view.setEnabled( enabled );
        }
    }

    public static void setTextAndDescription( TextView t, CharSequence text, CharSequence description ) {
        if ( t == null ) {
            return;
        }

        // Empty text hides the view and clears the description, so no stale description is kept
        // for a hidden view.
        if ( text == null || text.toString().isEmpty() ) {
            t.setText( "" );
            t.setContentDescription( "" );
            t.setVisibility( View.GONE );
        } else {
            t.setText( text );
            t.setContentDescription( description );
            t.setVisibility( View.VISIBLE );
        }
    }

    public static void setTextAppearanceSafe( TextView tv, int appearance ) {
        if ( tv == null ) {
            return;
        }
        tv.setTextAppearance( appearance );
    }

    public static void showToast( Context context, CharSequence text, boolean isLong ) {
        Runnable show = () -> Toast.makeText( context, text, isLong ? Toast.LENGTH_LONG : Toast
                .LENGTH_SHORT ).show();
        // Posted to the main thread, so this may be called from background threads.
        AppUtils.runOnMainThread( show );
    }

    /**
     * expands a view, optionally with an animation whose duration depends on the view's height.
     *
     * @param view     view to expand
     * @param animated true if the expanding should be animated, false if it should be done
     *                 instantly.
     */
    public static void expandView( final View view, boolean animated ) {
        // Already visible views are left as they are, so repeated calls do not restart the
        // animation.
        if ( view.getVisibility() == View.VISIBLE ) {
            return;
        }

        if ( !animated ) {
            setVisibilityOr( view, true, View.GONE );
        } else {
            // Measured with wrap-content height to know the target height before the view is
            // shown.
            view.measure( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            final int initialHeight = view.getMeasuredHeight();

            //start with height 1, the animation grows it
            view.getLayoutParams().height = 1;
            // Made visible only after the height is 1, so the full height never flashes before the
            // animation.
            setVisibilityOr( view, true, View.GONE );

            Animation animation = new Animation() {
                @Override
                public void applyTransformation( float interpolatedTime, Transformation t ) {
                    // The last frame switches to WRAP_CONTENT so later content changes can resize
                    // the view freely.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) ( initialHeight * interpolatedTime );
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration is one millisecond per dp of height, e.g. 300 px at density 2 gives 150 ms.
            animation.setDuration( (int) ( initialHeight / view.getContext().getResources().getDisplayMetrics().density ) );
            view.startAnimation( animation );
        }
    }

    /**
     * Sets the given HTML-String as text of the TextView, with its links handled by the link
     * movement method.
     *
     * @param textView The TextView to set the text to.
     * @param html     The HTML-String to set.
     */
    public static void setHtmlText( TextView textView, String html ) {
        if ( textView == null ) {
            return;
        }

        textView.setText( parseHtmlLinks( textView.getContext(), html, false ) );
        // The custom movement method handles clicks on links, so the TextView itself takes no
        // clicks or long clicks.
        textView.setMovementMethod( LinkMovement.getInstance() );
        textView.setClickable( false );
        textView.setLongClickable( false );
    }

    /** Shows the drawable, or hides the view when there is none. */
    public static void setImageOrHide( ImageView imageView, Drawable drawable ) {
        if ( imageView != null ) {
            imageView.setImageDrawable( drawable );
            imageView.setVisibility( drawable != null ? View.VISIBLE : View.GONE );
        }
    }

    public static void hideKeyboard( View view ) {
        AppUtils.hideKeyboard( view.getContext(), view );
    }

    public static void setImageDrawableSafe( ImageView imageView, Drawable drawable ) {
        if ( imageView != null ) {
            imageView.setImageDrawable( drawable );
        }
    }

    public static void setImageResourceSafe( ImageView imageView, int resid ) {
        if ( imageView != null ) {
            imageView.setImageResource( resid );
        }
    }

    /**
     * Parses the HTML and replaces its links with {@link WebViewLinkSpan}s, or with plain URLSpans
     * to the "url" query parameter if requested and the WebViewActivity handles the link.
     */
    public static SpannableString parseHtmlLinks( Context context, String html, boolean openUniversalLinkWithWebViewActivity ) {
        // Spans are copied into a new SpannableString so URLSpans can be swapped while all other
        // spans keep their ranges.
        Spanned text = Html.fromHtml( html );
        Object[] objects = text.getSpans( 0, text.length(), Object.class );
        SpannableString result = new SpannableString( text.toString() );

        for ( Object object : objects ) {
            if ( object instanceof URLSpan ) {
                Uri uri = Uri.parse( ( (URLSpan) object ).getURL() );
                Object span;
                // Links become WebViewLinkSpans unless universal-link handling is requested and
                // the WebViewActivity accepts the URI.
                if ( !openUniversalLinkWithWebViewActivity || !WebViewActivity
                        .isWebViewUri( context, uri ) ) {
                    span = new WebViewLinkSpan( uri.toString() );
                } else {
                    // The target is the "url" query parameter of the link; if it is missing the
                    // span gets a null URL.
                    String url = uri.getQueryParameter( "url" );
                    span = new URLSpan( url );
                }
                result.setSpan( span, text.getSpanStart( object ),
                        text.getSpanEnd( object ), 0 );
            } else {
                result.setSpan( object, text.getSpanStart( object ),
                        text.getSpanEnd( object ), 0 );
            }
        }

        return result;
    }

    public static void setStartDrawable( TextView textView, int resid ) {
        if ( textView == null ) {
            return;
        }

        textView.setCompoundDrawablesRelativeWithIntrinsicBounds( resid, 0, 0, 0 );
    }

    /**
     * Gets the action bar height depending on the given context.
     *
     * @param context context from which the theme is obtained.
     * @return action bar height.
     */
    public static int getActionBarHeight( Context context ) {
        TypedArray ta = context.getTheme().obtainStyledAttributes( new int[] {
                android.R.attr.actionBarSize
        } );
        // Falls back to 0 if the theme does not define actionBarSize.
        int result = (int) ta.getDimension( 0, 0 );
        ta.recycle();
        return result;
    }

    /**
     * Applies the accent color defined in the app theme to the SwipeRefreshLayout.
     *
     * @param swipeRefreshLayout The SwipeRefreshLayout to which the color should be applied.
     */
    public static void setAccentColors( SwipeRefreshLayout swipeRefreshLayout ) {
        swipeRefreshLayout.setColorSchemeResources( R.color.haf_accent );
    }

    /**
     * Generated ids start at 0x00000f00 and are shared across all callers.
     */
    public static final AtomicInteger idCounter = new AtomicInteger( 0x00000f00 );

    /**
     * Returns the next generated id, cycling between 0x00000f00 and 0x00ffffff.
     */
    public static int nextId() {
        // A compare-and-set loop keeps id generation consistent under concurrent calls without
        // locking.
        int expected;
        int next;
        do {
            expected = idCounter.get();
            next = expected + 1;
            // wrap around after 0x00ffffff
            if ( next > 0x00ffffff ) {
                // Wraps back to the start value, e.g. 0x00ffffff is returned and the next call
                // returns 0x00000f00.
                next = 0x00000f00;
            }
        } while ( !idCounter.compareAndSet( expected, next ) );
        // Returns the value before the increment, so the first id is 0x00000f00.
        return expected;
    }

    public static void expandTouchArea( final View touchArea, final View root, final int dp ) {
        // Posted so the hit rectangle is read after layout has placed the views.
        root.post( new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                touchArea.getHitRect( rect );
                View parent = touchArea;
                // root must be an ancestor of touchArea; the hit rect is relative to the direct
                // parent, so each further ancestor below root adds its offset.
                while ( true ) {
                    parent = (View) parent.getParent();
                    if ( parent == root ) {
                        break;
                    }
                    rect.offset( parent.getLeft(), parent.getTop() );
                }
                // A negative inset enlarges the rectangle by dp on every side; dp is used as raw
                // pixels here.
                rect.inset( -dp, -dp );

                TouchDelegate d = new TouchDelegate( rect, touchArea ) {
                    @Override
                    public boolean onTouchEvent( MotionEvent event ) {
                        // Touches are ignored while the view is GONE, though the delegate stays
                        // installed on root.
                        return touchArea.getVisibility() != View.GONE && super
                                .onTouchEvent( event );
                    }
                };
                // A view holds only one touch delegate, so this replaces any delegate root already
                // had.
                root.setTouchDelegate( d );
            }
        } );
    }

    /**
     * Creates a {@link Snackbar} with the given text resource and the app's snackbar colors.
     *
     * @param view                  as used in {@link Snackbar#make(View, CharSequence, int)}.
     * @param stringResourceId      resource id of the text.
     * @param snackbarLengthInMilli as used in {@link Snackbar#make(View, CharSequence, int)}.
     * @return the created {@link Snackbar}, or null if an {@link IllegalArgumentException} occurred.
     */
    public static Snackbar makeSnackbarFromResource( final View view, final int stringResourceId, final int snackbarLengthInMilli ) {
        final CharSequence string = view.getContext().getText( stringResourceId );
        return makeSnackbar( view, string, snackbarLengthInMilli );
    }

    /**
     * Creates a {@link Snackbar} with the given text and the app's snackbar colors.
     *
     * @param view                  as used in {@link Snackbar#make(View, CharSequence, int)}.
     * @param text                  as used in {@link Snackbar#make(View, CharSequence, int)}.
     * @param snackbarLengthInMilli as used in {@link Snackbar#make(View, CharSequence, int)}.
     * @return the created {@link Snackbar}, or null if an {@link IllegalArgumentException} occurred.
     */
    public static Snackbar makeSnackbar( final View view, final CharSequence text, final int snackbarLengthInMilli ) {
        try {
            final Snackbar snackbar = Snackbar.make( view, text, snackbarLengthInMilli );
            int snackbarTextColorResource = de.talnolor.common.R.color.haf_text_snackbar_action;
            // The action text colour is set on the first child of the snackbar layout, the message
            // colour separately below.
            int textColor = ContextCompat.getColor( view.getContext(), snackbarTextColorResource );
            ( (SnackbarContentLayout) ( (ViewGroup) snackbar.getView() ).getChildAt( 0 ) ).getActionView().setTextColor( textColor );

            TextView snackbarText = snackbar.getView().findViewById( de.talnolor.android.R.id.snackbar_text );
            snackbarText.setTextColor( view.getContext().getColor( R.color.haf_text_snackbar ) );
            return snackbar;
        } catch ( IllegalArgumentException ignored ) {
            return null;
        }
    }

    /**
     * Sets the visibility of the given view to a given state or to the given fallback-state if the
     * given state is false, if the view is not null.
     *
     * @param view        The view to set the visibility of.
     * @param state       The state to obtain.
     * @param fallbackVis The fallback visibility state if <tt>state</tt> is false.
     */
    public static void setVisibilityOr( View view, boolean state, int fallbackVis ) {
        if ( view != null ) {
            view.setVisibility( state ? View.VISIBLE : fallbackVis );
        }
    }

    /**
     * Finds the child view of either a {@link ViewGroup} or a {@link View} which is located at the
     * given absolute coordinates, or returns null if there are none.
     *
     * @param view The view which will be checked, should not be null.
     * @param x    The x coordinate.
     * @param y    The y coordinate.
     * @return The child view at the given point. Returns <tt>null</tt> if there is none at the given point.
     */
    public static View findViewAt( ViewGroup view, int x, int y ) {
        Rect rect = new Rect();

        // check the topmost views first.
        for ( int i = view.getChildCount() - 1; i >= 0; i-- ) {
            View child = view.getChildAt( i );

            if ( child instanceof ViewGroup ) {
                // Group children are only searched through; a group itself is never returned as
                // the hit.
                View result = findViewAt( (ViewGroup) child, x, y );
                if ( result != null ) {
                    return result;
                }
            } else {
                // get view position on screen
                int[] location = new int[2];
                // Screen coordinates are compared, so x and y must be absolute screen positions.
                child.getLocationOnScreen( location );

                // check if we got a hit on the child
                rect.set( location[0], location[1],
                        location[0] + child.getWidth(), location[1] + child.getHeight() );
                if ( rect.contains( x, y ) ) {
                    return child;
                }
            }
        }

        // no view found at this point.
        return null;
    }

    /**
     * Sums the top offsets of the given view and its ancestors until the given parent view or the
     * child of the root view is reached.
     *
     * @param view   The view to check the offset from.
     * @param parent The view at which the summing stops.
     * @return The summed offset in pixels.
     */
    public static int getTopOffsetTo( View view, View parent ) {
        int dy = 0;
        View root = view.getRootView();

        // traverse up towards the root view, adding up the top offsets.
        while ( view != parent && view.getParent() != root ) {
            dy += view.getTop();
            view = (View) view.getParent();
        }

        return dy;
    }

    /**
     * Returns the text that is referred to in the given {@link EditText}, or an empty string if there is none.
     *
     * @param txt The view to get the text from.
     * @return The text this view refers to or an empty string if there is none, never null.
     */
    public static String getTextOrEmpty( EditText txt ) {
        // Never returns null, even if the EditText holds no Editable.
        return txt.getText() != null ? txt.getText().toString() : "";
    }

    public static void collapseView( final View view, boolean animated ) {
        // Only visible views are collapsed; hidden or gone views are left unchanged.
        if ( view.getVisibility() != View.VISIBLE ) {
            return;
        }

        if ( !animated ) {
            setVisibilityOr( view, false, View.GONE );
        } else {
            // Uses the last measured height, so the view must have been laid out before
            // collapsing.
            final int initialHeight = view.getMeasuredHeight();

            Animation animation = new Animation() {
                @Override
                public void applyTransformation( float interpolatedTime, Transformation t ) {
                    // The last frame hides the view; its layout height stays at the last animated
                    // value.
                    if ( interpolatedTime == 1 ) {
                        view.setVisibility( View.GONE );
                    } else {
                        view.getLayoutParams().height = initialHeight - (int) ( initialHeight * interpolatedTime );
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration is one millisecond per dp of height, as in expandView.
            animation.setDuration( (int) ( initialHeight / view.getContext().getResources().getDisplayMetrics().density ) );
            view.startAnimation( animation );
        }
    }

    public static View findDeepestTaggedView( View v ) {
        // Maps each tagged view to its depth; the start view has depth 1.
        Map<View, Integer> views = new HashMap<>();
        collectTaggedViews( views, v, 0 );

        View deepestView = null;
        int deepest = -1;
        for ( Map.Entry<View, Integer> taggedView : views.entrySet() ) {
            // Strictly greater, so among equally deep views the one first met in HashMap iteration
            // order wins, which is not layout order.
            if ( taggedView.getValue() > deepest ) {
                deepestView = taggedView.getKey();
                deepest = taggedView.getValue();
            }
        }
        return deepestView;
    }

    public static void collectTaggedViews( Map<View, Integer> views, View v, int depth ) {
        // Depth is incremented before the check, so the passed value is the parent's depth.
        depth++;
        if ( v.getTag( de.talnolor.common.R.id.tag_drag_and_drop_snap_to_view ) != null ) {
            views.put( v, depth );
        }
        if ( v instanceof ViewGroup ) {
            ViewGroup vg = (ViewGroup) v;
            for ( int i = 0; i < vg.getChildCount(); i++ ) {
                collectTaggedViews( views, vg.getChildAt( i ), depth );
            }
        }
    }

    public static ArrayList<View> findViewsByTag( View v, String tag ) {
        ArrayList<View> foundViews = new ArrayList<>();
        if ( v instanceof ViewGroup ) {
            for ( int i = 0; i < ( (ViewGroup) v ).getChildCount(); i++ ) {
                // Children are collected before the view itself, so matches come in post-order.
                foundViews.addAll( findViewsByTag( ( (ViewGroup) v ).getChildAt( i ), tag ) );
            }
        }
        // A null view or null tag yields an empty list.
        if ( v != null && tag != null && tag.equals( v.getTag() ) ) {
            foundViews.add( v );
        }
        return foundViews;
    }

    public static void setClickListenerSafe( View v, View.OnClickListener listener ) {
        if ( v != null ) {
            v.setOnClickListener( listener );
        }
    }

    /**
     * A variant of URLSpan that first checks whether the link can be handled by the
     * WebViewActivity and only uses the URLSpan part if not.
     */
    public static class WebViewLinkSpan extends URLSpan {

        public WebViewLinkSpan( String url ) {
            super( url );
        }

        public WebViewLinkSpan( Parcel src ) {
            super( src );
        }

        @Override
        public void onClick( View widget ) {
            Uri uri = Uri.parse( getURL() );
            // Links the WebViewActivity accepts open in-app without a transition animation; others
            // use the normal URLSpan handling.
            if ( WebViewActivity.isWebViewUri( widget.getContext(), uri ) ) {
                widget.getContext().startActivity( new Intent(
                        widget.getContext(), WebViewActivity.class ).setData( uri )
                        .addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION ) );
            } else {
                super.onClick( widget );
            }
        }

        /**
         * Parcel creator so the span survives being written to and read from a Parcel.
         */
        public static Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @SuppressWarnings( "unchecked" )
            @Override
            public Object createFromParcel( Parcel source ) {
                return new WebViewLinkSpan( source );
            }

            @SuppressWarnings( "unchecked" )
            @Override
            public Object[] newArray( int size ) {
                return new Object[size];
            }
        };
    }

    public abstract static class StepSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public int lastStep;
        public int step;

        public StepSeekBarListener( int step, int lastStep ) {
            this.step = step;
            this.lastStep = lastStep;
        }

        @Override
        public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
            // Progress snaps to the nearest multiple of step, rounding half down, e.g. step 4: 7
            // becomes 8 and 6 becomes 4.
            int remainder = progress % step;
            int seekTo = progress / step * step;

            if ( remainder > step / 2 ) {
                seekTo += step;
            }
            // Capped at the bar's maximum when rounding up would exceed it.
            seekTo = Math.min( seekTo, seekBar.getMax() );
            seekBar.setProgress( seekTo );
            // Request parameters change only when the snapped step differs, so repeated callbacks
            // do not rewrite them.
            if ( lastStep != seekTo ) {
                lastStep = seekTo;
                // Subclasses must be IntOptionRange, or this cast throws ClassCastException.
                IntOptionRange that = (IntOptionRange) this;
                RequestParams params = that.owner.stateHolder.getResult();
                //noinspection ConstantConditions
                params.setOption( that.option.getKey(), that.option.getMinValue() + lastStep );
                that.owner.stateHolder.applyResult( params );
            }
        }

        @Override
        public void onStartTrackingTouch( SeekBar seekBar ) {

        }

        @Override
        public void onStopTrackingTouch( SeekBar seekBar ) {

        }
    }
}
