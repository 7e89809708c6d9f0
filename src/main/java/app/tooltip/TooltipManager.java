package app.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.AppConfig;

import de.talnolor.android.R;
import de.talnolor.tooltip.TooltipView;

import java.util.PriorityQueue;

/**
 * Shows at most one queued tooltip at a time in its own panel window over the given window.
 * Per-key show counts are kept in default shared preferences.
 */
public class TooltipManager {

    /**
     * Iteration over a PriorityQueue is not in priority order, so showNext does not necessarily
     * pick the lowest priority first.
     */
    public final PriorityQueue<TooltipEntry> queue = new PriorityQueue<>();
    public boolean showing;

    public TooltipView tooltip;

    public final Window window;
    public final Context context;

    public TooltipManager(Window window) {
        this.window = window;
        this.context = window.getContext();
    }

    /**
     * Queues a tooltip for a key from {@code R.array.haf_tooltips_keys}, anchored to a view,
     * a view tag or a view ID (checked in this order).
     *
     * @return {@code this}
     */
    public final TooltipManager enqueue(String key, TooltipEntry.Anchor anchor, View view, int viewId, String viewTag, int themeResId, int priority) {
        // The key's position in haf_tooltips_keys is the index used for the text and count-limit
        // arrays, so all three must line up.
        TooltipEntry entry;
        int index = -1;
        for (String k : context.getResources().getStringArray(R.array.haf_tooltips_keys)) {
            index++;
            if (key.equals(k)) {
                if (view != null) {
                    // SCREEN anchors get the plain tooltip theme; TARGETED ones get the targeted
                    // theme.
                    entry = new TooltipEntry(key, getText(index), getCountLimit(index), anchor, view, 0, null, anchor == TooltipEntry.Anchor.SCREEN ? R.style.HaConTheme_Tooltip : R.style.HaConTheme_Tooltip_Targeted, priority);
                } else if (viewTag != null) {
                    entry = new TooltipEntry(key, getText(index), getCountLimit(index), anchor, null, 0, viewTag, anchor == TooltipEntry.Anchor.SCREEN ? R.style.HaConTheme_Tooltip : R.style.HaConTheme_Tooltip_Targeted, priority);
                } else {
                    entry = new TooltipEntry(key, getText(index), getCountLimit(index), anchor, null, viewId, null, anchor == TooltipEntry.Anchor.SCREEN ? R.style.HaConTheme_Tooltip : R.style.HaConTheme_Tooltip_Targeted, priority);
                }
                queue.add(entry);
                return this;
            }
        }
        // Reached when the key is not in haf_tooltips_keys; nothing is queued.
        throw new IllegalArgumentException("Key not found: " + key);
    }

