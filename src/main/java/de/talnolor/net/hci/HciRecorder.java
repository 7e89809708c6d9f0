/*
 * Records HCI requests together with their results as JSON files in the app's private storage. The
 * static initializer reads the recorder mode and a naming session from settings. buildFileName
 * uses the session on top of the sessions stack to turn a request into a file name. record
 * serializes the request and result with the given Gson and writes them under that name.
 */
package de.talnolor.net.hci;

import android.content.Context;

import com.google.gson.Gson;

import app.format.UiHelpers;
import app.core.util.EncryptionUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.proguard.KeepFields;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Stack;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import shared.text.builder.support.ItemHelper;

public final class HciRecorder {
    public static final HciRecorder INSTANCE = null;
    /**
     * buildFileName reads only the top session; the initializer clears the stack and leaves
     * exactly one session on it.
     */
    public static final Stack<RecordingSession> sessions = new Stack<>();
    public static RecorderMode mode;

    @KeepFields
    public static final class FileContent {
        public HCIRequest request;
        public HCIResult result;

        public FileContent(HCIRequest request, HCIResult result) {
            this.request = request;
            this.result = result;
        }
    }

    public static final class RecordingSession {
        public final HashMap<String, Integer> nameCounts = new HashMap<>();
        public String namePattern;
        public boolean uniqueNames;

        public RecordingSession(String namePattern, boolean uniqueNames) {
            this.namePattern = namePattern;
            this.uniqueNames = uniqueNames;
        }
    }

    public enum RecorderMode {
        OFF,
        RECORD,
        PLAYBACK
    }

    static {
        RecorderMode recorderMode;
        mode = RecorderMode.OFF;
        try {
            // An unknown or unreadable mode string falls back to OFF instead of failing class
            // initialization.
            recorderMode = RecorderMode.valueOf(MainConfig.getInstance().settings.getString("HCI_RECORDER_MODE", "OFF"));
        } catch (Exception unused) {
            recorderMode = RecorderMode.OFF;
        }
        mode = recorderMode;
        sessions.clear();
        String namePattern = MainConfig.getInstance().settings.getString("HCI_RECORDER_NAME_PATTERN", "hci_%R_%h");
        sessions.push(new RecordingSession(namePattern, MainConfig.getInstance().settings.getBoolean("HCI_RECORDER_USE_UNIQUE_NAMES", false)));
    }

    public static final String buildFileName(HCIRequest request, Gson jsonMapper) {
        RecordingSession session = sessions.peek();
        // The SHA-1 hash covers only the JSON of the service request list, so requests with equal
        // lists share the hash part of their name.
        String hash = EncryptionUtils.sha("SHA-1", jsonMapper.toJson(request.getSvcReqL()), "UTF-8");
        String withFullHash = UiHelpers.replaceAll(session.namePattern, "%H", hash, false, 4);
        // %H is replaced by the full hash first, then %h by its first 8 characters, so a pattern
        // may use both.
        String withShortHash = UiHelpers.replaceAll(withFullHash, "%h", hash.substring(0, 8), false, 4);
        HCIServiceRequestFrame firstFrame = CollectionsKt.firstOrNull(request.getSvcReqL());
        HCIServiceMethod meth;
        String methodName;
        // A request with no frames, or with a first frame lacking a method, puts an empty string
        // in place of %R.
        if (firstFrame == null || (meth = firstFrame.getMeth()) == null || (methodName = meth.toString()) == null) {
            methodName = "";
        }
        String fileName = UiHelpers.replaceAll(withShortHash, "%R", methodName, false, 4);
        StringBuilder sb = new StringBuilder();
        // Example: with pattern hci_%R_%h, method M and hash prefix abcd1234, the first call
        // yields hci_M_abcd1234.json and a second identical request yields hci_M_abcd1234_1.json.
        // The counts are keyed by the name before suffix and extension.
        if (session.uniqueNames) {
            // the first use of a name stays unsuffixed, repeats get _1, _2, ...
            int count = 0;
            Integer num = session.nameCounts.get(fileName);
            if (num != null) {
                count = num.intValue() + 1;
            }
            session.nameCounts.put(fileName, count);
            if (count > 0) {
                fileName = fileName + "_" + count;
            }
        }
        return ItemHelper.appendAndBuild(sb, fileName, ".json");
    }

    public static final void record(Context context, HCIRequest request, HCIResult result, Gson jsonMapper) {
        // Exceptions from naming through writing are caught and dropped, so a failed recording
        // does not reach the caller.
        try {
            String fileName = buildFileName(request, jsonMapper);
            FileContent fileContent = new FileContent(request, result);
            String json = jsonMapper.toJson(fileContent);
            // MODE_PRIVATE replaces any existing file of that name, so without unique names a
            // repeated request overwrites its earlier recording.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(json.getBytes(Charsets.UTF_8));
            } catch (Throwable th) {
                UiHelpers.closeWithSuppressed(out, th);
                throw th;
            }
            UiHelpers.closeWithSuppressed(out, null);
        } catch (Exception unused) {
        }
    }
}
