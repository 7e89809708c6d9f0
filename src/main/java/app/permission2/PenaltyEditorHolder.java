/*
 * Binds an editor for route diagram penalty weights. It looks up seek bars, value labels and a
 * switch in the container, seeds them from the shared RouteDiagramConfig singleton, and writes
 * user changes back to that singleton. Three penalties use a logarithmic slider with max 100000,
 * while the two proportion penalties map the slider directly to a value from 0 to 100. A change is
 * committed only when the user releases a seek bar or flips the switch, and each commit then calls
 * the owner's onDataChanged.
 */
package app.permission2;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.connection.details.TextItemBase;
import app.util.RouteDiagramConfig;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class PenaltyEditorHolder {
    public ViewGroup container;
    /**
     * Receives onDataChanged after every committed seek bar release or switch change.
     */
    public TextItemBase owner;

    public LinearLayout penaltyEditorView;
    public SeekBar overlapSeek;
    public SeekBar noLabelSeek;
    public SeekBar monoSeek;
    public SeekBar sectionPropSeek;
    public SeekBar globalPropSeek;
    public Switch fullWidthSwitch;

    public TextView overlapText;
    public TextView noLabelText;
    public TextView monoText;
    public TextView sectionText;
    public TextView globalText;

    public PenaltyEditorHolder(ViewGroup container, TextItemBase owner) {
        this.container = container;
        this.owner = owner;

        // Most of these lookups are null-checked before use below, so a layout can leave out
        // individual controls.
        penaltyEditorView = (LinearLayout) container.findViewById(R.id.penalty_editor_view);

        overlapSeek = container.findViewById(R.id.seek_overlap_editor);
        noLabelSeek = container.findViewById(R.id.seek_no_label_editor);
        monoSeek = container.findViewById(R.id.seek_mono_editor);
        sectionPropSeek = container.findViewById(R.id.seek_section_prop_editor);
        globalPropSeek = container.findViewById(R.id.seek_global_prop_editor);

        overlapText = container.findViewById(R.id.text_seek_overlap);
        noLabelText = container.findViewById(R.id.text_seek_no_label);
        monoText = container.findViewById(R.id.text_seek_mono);
        sectionText = container.findViewById(R.id.text_seek_section);
        globalText = container.findViewById(R.id.text_seek_global);

        fullWidthSwitch = container.findViewById(R.id.switch_signets_use_full_width);

        // Labels show the raw penalty values, not slider positions.
        ViewUtils.setText(
                overlapText,
                String.format("%d", RouteDiagramConfig.getInstance().overlapPenalty)
        );

        String noLabelValue = String.format("%d", RouteDiagramConfig.getInstance().noLabelPenalty);
        if (noLabelText != null) {
            noLabelText.setText(noLabelValue);
        }

        String monoValue = String.format("%d", RouteDiagramConfig.getInstance().nonMonotonicPenalty);
        if (monoText != null) {
            monoText.setText(monoValue);
        }

        String sectionValue = String.format("%d", RouteDiagramConfig.getInstance().nonProportionalPenalty);
        if (sectionText != null) {
            sectionText.setText(sectionValue);
        }

        String globalValue = String.format("%d", RouteDiagramConfig.getInstance().globalNonProportionalPenalty);
        if (globalText != null) {
            globalText.setText(globalValue);
        }

        // A single listener instance serves all five bars and tells them apart by view id.
        PenaltySeekListener listener = new PenaltySeekListener();
        if (overlapSeek != null) {
            overlapSeek.setOnSeekBarChangeListener(listener);
            // setMax runs before setProgress so that the progress is not clamped to the seek bar's
            // default maximum of 100.
            overlapSeek.setMax(100_000);
            overlapSeek.setProgress(
                    logToProgress(
                            RouteDiagramConfig.getInstance().overlapPenalty,
                            100_000
                    )
            );
        }

        if (noLabelSeek != null) {
            noLabelSeek.setOnSeekBarChangeListener(listener);
            noLabelSeek.setMax(100_000);
            noLabelSeek.setProgress(
                    logToProgress(RouteDiagramConfig.getInstance().noLabelPenalty, 100_000)
            );
        }

        if (monoSeek != null) {
            monoSeek.setOnSeekBarChangeListener(listener);
            monoSeek.setMax(100_000);
            monoSeek.setProgress(
                    logToProgress(
                            RouteDiagramConfig.getInstance().nonMonotonicPenalty,
                            100_000
                    )
            );
        }

        if (sectionPropSeek != null) {
            sectionPropSeek.setOnSeekBarChangeListener(listener);
            // Proportion penalties use the slider position directly, so a stored value above 100
            // is clamped by the seek bar when shown.
            sectionPropSeek.setMax(100);
            sectionPropSeek.setProgress(RouteDiagramConfig.getInstance().nonProportionalPenalty);
        }

        if (globalPropSeek != null) {
            globalPropSeek.setOnSeekBarChangeListener(listener);
            globalPropSeek.setMax(100);
            globalPropSeek.setProgress(RouteDiagramConfig.getInstance().globalNonProportionalPenalty);
        }

        // The switch is set from the stored flag before its listener is attached, so this initial
        // setChecked neither writes back nor notifies the owner.
        if (fullWidthSwitch != null) {
            fullWidthSwitch.setChecked(
                    RouteDiagramConfig.getInstance().useFullWidth
            );

            fullWidthSwitch.setOnCheckedChangeListener(new SignetsSwitchListener());
        }
    }

    /**
     * Maps a penalty to a position on a logarithmic slider. The percentage 100·log(value)/log(max)
     * is truncated to an integer and then multiplied by 1000, so positions land on multiples of
     * 1000. Example: value 316 with max 100000 gives 100·5.756/11.513 = 49.99, which truncates to
     * 49 and yields progress 49000. Values of 1 or less map to 0, and value 100000 maps to 100000.
     */
    public final int logToProgress(int value, int max) {
        if (value <= 1) return 0;

        double base = max;

        double logValue = Math.log(value);

        return (int) (100.0 * logValue / Math.log(base)) * 1000;
    }

    public class PenaltySeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Lower bound of the log scale; at 1 its log is 0, which reduces progressToValue to
         * exp(log(max)·(progress−1)/(max−1)).
         */
        public int minProgressValue = 1;

        /**
         * Inverse of the slider scale. Example: progress 50000 with max 100000 gives
         * exp(11.513·49999/99999), about 316, and progress 1 gives exp(0) = 1.
         */
        public final int progressToValue(int progress, int max) {
            double logMin = Math.log(minProgressValue);

            return (int) Math.exp((Math.log(max) - logMin) * (progress - 1 + logMin) / (max - minProgressValue));
        }

        /**
         * Intermediate drag positions are ignored; only onStopTrackingTouch commits a value.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            int id = seekBar.getId();
            if (id == R.id.seek_overlap_editor) {
                // Only positive positions go through the log formula; position 0 is stored as a
                // penalty of 0 directly.
                if (progress > 0) {
                    RouteDiagramConfig.getInstance().overlapPenalty =
                            progressToValue(progress, 100_000);
                } else {
                    RouteDiagramConfig.getInstance().overlapPenalty = progress;
                }
                overlapText.setText(
                        String.format(
                                "%d",
                                RouteDiagramConfig.getInstance().overlapPenalty
                        )
                );
            } else if (id == R.id.seek_no_label_editor) {
                if (progress > 0) {
                    RouteDiagramConfig.getInstance().noLabelPenalty =
                            progressToValue(progress, 100_000);
                } else {
                    RouteDiagramConfig.getInstance().noLabelPenalty = progress;
                }

                noLabelText.setText(
                        String.format(
                                "%d",
                                RouteDiagramConfig.getInstance().noLabelPenalty
                        )
                );
            } else if (id == R.id.seek_mono_editor) {
                if (progress > 0) {
                    RouteDiagramConfig.getInstance().nonMonotonicPenalty =
                            progressToValue(progress, 100_000);
                } else {
                    RouteDiagramConfig.getInstance().nonMonotonicPenalty = progress;
                }

                monoText.setText(
                        String.format(
                                "%d",
                                RouteDiagramConfig.getInstance().nonMonotonicPenalty
                        )
                );
            } else if (id == R.id.seek_section_prop_editor) {
                // Proportion bars store the position unchanged, which matches the linear 0 to 100
                // setup in the constructor.
                RouteDiagramConfig.getInstance().nonProportionalPenalty = progress;

                sectionText.setText(
                        String.format(
                                "%d",
                                RouteDiagramConfig.getInstance().nonProportionalPenalty
                        )
                );
            } else if (id == R.id.seek_global_prop_editor) {
                RouteDiagramConfig.getInstance().globalNonProportionalPenalty = progress;

                globalText.setText(
                        String.format(
                                "%d",
                                RouteDiagramConfig.getInstance().globalNonProportionalPenalty
                        )
                );
            }

            // Called after every release, including one from a bar whose id matches no branch.
            owner.onDataChanged();
        }
    }

    public class SignetsSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Written at once on toggle, unlike the seek bars, which wait for the touch to end.
            RouteDiagramConfig.getInstance().useFullWidth = isChecked;
            owner.onDataChanged();
        }
    }
}
