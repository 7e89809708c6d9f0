/*
 * Runs a free-text search from one field on the home screen. startSearch hands the field's text to
 * SearchTask on a worker thread, which sends it with the last known position as one online
 * request. The response is parsed into request parameters, and only the first one is acted on: a
 * journey request opens the search screen, a station table query for a location of type 1 opens
 * the station table, and no result shows a toast. Voice input registers a one-shot activity result
 * listener, puts the best match into the field and, with instant search, fires the editor's search
 * action.
 */
package de.talnolor.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.talnolor.hcihelper.HciHelper;
import app.home.modules.LocationListener;
import app.home.modules.OneFieldSearchEditorListener;
import app.home.modules.OneFieldSearchResetListener;
import app.home.modules.OneFieldSearchSubmitListener;
import app.privania.SearchSource;
import app.http.HttpRequestTask;
import app.talnolor.journey.HciClient;
import app.format.UiHelpers;
import app.location.tracking.LocationFix;
import app.base.ActivityResultCallback;
import app.base.ActivityResultListeners;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.search.t2.ResponseListener;
import app.search.t2.RequestParams;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.talnolor.request.OneFieldSearchRequest;
import app.talnolor.parse.OneFieldSearchParser;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.ui.view.ErasableEditText;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleOneFieldSearchView extends HomeModuleView implements LocationListener
{
    /**
     * Defaults to true; when set, the search button is hidden and a voice result starts the search
     * at once.
     */
    public boolean instantSearch;
    /**
     * Last FOUND position, null until the first fix; non-FOUND updates keep the old value, which
     * is sent with each query.
     */
    public GeoPoint position;
    public ErasableEditText searchInput;
    public View voiceButton;
    public ScreenHost screen;
    public ActivityResultListeners activityHost;

    public HomeModuleOneFieldSearchView(Context context)
    {
        super(context);

        inflateLayout(R.layout.haf_view_home_module_one_field_search);
        instantSearch = AppConfig.instance.settings.getBoolean("HOME_MODULE_ONE_FIELD_SEARCH_INSTANT_SEARCH", true);

        searchInput = contentView.findViewById(de.talnolor.common.R.id.input_view);

        EditText editText = searchInput.editText;
        ViewUtils.setStartDrawable(editText, R.drawable.haf_ic_search);
        editText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_large));
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new OneFieldSearchEditorListener(this));
        editText.setOnClickListener(new OneFieldSearchResetListener(this));

        View searchButton = contentView.findViewById(de.talnolor.common.R.id.button_search);
        if (searchButton != null)
        {
            searchButton.setVisibility(instantSearch ? View.GONE : View.VISIBLE);
            searchButton.setOnClickListener(new OneFieldSearchSubmitListener(this));
        }

        voiceButton = contentView.findViewById(de.talnolor.common.R.id.button_location_voice);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // The voice button is shown only when at least one installed activity handles the speech
        // recognition intent.
        ViewUtils.setVisibilityOr(voiceButton, !activities.isEmpty(), View.GONE);
        if (voiceButton != null)
        {
            voiceButton.setOnClickListener(new VoiceClickListener());
        }
    }

    @Override
    public void onLocationChanged(LocationFix location, LocationState state, boolean isInitialUpdate)
    {
        if (state == LocationState.FOUND)
        {
            position = location.getGeoPoint();
        }
    }

    public static void startSearch(HomeModuleOneFieldSearchView view)
    {
        // The query is taken from the field now, so later edits do not change a running search.
        // HIDE_NOT_ALWAYS then closes the keyboard unless the user opened it explicitly.
        new Thread(view.new SearchTask(view.searchInput.getText())).start();
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            inputManager.hideSoftInputFromWindow(view.contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public class SearchTask implements Runnable, ResponseListener
    {
        public String query;

        public SearchTask(String query)
        {
            this.query = query;
        }

        @Override
        public void run()
        {
            Context context = getContext();
            HttpRequestTask httpTask = new HttpRequestTask(getContext());
            List<RequestParams> results;
            // Searches online only if online search exists, the app is not offline-only, and there
            // is a network or none is required; e.g. no network with requiresConnection true gives
            // an empty list and the no-result toast.
            if (MainConfig.instance.hasOnlineSearch() && !MainConfig.instance.isOfflineOnly()
                    && (AppUtils.isNetworkConnected(context) || !MainConfig.instance.requiresConnection()))
            {
                Resources resources = context.getResources();
                OneFieldSearchRequest searchRequest = new OneFieldSearchRequest(AppUtils.getHciVersion(),
                        resources.getString(de.talnolor.common.R.string.haf_config_language_key3),
                        HciHelper.createAuthConfig(), HciHelper.createConfigOptions(), HciHelper.createClientConfig(context));
                // Any failure is reported through onError and then treated as no results, so a
                // toast is also shown.
                try
                {
                    HCIRequest request = searchRequest.oneFieldSearchRequest(query, position);
                    HciClient client = new HciClient(context);
                    results = new OneFieldSearchParser().parseOneFieldSearch(client.execute(httpTask, request, this));
                }
                catch (Throwable e)
                {
                    // The error's fallback text is the SYNC_INVALID message with status UNKNOWN.
                    HciHelper.notifyError(this, UiHelpers.toServiceResult(e,
                            context.getString(de.talnolor.common.R.string.haf_error_code_SYNC_INVALID),
                            ServiceResult.Status.UNKNOWN));
                    results = new ArrayList<>(0);
                }
            }
            else
            {
                results = new ArrayList<>(0);
            }

            // Only the first parsed entry is used; any further entries are ignored.
            if (results.size() > 0)
            {
                RequestParams params = results.get(0);
                if (params instanceof JourneyRequest)
                {
                    // Navigation is posted to the main thread because this task runs on a worker
                    // thread.
                    AppUtils.runOnMainThread(() -> {
                        SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(screen);
                        searchParams.request = (JourneyRequest) params;
                        searchParams.partial = true;
                        searchParams.show(screen.getNavigationStack());
                    });
                }
                else if (params instanceof StationTableQuery)
                {
                    Location location = params.startLocation;
                    // Only a start location of type 1 opens the station table; other types or a
                    // null location end the search with no feedback.
                    if (location != null && location.getType() == 1)
                    {
                        HciHelper.openStationTable(screen.getMapDialogs(), screen.getNavigationStack(), screen.getSettings(), (StationTableQuery) params, true);
                    }
                }
            }
            else
            {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Also reached after a failed request, since failures leave results empty.
                        Toast.makeText(screen.getContext(), de.talnolor.common.R.string.haf_no_result, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onCancel()
        {

        }

        @Override
        public void onError(final ServiceResult serviceResult)
        {
            // The dialog is built on the main thread and shows the result's detail text; its OK
            // button has no listener, so it only closes the dialog.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run()
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(screen.getContext());
                    alertDialog.setTitle(de.talnolor.android.R.string.haf_error_caption);
                    alertDialog.setMessage(serviceResult.detail);
                    alertDialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
                    alertDialog.show();
                }
            });
        }

        @Override
        public void onData(byte[] data)
        {

        }

        @Override
        public void onFinish()
        {

        }
    }

    /**
     * Without activityHost, only the press is tracked. The listener is registered before the
     * recognizer starts so its result is not missed, and request code 9022 must match the check in
     * SpeechResultListener.
     */
    public class VoiceClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            trackPress();
            if (activityHost != null)
            {
                // add result listener to detect incoming speech results
                activityHost.addResultListener(new SpeechResultListener());

                // start speech recognition activity
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // The web-search language model tunes recognition for short free-text queries.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                activityHost.startActivityForResult(intent, 9022);
            }
        }
    }

    public class SpeechResultListener implements ActivityResultCallback
    {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // The listener removes itself on the first result it receives, whatever its request
            // code, so it handles exactly one result.
            if (activityHost != null)
            {
                // remove listener again – it was a single call
                activityHost.removeResultListener(this);
            }

            if (requestCode == 9022 && resultCode == Activity.RESULT_OK)
            {
                // The recognizer orders EXTRA_RESULTS by confidence, so the first entry is the
                // best match.
                ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!resultList.isEmpty())
                {
                    searchInput.setText(resultList.get(0));

                    if (instantSearch)
                    {
                        // Fires the same editor action as the keyboard's search key, so the editor
                        // listener set in the constructor handles it.
                        searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    }
                }
            }
        }
    }
}
