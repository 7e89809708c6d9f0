package app.push.center;

import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.MutableLiveData;

/**
 * Simple class to match the enabled status to a specific channel.
 */
public class PushSection
{
  public final String title;
  public final String subtitle;
  /**
   * Wrapped in ThreadSafeLiveData so the state can be set from any thread.
   */
  public final MutableLiveData<Boolean> state;
  /**
   * Fixed at creation, separate from the changeable state above.
   */
  public final boolean enabled;

  public PushSection(String title, String subtitle, boolean state, boolean enabled)
  {
    this.title = title;
    this.subtitle = subtitle;
    this.enabled = enabled;
    this.state = new ThreadSafeLiveData<>(state);
  }
}
