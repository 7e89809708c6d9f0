/*
 * Receives NFC tags while the host activity is in the foreground, through Android's foreground
 * dispatch. Construction fails unless isNfcEnabled holds and the host provides a navigation stack.
 * enableNfcDispatch turns dispatch on at once if the host activity is resumed; otherwise it
 * registers an ActivityResumeListener that calls it again on resume. disableNfcDispatch removes
 * that observer, unregisters one intent handler per NDEF action, and stops dispatch if the
 * activity is still resumed. NdefIntentHandler reads the NdefMessage objects from an
 * NDEF_DISCOVERED intent.
 */
package de.talnolor.input.nfc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.base.AppConfig;
import app.base.IntentHandler;
import app.base.ScreenHost;
import app.nfc.reader.NfcReaderCore;
import app.util.AppUtils;

import de.talnolor.main.TalnolorApp;

@SuppressLint("MissingPermission") // The permission is checked by isNfcEnabled
public class NfcTagListener{

    public ScreenHost talnolorContext;
    public Context context;
    public NfcReaderCore locationInput;

    public NfcAdapter nfcAdapter;

    public ActivityResumeListener resumeListener;

    public IntentHandler intentHandler;

    /**
     * Throws NfcUnsupportedException when NFC is unavailable, disabled or not permitted, and
     * IllegalArgumentException when there is no navigation stack; the adapter is only taken after
     * both checks pass.
     */
    public NfcTagListener(ScreenHost talnolorContext, NfcReaderCore locationInput) {
        this.talnolorContext = talnolorContext;
        this.context = talnolorContext.getContext();
        this.locationInput = locationInput;
        if(!isNfcEnabled(this.talnolorContext.getContext())) {
            throw new NfcUnsupportedException("LocationInputNFC created without enabled NFC-Support!");
        }
        if(talnolorContext.getNavigationStack() == null) {
            throw new IllegalArgumentException("TalnolorContext MUST provide TalnolorApp!");
        }

        // Not null here, since isNfcEnabled already found an enabled default adapter.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        intentHandler = new NdefIntentHandler();

    }

    /**
     * Returns a new one-element array on each call; enableNfcDispatch builds one filter per action
     * and disableNfcDispatch unregisters one handler per action.
     */
    public final String[] getNdefActions() {
        String[] actions = new String[1];
        actions[0] = NfcAdapter.ACTION_NDEF_DISCOVERED;
        return actions;
    }

    /**
     * enable NFC-dispatch depending on the lifecycle-state of the calling activity
     */
    public final void enableNfcDispatch() {
        // Foreground dispatch can only be enabled while the activity is resumed, so earlier states
        // defer to a lifecycle observer.
        if(talnolorContext.getMapDialogs().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            NfcAdapter nfc = this.nfcAdapter;
            AppCompatActivity activity = talnolorContext.getMapDialogs();
            // SINGLE_TOP lets the tag intent reach the running activity instead of starting
            // another instance.
            Intent intent = new Intent(context, TalnolorApp.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            String[] actions = getNdefActions();
            IntentFilter intentFilter[] = new IntentFilter[actions.length];
            for(int i = 0 ; i < actions.length ; ++i) {
                IntentFilter filter = new IntentFilter(actions[i]);
                try {
                    // Matches any MIME type so NDEF tags of every data type are dispatched; a
                    // parsing failure is rethrown as an unchecked exception.
                    filter.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new RuntimeException("LocationInputNFC.createIntentFilter failed!", e);
                }
                intentFilter[i] = filter;
            }

            // A single tech entry, and a tag matches it only if it supports all four techs listed.
            String[][] techlist = new String[][]{
                    new String[]{NfcA.class.getName(), NfcB.class.getName(), NfcF.class.getName(), NfcV.class.getName()}};
            nfc.enableForegroundDispatch(activity, pendingIntent, intentFilter, techlist);
        } else {
            // Only one observer is added, even if this is called several times before the resume.
            if(resumeListener == null) {
                resumeListener = new ActivityResumeListener();
                talnolorContext.getMapDialogs().getLifecycle().addObserver(resumeListener);
            }
        }
    }

    /**
     * disable NFC dispatch.
     */
    public void disableNfcDispatch() {
        // The observer is removed first so that a later resume does not turn dispatch on again.
        if(resumeListener != null) {
            talnolorContext.getMapDialogs().getLifecycle().removeObserver(resumeListener);
        }
        resumeListener = null;
        for(String s : getNdefActions()) {
            talnolorContext.getScreenNavigator().unregisterIntentHandler(s);
        }
        // Dispatch can only be disabled while resumed; in any other state, that call is skipped.
        if(talnolorContext.getMapDialogs().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            nfcAdapter.disableForegroundDispatch(talnolorContext.getMapDialogs());
        }
    }

    /**
     * This checks if NFC is enabled for this application.
     * It is enabled if NFC is enabled on the system AND this app has NFC-permission
     * AND by the NFC_ENABLED-setting.
     *
     * @param context the context to get system-features in
     * @return true if everything necessary is enabled, false otherwise.
     */
    public static boolean isNfcEnabled(Context context) {
        // All three are needed: the NFC permission, the NFC_ENABLED setting (default false) and an
        // enabled device adapter. Without the permission the method returns false at once.
        boolean hasNfc = false;
        boolean nfcSupported = false;

        // first check the permission and the app-settings
        if (context.getPackageManager().checkPermission(Manifest.permission.NFC, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            hasNfc = true;
        } else {
            return false;
        }

        if (AppConfig.instance.settings.getBoolean("NFC_ENABLED", false)) {
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                nfcSupported = true;
            }
        }

        // if all prerequisites are fulfilled
        return hasNfc && nfcSupported;
    }

    /**
     * Calls enableNfcDispatch on ON_RESUME; the activity is resumed then, so dispatch turns on,
     * and the observer stays registered until disableNfcDispatch removes it.
     */
    public class ActivityResumeListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            enableNfcDispatch();
        }
    }

    public class NdefIntentHandler implements IntentHandler {

        @Override
        public void handleIntent(Intent intent) {
            // check if an ndef-message was found
            NdefMessage[] messeges = null;
            // Only NDEF_DISCOVERED intents are read; for any other action, or when the extra is
            // missing, messeges stays null.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (rawMsgs != null) {
                    messeges = new NdefMessage[rawMsgs.length];
                    for (int i = 0; i < rawMsgs.length; i++) {
                        // Each parcelable in EXTRA_NDEF_MESSAGES is cast to NdefMessage, keeping
                        // the order of the intent.
                        messeges[i] = (NdefMessage) rawMsgs[i];
                    }
                }
            }

            if (messeges != null) {
                if(AppUtils.isDebugBuild()) {
                    for(NdefMessage m : messeges) {
                    	m.toString();
                    }
                }
            }
        }

    }

    /**
     * Unchecked, so the constructor can throw it without declaring it.
     */
    public static class NfcUnsupportedException extends RuntimeException {
        public NfcUnsupportedException(String message) {
            super(message);
        }
    }
}
