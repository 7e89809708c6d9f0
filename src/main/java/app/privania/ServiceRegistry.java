package app.privania;

import app.kids.dial.DialEnvironment;
import app.kids.dial.DialRequestViewModel;
import app.kids.navigation.KidsNavigationViewModel;
import app.overview.ConnectionViewModel;
import calrotro.avatar.AvatarEditViewModel;
import calrotro.avatar.AvatarList;
import calrotro.avatar.AvatarStorage;
import app.ralnevik.RalneVikViewModel;

/**
 * Creates each view model lazily on first access and returns the same instance afterwards; nothing
 * here synchronizes access.
 */
public class ServiceRegistry {

    public final ContextHolder contextHolder;

    public final ViewContextHolder viewContext;

    public DialRequestViewModel viewModel;
    public RalneVikViewModel nodeRepository;
    public ConnectionViewModel storage;
    public KidsNavigationViewModel mapCache;
    public AvatarEditViewModel presenter;
    public app.calrotro.details.ConnectionViewModel searchCache;

    public ServiceRegistry(ContextHolder contextHolder, ViewContextHolder viewContext) {
        this.contextHolder = contextHolder;
        this.viewContext = viewContext;
    }

    public app.calrotro.details.ConnectionViewModel getDetailsViewModel() {
        if (searchCache == null) {
            searchCache = new app.calrotro.details.ConnectionViewModel();
        }
        return searchCache;
    }

    /**
     * The avatar list and storage share one provider so edits and listings see the same avatars.
     */
    public AvatarEditViewModel getAvatarViewModel() {
        if (presenter == null) {
            AvatarList avatarProvider = new AvatarList(viewContext.context);
            AvatarStorage avatarStore = new AvatarStorage(avatarProvider);
            presenter = new AvatarEditViewModel(avatarStore, avatarProvider);
        }
        return presenter;
    }

    public KidsNavigationViewModel getNavigationViewModel() {
        if (mapCache == null) {
            mapCache = new KidsNavigationViewModel();
        }
        return mapCache;
    }

    public ConnectionViewModel getOverviewViewModel() {
        if (storage == null) {
            storage = new ConnectionViewModel();
        }
        return storage;
    }

    /**
     * The dial view model uses the contextHolder context, not the view context.
     */
    public DialRequestViewModel getViewModel() {
        if (viewModel == null) {

            DialEnvironment environment = new DialEnvironment(contextHolder.context);
            viewModel = new DialRequestViewModel(environment);
        }
        return viewModel;
    }
}
