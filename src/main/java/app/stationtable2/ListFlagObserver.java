package app.stationtable2;

public class ListFlagObserver implements g.o.t<Boolean> {
    public final StationTableFragment viewModel;

    public ListFlagObserver(StationTableFragment viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public void a(Boolean flag) {

        viewModel.grouped = flag != null ? flag.booleanValue() : false;
        viewModel.trackOverview();
    }
}