    /**
     * Displays the next tooltip from the queue which should currently be displayed.
     *
     * @return {@code this}
     */
    public TooltipManager showNext() {
        // If tooltips are not enabled, do not continue
        if (!AppConfig.instance.settings.getBoolean("TOOLTIPS_ENABLED", false)) {
            // Tooltips are off unless the config flag is set; a missing flag counts as false.
            return this;
        }
        // If we are showing a tooltip, do not continue
        if (this.showing) {
            return this;
        }
        // We prepare by removing a possibly still-existing tooltip which has been hidden
        this.hide();
        for (TooltipEntry entry : queue) {
            // If the tooltip has been shown too many times, continue
            int shownCount = PreferenceManager.getDefaultSharedPreferences(window.getContext())
                    .getInt("tooltip_" + entry.key, 0);
            // A limit of 0 means the tooltip never shows.
            if (shownCount >= entry.limit) {
                continue;
            }
            // Check if any anchor view is still visible if we are to draw a tooltip pointing
            // to a specific view.
            if (entry.anchor == TooltipEntry.Anchor.TARGETED) {
                // Always require at least this size in each dimension to display a tooltip.
                final int minTargetSize = window.getContext().getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.tooltip_target_min_size);
                Rect areaOfTarget = new Rect();
                // Targets smaller than the minimum size in either dimension are skipped, as are
                // targets that are not visible.
                if (!entry.isVisibleOn(window, areaOfTarget) ||
                    (areaOfTarget.height() < minTargetSize || areaOfTarget.width() < minTargetSize)) {
                    continue;
                }
            }
            // Create a new view for displaying the tooltip. We use a themed context so that
            // the view is inflated with the tooltip's theme.
            this.showing = true;
            Context context = new ContextThemeWrapper(window.getContext(), entry.themeRes);
            TooltipView view = (TooltipView) LayoutInflater.from(context)
                    .inflate(R.layout.tooltip_text, null);
            view.setTooltipKey(entry.key);
            view.setOnResidualEventsListener(new WindowResidualListener(window));
            // Now bind the data to the view.
            ((TextView) view.findViewById(R.id.tooltip_text)).setText(entry.text);
            // If we are pointing at a specific target, do so. After all properties have been set,
            // we finish by adding the view.
            if (entry.anchor == TooltipEntry.Anchor.TARGETED) {
                Rect areaOfTarget = new Rect();
                // Checked again because visibility can change; if it fails now, the tooltip is
                // still shown, just without target, dimmer or pointer.
                if (entry.isVisibleOn(window, areaOfTarget)) {
                    view.setTarget(areaOfTarget);
                    TooltipDimmer dimmer = new TooltipDimmer();
                    dimmer.clearPaint = new Paint();
                    dimmer.clearPaint.setColor(context.getResources().getColor(R.color.haf_transparent));
                    // CLEAR mode erases the overlay where this paint draws, so the target shows
                    // through.
                    dimmer.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    dimmer.overlayColor = context.getResources().getColor(de.talnolor.common.R.color.haf_tooltip_overlay);
                    dimmer.radiusTiny = context.getResources().getDimension(de.talnolor.style.R.dimen.haf_tiny);
                    dimmer.radiusMedium = context.getResources().getDimension(de.talnolor.style.R.dimen.haf_medium);
                    view.setDimmer(dimmer);
                    TooltipPointer pointer = new TooltipPointer();
                    pointer.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                            R.attr.tooltipPointerFillColor,
                            R.attr.tooltipPointerWidth,
                            R.attr.tooltipPointerHeight
                    });
                    // The TypedArray must be recycled even if reading fails; missing attributes
                    // fall back to 0.
                    try {
                        pointer.paint.setColor(ta.getColor(0, 0));
                        pointer.width = ta.getDimension(1, 0);
                        pointer.height = ta.getDimension(2, 0);
                    } finally {
                        ta.recycle();
                    }
                    pointer.paint.setStyle(Paint.Style.FILL);
                    view.setPointer(pointer);
                }
            }

            // Create the layout parameters for the window we are about to create.
            WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
            // The title matches the class used for removal, which marks these windows as tooltips.
            layout.setTitle(TooltipWindows.class.getName());
            layout.packageName = context.getPackageName();
            // A panel window sits above its parent application window and fills it.
            layout.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            layout.width = WindowManager.LayoutParams.MATCH_PARENT;
            layout.height = WindowManager.LayoutParams.MATCH_PARENT;
            // From API 28, this lets the overlay extend into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layout.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            layout.format = PixelFormat.TRANSLUCENT;
            layout.windowAnimations = entry.themeRes;
            // Now add the actual window to the window manager.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.addView(view, layout);
            } else {
                throw new IllegalStateException("WindowManager is not available");
            }
            // Kept so hide and dismissByKey can find the current view.
            this.tooltip = view;
            // We add a click listener to the close button to hide the tooltip when it is clicked.
            // The tooltip is then counted as seen.
            this.tooltip.findViewById(R.id.tooltip_close_button).setOnClickListener(v -> dismiss(entry));
            // Only the first eligible entry is shown per call.
            break;
        }
        return this;
    }

    /**
     * Throws if haf_tooltips_count_limit has fewer entries than haf_tooltips_keys.
     */
    public final int getCountLimit(int index) {
        int[] limits = this.context.getResources().getIntArray(R.array.haf_tooltips_count_limit);
        if (limits.length <= index) {
            throw new IllegalArgumentException("No tooltip limit is set at index " + index);
        }
        return limits[index];
    }

    /**
     * Increments the stored count, for example from 2 to 3. apply() writes asynchronously. Then
     * the next tooltip is shown.
     */
    public final void dismiss(TooltipEntry entry) {
        // Count how often the tooltip has been seen
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        int shownCount = preferences.getInt("tooltip_" + entry.key, 0);
        preferences.edit().putInt("tooltip_" + entry.key, shownCount + 1).apply();
        this.queue.remove(entry);
        this.showing = false;
        this.showNext();
    }

    /**
     * If the view is not attached yet, removal waits until it attaches. Either way, showing is
     * cleared.
     */
    public void hide() {
        if (this.tooltip != null) {
            if (this.tooltip.isAttachedToWindow()) {
                TooltipWindows.removeTooltip(this.tooltip);
            } else {
                this.tooltip.addOnAttachStateChangeListener(new TooltipAttachListener(this.tooltip));
            }
        }
        this.showing = false;
    }

    /**
     * Dismisses only when the key is queued and is the key of the current tooltip; otherwise does
     * nothing.
     */
    public void dismissByKey(String key) {
        TooltipEntry entry = null;
        for (TooltipEntry e : this.queue) {
            if (key.equals(e.key)) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            return;
        }
        if (tooltip != null && key.equals(tooltip.tooltipKey)) {
            dismiss(entry);
        }
    }

    /**
     * Throws if haf_tooltips_texts has fewer entries than haf_tooltips_keys.
     */
    public final String getText(int index) {
        String[] texts = this.context.getResources().getStringArray(R.array.haf_tooltips_texts);
        if (texts.length <= index) {
            throw new IllegalArgumentException("No tooltip text is set at index " + index);
        }
        return texts[index];
    }
}
