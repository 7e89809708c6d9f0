/*
 * Holds what a shortcut opens, either a JourneyRequest (sourceType 2) or a StationTableQuery
 * (sourceType 1), and turns it into a label and an ACTION_VIEW intent for TalnolorApp. The extras
 * carry the source kind, the request's key, the time and search flags, and the dynamic shortcut
 * type and key when both are set.
 */
package app.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;

import de.talnolor.main.TalnolorApp;

public class ShortcutTarget {

    /**
     * Fixed by the constructor used: 1 for a station table query, 2 for a journey request.
     */
    public final int sourceType;
    public JourneyRequest requestSource;
    public StationTableQuery requestData;
    public boolean timeRequested;
    public boolean searchRequested;
    public String dynamicType;
    public String dynamicKey;

    public ShortcutTarget(JourneyRequest requestSource){
        this.requestSource = requestSource;
        this.sourceType = 2;
    }

    public ShortcutTarget(StationTableQuery requestSource){
        this.requestData = requestSource;
        this.sourceType = 1;
    }

    public String getLabel(){
        switch (sourceType){
            case 1:
                return requestData.startLocation.getName();
            case 2:
                return requestSource.target.getName();
        }
        // Reached only for a sourceType other than 1 or 2.
        return "";
    }

    public Intent createIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, TalnolorApp.class);
        // NEW_TASK lets the intent start from a non-activity context; SINGLE_TOP delivers it to an
        // instance already on top instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        // The source is chosen by whether requestSource is set rather than by sourceType.
        extras.putInt("de.talnolor.android.source", requestSource != null ? 2 : 1);
        RequestParams source = (requestSource != null) ? requestSource : requestData;
        extras.putString("de.talnolor.android.requestdata", source.getKey());
        extras.putBoolean("de.talnolor.android.time", timeRequested);
        extras.putBoolean("de.talnolor.android.search", searchRequested);
        if ((dynamicType != null) && (dynamicKey != null)) {
            extras.putString("de.talnolor.android.dynamicshortcut.key", dynamicKey);
            extras.putString("de.talnolor.android.dynamicshortcut.type", dynamicType);
        }
        intent.putExtras(extras);
        return intent;
    }
}
