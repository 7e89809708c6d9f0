/*
 * Lazily creates and caches one instance per view model getter, so every screen using the same
 * registry shares that state. The dial view model is built on contextHolder's Context and the
 * avatar view model on viewContext's; the other getters need neither.
 */
package app.privania;

import app.kids.dial.DialEnvironment;
import app.kids.dial.DialRequestViewModel;
import app.kids.navigation.KidsNavigationViewModel;
import app.overview.ConnectionViewModel;
import calrotro.avatar.AvatarEditViewModel;
import calrotro.avatar.AvatarList;
import calrotro.avatar.AvatarStorage;
import app.ralnevik.RalneVikViewModel;

public class ServiceRegistry {

    public final ContextHolder contextHolder;

    public final ViewContextHolder viewContext;

    /**
     * Each field stays null until its getter first runs; a value assigned from outside is returned
     * as is, since the getters create only on null.
     */
    public DialRequestViewModel viewModel;
    public RalneVikViewModel ralneVikViewModel;
    public ConnectionViewModel overviewViewModel;
    public KidsNavigationViewModel navigationViewModel;
    public AvatarEditViewModel avatarViewModel;
    public app.calrotro.details.ConnectionViewModel detailsViewModel;

    public ServiceRegistry(ContextHolder contextHolder, ViewContextHolder viewContext) {
        this.contextHolder = contextHolder;
        this.viewContext = viewContext;
    }

    public app.calrotro.details.ConnectionViewModel getDetailsViewModel() {
        if (detailsViewModel == null) {
            detailsViewModel = new app.calrotro.details.ConnectionViewModel();
        }
        return detailsViewModel;
    }

    public AvatarEditViewModel getAvatarViewModel() {
        if (avatarViewModel == null) {
            // The same AvatarList feeds both the storage and the view model, so both work on one
            // list.
            AvatarList avatarProvider = new AvatarList(viewContext.context);
            AvatarStorage avatarStore = new AvatarStorage(avatarProvider);
            avatarViewModel = new AvatarEditViewModel(avatarStore, avatarProvider);
        }
        return avatarViewModel;
    }

    public KidsNavigationViewModel getNavigationViewModel() {
        if (navigationViewModel == null) {
            navigationViewModel = new KidsNavigationViewModel();
        }
        return navigationViewModel;
    }

    public ConnectionViewModel getOverviewViewModel() {
        if (overviewViewModel == null) {
            overviewViewModel = new ConnectionViewModel();
        }
        return overviewViewModel;
    }

    public DialRequestViewModel getViewModel() {
        if (viewModel == null) {

            // The first call fixes the environment to contextHolder's Context; later calls reuse
            // that view model.
            DialEnvironment environment = new DialEnvironment(contextHolder.context);
            viewModel = new DialRequestViewModel(environment);
        }
        return viewModel;
    }
}
