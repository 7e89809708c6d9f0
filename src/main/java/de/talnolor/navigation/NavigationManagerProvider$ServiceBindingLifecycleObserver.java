/*
 * Ties a bound NavigationService to a lifecycle owner. On start it binds the service; on
 * connection it hands the service's navigation manager to the TripStateListener; on stop it
 * unbinds; on destroy it removes itself as an observer. The calls must come in lifecycle order,
 * because unbinding in onStop relies on the binding made in onStart.
 */
package de.talnolor.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import c.a.navigation.NavigationDefaults;
import c.a.navigation.NavigationService;
import c.a.navigation.TripStateListener;

import shared.text.builder.support.ItemHelper;

public class NavigationManagerProvider$ServiceBindingLifecycleObserver implements ServiceConnection, LifecycleObserver {
    public final Context context;
    public LifecycleOwner lifecycleOwner;
    public final TripStateListener listener;

    public NavigationManagerProvider$ServiceBindingLifecycleObserver(Context context, TripStateListener listener, NavigationDefaults navigationDefaults) {
        this.context = context;
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Removing the observer here ends further start and stop callbacks from this owner.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Only the in-process LocalBinder is accepted; any other binder type raises
        // IllegalArgumentException naming the binder's class.
        if (iBinder instanceof NavigationService.LocalBinder) {
            this.listener.onNavigationChanged(((NavigationService.LocalBinder) iBinder).getService().navigationManager);
            return;
        }
        throw new IllegalArgumentException(ItemHelper.newBuilder("Unexpected binder ").append(iBinder.getClass().getName()).toString());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        this.context.bindService(new Intent(this.context, NavigationService.class), this, 1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // This unbinds the connection registered in onStart, which also ends the service's tie to
        // this observer.
        this.context.unbindService(this);
    }
}
