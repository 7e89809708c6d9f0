/*
 * Shows the time of one stop as text, either as a time or as a countdown, and can widen itself to
 * fit the widest text it may show. The constructors read the layout attributes once into
 * realtimeConfig, a wrap mode and a content-description flag. A StopWrapper set through setStop or
 * setUpdate supplies the texts. Each setter that changes direction, countdown mode or stop calls
 * updateTexts, which picks a cache key, sets the text and content description and, outside
 * attribute loading, clears cachedWidth and re-measures. For wrap modes other than NORMAL and
 * widths that are not exact, onMeasure rebuilds cachedWidth from sample texts built by
 * realtimeConfig and reuses it until the next update.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.format.UiHelpers;
import app.push.StopInfo;
import app.connection.details.ConnectionStatsCallable;
import app.connection.details.ConnectionSummaryCallable;
import app.connection.details.StopWrapper;
import app.util.ConnectionTextFormatter;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

public class StopTimeView extends AppCompatTextView {

	/**
	 * When true, updateTexts clears the content description instead of setting the summary text.
	 */
	public boolean contentDescriptionDisabled;

    /**
     * Source of the shown texts. It is null until a setStop or setUpdate call; while null,
     * updateTexts does nothing and onMeasure keeps the default size.
     */
    public StopWrapper realtimeFormatter;
	/**
	 * Formatting settings built from the view's attributes. Each StopWrapper created here gets
	 * them, and onMeasure uses them for its sample texts.
	 */
	public ConnectionTextFormatter realtimeConfig;

    /**
     * True only while readAttributes runs, so the updateTexts call made by setWrapContentWidth
     * there neither resets cachedWidth nor calls measure.
     */
    public boolean attributesLoading;
    public boolean departure;
    public boolean countdownMode;
    /**
     * Widest text width in pixels, without padding; 0 or less means onMeasure must compute it
     * again.
     */
    public int cachedWidth;
    public WrapContentMode wrapContentWidth = WrapContentMode.NORMAL;

    public StopTimeView(Context context) {
        super(context);
        readAttributes(null);
    }

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StopTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {

        // The one-argument constructor passes null, so such a view keeps NORMAL wrap mode, content
        // descriptions on and no realtimeConfig.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StopTimeView, 0, 0);

        try {
            attributesLoading = true;

			// The XML integer is matched against WrapContentMode.value, e.g. 2 selects
			// MAX_APPROX_REAL_TIME; a value with no matching mode throws IllegalArgumentException.
			int wrapModeVal = typedArray.getInteger(R.styleable.StopTimeView_wrapContentWidth, WrapContentMode.NORMAL.value);
			boolean recognized = false;
			for (WrapContentMode mode : WrapContentMode.values()) {
				if (mode.value == wrapModeVal) {
					setWrapContentWidth(mode);
					recognized = true;
					break;
				}
			}
			if (!recognized) {
				throw new IllegalArgumentException("Invalid WrapContentWidth! ID was " + wrapModeVal);
			}

			realtimeConfig = UiHelpers.createStopTimeConfig(getContext(), typedArray);

			contentDescriptionDisabled = typedArray.getBoolean(R.styleable.StopTimeView_contentDescriptionDisabled, false);
            attributesLoading = false;

        } finally {
            // Recycling in finally returns the TypedArray even when an unknown mode throws.
            typedArray.recycle();
        }

    }

    public final void updateTexts() {

        // This also covers the call from setWrapContentWidth inside the constructors, where no
        // stop is set yet.
        if (realtimeFormatter == null) {
            return;
        }

        if (realtimeFormatter.stopConfig == null) {
            throw new IllegalStateException("RealtimeFromatter is null");
        }
        // The key selects the text variant for direction and countdown mode
        int pos;
        // Each combination gets its own key: departure countdown 2, departure time 3, arrival
        // countdown 1, arrival time 4. The ConnectionStatsCallable passed with the key gets the
        // same two flags.
        if (departure) {
            pos = countdownMode ? 2 : 3;
        } else {
            pos = countdownMode ? 1 : 4;
        }
        setText(realtimeFormatter.getCachedText(pos, new ConnectionStatsCallable(realtimeFormatter, departure, countdownMode)));

        // A new text may need a different width, so the cached width is dropped. measure(0, 0)
        // passes UNSPECIFIED specs, which makes onMeasure rebuild cachedWidth right away.
        if (!attributesLoading) {
            // Size has changed, clear cached width...
            cachedWidth = 0;
            // ...and request a measure
            measure(0, 0);
        }

        if (contentDescriptionDisabled) {
            setContentDescription(null);
        } else {
            if (realtimeFormatter.stopConfig == null) {
                throw new IllegalStateException("RealtimeFromatter is null");
            }
            // Description keys are the text keys plus four (1 to 5, 2 to 6, 3 to 7, 4 to 8),
            // passed with a ConnectionSummaryCallable instead.
            int descriptionPos;
            if (departure) {
                descriptionPos = countdownMode ? 6 : 7;
            } else {
                descriptionPos = countdownMode ? 5 : 8;
            }
            setContentDescription(realtimeFormatter.getCachedText(descriptionPos, new ConnectionSummaryCallable(realtimeFormatter, departure, countdownMode)));
        }

    }

    /**
     * Lays the text out 10000 pixels wide and returns its widest line, truncated to int. Lines
     * therefore come from explicit breaks, and wrapping happens only for text wider than that.
     */
    public final int measureSpannableWidth(Spannable spannable) {
        StaticLayout layout = new StaticLayout(
                spannable, getPaint(), 10000,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        float maxWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            maxWidth = Math.max(maxWidth, layout.getLineWidth(i));
        }

        return (int) maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // NORMAL keeps the size TextView computed. The other modes replace only the width and keep
        // the measured height.
        if (realtimeFormatter != null && wrapContentWidth != WrapContentMode.NORMAL) {

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // With an EXACTLY spec the parent fixes the width, so only AT_MOST and UNSPECIFIED are
            // widened.
            if (widthMode != MeasureSpec.EXACTLY) {

                if (cachedWidth <= 0) {

                    // Samples use exampleTime and exampleTime + 100: 1000 and 1100, or 2300 and
                    // 2400 with 24-hour time. The two status texts differ only in their fourth
                    // argument, and the wider one wins. addRtPrefix is true only for
                    // MAX_APPROX_REAL_TIME.
                    int exampleTime = 1000;
                    if (MainConfig.instance.isTwentyFourHourTime()) {
                        exampleTime = 2300;
                    }
                    int laterTime = exampleTime + 100;
                    boolean addRtPrefix = wrapContentWidth == WrapContentMode.MAX_APPROX_REAL_TIME;

                    Spannable someTimeText = realtimeConfig.buildStatusText(exampleTime, laterTime, addRtPrefix, false, 0);
                    cachedWidth = measureSpannableWidth(someTimeText);

                    Spannable plannedTimeText = realtimeConfig.buildStatusText(exampleTime, laterTime, addRtPrefix, true, 0);
                    cachedWidth = Math.max(cachedWidth, measureSpannableWidth(plannedTimeText));

                    // With the default maximum of 20, the countdown samples are 0, 20 and -20.
                    if (countdownMode) {

                        // Measure the countdown for zero and both limits of the countdown range
                        int maxCountdown = MainConfig.instance.settings.getInt("MAX_COUNTDOWN_TIME", 20);

                        Spannable plannedCountdown = realtimeConfig.formatCountdownSpan(0, true, true);
                        cachedWidth = Math.max(cachedWidth, measureSpannableWidth(plannedCountdown));

                        Spannable longestCountdown = realtimeConfig.formatCountdownSpan(maxCountdown, true, true);
                        cachedWidth = Math.max(cachedWidth, measureSpannableWidth(longestCountdown));

                        Spannable negativeCountdown = realtimeConfig.formatCountdownSpan(-maxCountdown, true, true);
                        cachedWidth = Math.max(cachedWidth, measureSpannableWidth(negativeCountdown));

                    }

                }

                // E.g. cachedWidth 120 with 8 pixels of padding on each side gives 136, raised to
                // getSuggestedMinimumWidth() if that is larger.
                int extendedWidth = cachedWidth + getPaddingLeft() + getPaddingRight();
                int maxWidth = Math.max(extendedWidth, getSuggestedMinimumWidth());

                setMeasuredDimension(maxWidth, getMeasuredHeight());

            }
        }

    }

    /**
     * planTime becomes the countdown reference only when countdown is switched on; switching it
     * off keeps the previous reference.
     */
    public void setCountdownMode(boolean countdownMode, int planTime) {
        this.countdownMode = countdownMode;
        if (countdownMode) {
            realtimeConfig.referenceTime = planTime;
        }
        updateTexts();
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
        updateTexts();
    }

    /**
     * Replaces any previous wrapper with a new one that uses this view's realtimeConfig.
     */
    public void setStop(StopInfo stop, boolean departure) {
        realtimeFormatter = new StopWrapper(getContext(), stop, realtimeConfig);
        this.departure = departure;
        updateTexts();
    }

	/**
	 * Uses the caller's wrapper as is and fills only a missing stopConfig from this view, since
	 * updateTexts requires one.
	 */
	public void setStop(StopWrapper stopWrapper, boolean departure) {
		this.realtimeFormatter = stopWrapper;
		if (stopWrapper.stopConfig == null) {
			stopWrapper.stopConfig = realtimeConfig;
		}
		this.departure = departure;
		updateTexts();
	}

	public void setStop(StopInfo stop) {
        realtimeFormatter = new StopWrapper(getContext(), stop, realtimeConfig);
        updateTexts();
    }

    /**
     * Applies all fields and refreshes once; a null update leaves the view unchanged. Unlike
     * setCountdownMode, this writes referenceTime and connectionType even when countdownMode is
     * false.
     */
    public void setUpdate(UpdateData update) {
		if (update != null) {
			realtimeFormatter = new StopWrapper(getContext(), update.stop, realtimeConfig);
			departure = update.departure;
			countdownMode = update.countdownMode;
			realtimeConfig.referenceTime = update.countdownTime;
			realtimeConfig.connectionType = update.label;
			updateTexts();
		}
    }

    /**
     * Signalizes the maximum width of the time.
     */
    public void setWrapContentWidth(WrapContentMode wrapContentWidth) {
        this.wrapContentWidth = wrapContentWidth;
        updateTexts();
    }

    /**
     * value is the integer of the wrapContentWidth XML attribute that readAttributes matches.
     */
    public enum WrapContentMode {
        NORMAL(0), MAX_REAL_TIME(1), MAX_APPROX_REAL_TIME(2);

        public final int value;

        WrapContentMode(int value) {
            this.value = value;
        }
    }

    public enum TitleLineMode {
        SAME_LINE(0), NEW_LINE(1), AUTO(2);

        public final int value;

        TitleLineMode(int value) {
            this.value = value;
        }
    }

	/**
	 * Fixed set of values that setUpdate applies in one step.
	 */
	public static class UpdateData {

		public final StopInfo stop;
		public final boolean departure;
		public final boolean countdownMode;
		public final int countdownTime;
		public final String label;

		public UpdateData(StopInfo stop, boolean departure, boolean countdownMode, int countdownTime, String label) {
			this.stop = stop;
			this.departure = departure;
			this.countdownMode = countdownMode;
			this.countdownTime = countdownTime;
			this.label = label;
		}

	}

}
