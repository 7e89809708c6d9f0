/*
 * Binds LiveData values to a page's views. Each binding observes with the fragment as lifecycle
 * owner, so it gets updates only while the page is started and is removed when the page is
 * destroyed. A null view is never observed.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.base.ScreenHost;
import app.ui.binding.ContentDescriptionBinding;
import app.ui.binding.FormattedText;
import app.ui.binding.InvisibleBinding;
import app.ui.binding.TextResBinding;

public class LiveDataBindingFragment extends BaseFragment {

	public LiveDataBindingFragment(){}
	
	/**
	 * Passes the host to BaseFragment, which throws IllegalArgumentException if it is null.
	 */
	@Deprecated
	public LiveDataBindingFragment(ScreenHost context){
		super(context);
	}
	
	public final void bindTextView(TextView view, LiveData<FormattedText> liveData){
		if(view != null){
			liveData.observe(this, new TextResBinding(view));
		}
	}
	
	public final void bindVisibility(View view, LiveData<Boolean> liveData){
		if(view != null){
			liveData.observe(this, new InvisibleBinding(view));
		}
	}

	public final void bindTitle(View view, LiveData<String> liveData) {
		if (view != null) {
			liveData.observe(this, new ContentDescriptionBinding(view));
		}

	}
}
