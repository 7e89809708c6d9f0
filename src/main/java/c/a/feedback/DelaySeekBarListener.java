/*
 * Keeps the delay label in step with the delay seek bar, showing the bar's position as a number
 * or, at the top position, a resource text instead.
 */
package c.a.feedback;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.common.R;


public class DelaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final FeedbackConnectionFragment owner;
    public final View view;
    public final TextView delayLabel;
    public final FeedbackEntry feedbackEntry;

    public DelaySeekBarListener(FeedbackConnectionFragment owner, View view, TextView delayLabel, FeedbackEntry feedbackEntry) {
        this.owner = owner;
        this.view = view;
        this.delayLabel = delayLabel;
        this.feedbackEntry = feedbackEntry;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String temp;
        // 21 is the maximum the connection fragment sets on this bar, so the last position shows
        // the max-delay text rather than "21"; progress 7, for example, shows "7".
        if (progress == 21) {
                temp = view
                        .getContext()
                        .getString(R.string.haf_feedback_screen_conn_seekbar_delay_max);
        } else {
            temp = "" + progress;
        }
        delayLabel.setText(temp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
