package app.stationtable2;

/**
 * Update the title.
 */
public class SubtitleObserver implements g.o.t<String> {
    public final StationTableFragment viewModel;

    public SubtitleObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(String value) {
        // Stored even without a parent, so the title can be applied later.
        viewModel.title = value;

        if (viewModel.titleParent != null) {
            viewModel.titleParent.setTitle2(value);
        }
    }
}
