package app.stationtable2;

public class MapFlagObserver implements g.o.t<Boolean> {
    public final StationTableFragment viewModel;

    public MapFlagObserver(StationTableFragment viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public void a(Boolean flag) {

        viewModel.countdown = flag != null ? flag.booleanValue() : false;
        viewModel.trackOverview();
    }
}
