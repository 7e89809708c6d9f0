package app.base;

import app.ui.BaseFragment;

import java.util.Stack;

/**
 * {@link NavigationStack} declares callbacks to inspect and manage an
 * application's navigation stack.
 */
public interface NavigationStack {
    /* Navigation methods */

    /**
     * Finds a screen on the current navigation stack by its {@code tag}.
     */
    BaseFragment findScreenByName(String tag);

    /**
     * Retrieves a {@link BaseFragment} of the stack, depending on {@code includeLastScreen}.
     */
    BaseFragment getScreenOrRoot(boolean includeLastScreen);

    /**
     * Simply pushes a new {@code screen} on top of the stack.
     */
    void pushScreen(BaseFragment currentPage, BaseFragment screen, int animation);

    /**
     * Like {@code pushScreen(...)}, but allows to specify a {@code tag}.
     */
    void pushScreenWithTag(BaseFragment currentPage, BaseFragment screen, String tag, int animation);

    /**
     * When addToStack is false, the screen is shown without being recorded on the stack.
     */
    void pushScreenAnimated(BaseFragment currentPage, BaseFragment screen, String tag, int animation, boolean addToStack);

    /**
     * Pops back to the screen with the given tag.
     */
    void popToScreen(String tag, boolean isDrawerSelection);

    void removeScreen(BaseFragment screen);

    /**
     * Checked before a push so the push can be refused.
     */
    boolean canPushScreen(BaseFragment originatingPage, BaseFragment screen, String tag, int animation);

    void setCurrentScreen(BaseFragment screen);

    void showScreen(BaseFragment screen);

    /**
     * Resets the stack kept for the tag.
     */
    void clearStackFor(String tag);

    /**
     * Each tag has its own stack.
     */
    Stack<BaseFragment> getScreenStack(String tag);

    void setBackEnabled(boolean canGoBack);

    /**
     * While disabled, the navigation drawer can't be opened.
     */
    void setDrawerEnabled(boolean enabled);

    void setActionBarVisible(boolean visible);

    String getCurrentTag();

    /**
     * Retrieves the top-most {@link BaseFragment} of the stack.
     */
    BaseFragment getTopScreen();

    /**
     * Returns the top-most {@link BaseFragment}'s tag.
     */
    String getTopTag();
}
