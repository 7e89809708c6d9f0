/*
 * A review prompt view run as a small state machine on the int state field. From the start prompt
 * (1), positive moves to the store question (2) and negative moves to the feedback question (4).
 * Positive in 2 or the Google conform prompt (16) opens the Play Store, positive in 4 sends a
 * feedback mail, and these actions, the negative button in 2 or 4, and the close button all end in
 * dismiss (8). Each transition refreshes the texts and notifies the optional StateChangedListener.
 * Whether the view shows at all depends on settings and the review manager's prompt rule.
 */
package de.talnolor.reviews.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.aggregation.review.EllaLixManager;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

public class EllaLixView extends RelativeLayout {

    /**
     * Assigned only outside edit mode; getReviewVisibility and dismiss dereference it.
     */
    public EllaLixManager reviewManager;
    public StateChangedListener stateListener;

    // 1 = start prompt, 2 = positive, 4 = negative, 8 = dismissed, 16 = Google conform prompt
    public int state = 1;
    public boolean showCancel;

    /**
     * Read from app settings, defaulting to true; it decides the start state and which buttons
     * show.
     */
    public boolean googleConform;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public ImageButton closeButton;

    public EllaLixView(Context context) {
        this(context, null);
    }

    public EllaLixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllaLixView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped first, so the dark or light EllaLix style applies to attribute
        // lookup and inflation.
        super(new EllaLixContext(context), attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public EllaLixView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(new EllaLixContext(context), attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        final Resources.Theme theme = getContext().getTheme();
        final TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.EllaLixView, 0, 0);

        googleConform = AppConfig.instance.settings.getBoolean("ELLALIX_GOOGLE_CONFORM", true);
        try {
            showCancel = attributes.getBoolean(R.styleable.EllaLixView_ellaLixShowCancel, false);
            // Google conform mode forces the cancel option on, whatever the XML attribute says.
            showCancel = showCancel || googleConform;
        } finally {
            attributes.recycle();
        }

        if (!isInEditMode()) {
            reviewManager = EllaLixManager.getInstance(getContext());
        }

        // In conform mode the flow starts at the single Google conform prompt instead of the
        // like/dislike question.
        if (googleConform) {
            state = 16;
        }

        // Inflation must come before the findViewById calls below, which look up views in this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);

        messageView = findViewById(de.talnolor.common.R.id.text_ellalix_message);
        positiveButton = findViewById(de.talnolor.common.R.id.button_ellalix_positive);
        negativeButton = findViewById(de.talnolor.common.R.id.button_ellalix_negative);
        closeButton = findViewById(de.talnolor.common.R.id.button_ellalix_close);

        // The null checks let layouts that lack a button still inflate without a listener being
        // set.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new PositiveClickListener());
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new NegativeClickListener());
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener());
        }

        updateButtonVisibility();
        updateTexts();
    }

    public final void updateTexts() {
        // State 8 keeps whatever texts were shown last. State 16 sets only the message and the
        // positive button, because the negative button is hidden in that mode. Any other value
        // throws IllegalArgumentException.
        switch (state) {
            case 1:
                if (messageView != null) {
                    messageView.setText(de.talnolor.common.R.string.haf_ellalix_prompt_start_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_start_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_start_negative_answer);
                }
                break;
            case 2:
                if (messageView != null) {
                    messageView.setText(de.talnolor.common.R.string.haf_ellalix_prompt_store_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_store_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_store_negative_answer);
                }
                break;
            case 4:
                if (messageView != null) {
                    messageView.setText(de.talnolor.common.R.string.haf_ellalix_prompt_feedback_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_feedback_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.common.R.string.haf_ellalix_prompt_feedback_negative_answer);
                }
                break;
            case 8:
                // No texts to change
                break;
            case 16:
                if (messageView != null) {
                    messageView.setText(de.talnolor.common.R.string.haf_ellalix_googleconform_text);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.common.R.string.haf_ellalix_googleconform_positive_button);
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + state);
        }
    }

    public final void updateButtonVisibility() {
        // The close condition is googleConform || showCancel, the negative button's condition is
        // !googleConform, and the icon's is googleConform. In conform mode that shows close and
        // the icon but not negative; otherwise, with showCancel false, it shows only negative.
        ViewUtils.setVisibilityOr(closeButton, googleConform || showCancel, GONE);
        ViewUtils.setVisibilityOr(negativeButton, !googleConform, GONE);
        ViewUtils.setVisibilityOr(this.findViewById(de.talnolor.common.R.id.image_ellalix_icon), googleConform, GONE);
    }

    /**
     * In conform mode, passing false still leaves the close condition true, because googleConform
     * alone satisfies it.
     */
    public void setShowCancelButton(boolean show) {
        showCancel = show;
        updateButtonVisibility();
    }

    /**
     * Return the visibility, the view should have, inside the parent.
     *
     * @return either {@link View#VISIBLE} or {@link View#GONE}, never {@link View#INVISIBLE}
     */
    public int getReviewVisibility() {
        // With ELLALIX_AS_DIALOG set, the inline view is always GONE. Otherwise it is VISIBLE only
        // when the manager has a database, its prompt rule says to prompt, and the state is not
        // dismissed (8).
        if (!AppConfig.instance.settings.getBoolean("ELLALIX_AS_DIALOG", false)) {
            SQLiteDatabase database = reviewManager.database;
            boolean prompt = database != null && reviewManager.promptRule.shouldPrompt(database, reviewManager);
            if (!prompt || state == 8) {
                return GONE;
            }
        } else {
            return GONE;
        }
        return VISIBLE;
    }

    public void setStateChangedListener(StateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * The state change and the listener call happen only on the first dismissal, but recordPrompt
     * runs on every call.
     */
    public static void dismiss(EllaLixView view) {
        if (8 != view.state) {
            view.state = 8;
            view.updateTexts();
            if (view.stateListener != null) {
                view.stateListener.onStateChanged(view.state);
            }
        }
        view.reviewManager.recordPrompt();
    }

    public static class EllaLixContext extends androidx.appcompat.view.ContextThemeWrapper {
        public EllaLixContext(Context context) {
            // The dark style is used unless ELLALIX_STYLE_DARK is set to false.
            super(context, AppConfig.instance.settings.getBoolean("ELLALIX_STYLE_DARK", true) ? R.style.HaConTheme_DarkEllaLixStyle : R.style.HaConTheme_LightEllaLixStyle);
        }
    }

    public class PositiveClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (state) {
                case 1:
                    Webbug.trackEvent("smartratings-like-pressed");
                    // The state is 1 here, so this check always passes and the move to 2 always
                    // happens.
                    if (2 != state) {
                        state = 2;
                        updateTexts();
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                    }
                    break;
                case 2:
                case 16:
                    Webbug.trackEvent("smartratings-willrate-pressed");
                    final Context context = getContext();
                    AppUtils.openPlayStore(context, context.getPackageName(), true, 0);
                    EllaLixView.dismiss(EllaLixView.this);
                    break;
                case 4:
                    Webbug.trackEvent("smartratings-willgivefeedback-pressed");
                    EllaLixManager.sendFeedbackMail(getContext());
                    // There is no break, so control falls into case 8's break rather than reaching
                    // default.
                    EllaLixView.dismiss(EllaLixView.this);
                case 8:
                    break;
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }

    public class NegativeClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // State 16 throws; in that mode updateButtonVisibility hides the negative button.
            switch (state) {
                case 1:
                    Webbug.trackEvent("smartratings-dislike-pressed");
                    if (4 != state) {
                        state = 4;
                        updateTexts();
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                    }
                    break;
                case 2:
                case 4:
                    // Falls through into case 8's break, so dismissing from 2 or 4 does not throw.
                    EllaLixView.dismiss(EllaLixView.this);
                case 8:
                    break;
                case 16:
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }

    public class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Close dismisses from any state, including the Google conform prompt.
            EllaLixView.dismiss(EllaLixView.this);
        }
    }

    /**
     * Interface definition for a callback to be invoked when the state of the EllaLixView has changed.
     */
    public interface StateChangedListener {
        /**
         * This method is called, when the state of the EllaLixView has changed.
         *
         * @param newState the new state
         */
        void onStateChanged(int newState);
    }
}
