/*
 * Sends HCI requests and turns responses into HCIResult objects. execute either replays a stored
 * result in HciRecorder playback mode, or builds the URL with buildRequestUrl, fetches the bytes
 * through an HttpRequestTask and parses them with parseResult, recording the result in record
 * mode. The Gson instance from createParser and the HciUrl in urlBuilder are shared by all calls
 * on one client, and buildRequestUrl adds its checksum parameters to that HciUrl, where later
 * calls overwrite them. Failures other than ServerException come back as a null result.
 */
package app.talnolor.journey;

import android.content.Context;
import android.util.Log;

import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.format.UiHelpers;
import app.base.ServerException;
import c.a.r.client.VersionCheckResult;
import app.search.t2.ResponseListener;
import app.aggregation.json.EnumValueTypeAdapterFactory;
import app.aggregation.json.ExtensionExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.util.AppUtils;
import app.util.StringUtils;
import app.util.StringDecoder;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.hci.HciRecorder;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HciClient {

    public HciUrl urlBuilder;
    public Hashtable<String, String> headers;
    public Context context;
    public Gson parser;

    /**
     * Pulls the HTML title text out of non-JSON responses; DOTALL lets it span lines and the
     * reluctant group stops at the first closing tag.
     */
    public static final Pattern titlePattern = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL
            | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

    public enum ChecksumMode {
        NONE(""), CHECKSUM("CHECKSUM"), MICMAC("MICMAC");

        public static Map<String, ChecksumMode> BY_NAME = new HashMap<>();

        static {
            for (ChecksumMode checksumMode : ChecksumMode.values()) {
                BY_NAME.put(checksumMode.value, checksumMode);
            }
        }

        public final String value;

        ChecksumMode(String value) {
            this.value = value;
        }
    }

    public HciClient(Context context) {
        this.context = context.getApplicationContext();
        headers = new Hashtable<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        parser = createParser().create();
        urlBuilder = HciHelper.createServerConfig();
    }

    public static GsonBuilder createParser() {
        GsonBuilder re = new GsonBuilder();

        re.registerTypeAdapter(HCIServiceResultFrame.class, new ServiceResultFrameDeserializer());
        // Registered for the whole Collection hierarchy, so empty lists and sets in requests are
        // written like null ones.
        re.registerTypeHierarchyAdapter(Collection.class, new CollectionSerializer());
        re.registerTypeAdapterFactory(new EnumValueTypeAdapterFactory());
        re.disableHtmlEscaping();

        // restrict serialization to the configured HCI version
        double hciVersion = AppUtils.getHciVersionNumber();
        // Gson skips fields whose version annotations lie outside this number, so requests match
        // the configured HCI version.
        re.setVersion(hciVersion);
        re.setExclusionStrategies(new ExtensionExclusionStrategy(
                HciHelper.isHciExtEnabled() ? HciHelper.getHciExtension() : null));

        return re;
    }

    public HciClient(Context context, final String endpointSetting) {
        this(context);

        // The one-argument constructor has already built the default server config; it is rebuilt
        // here unless the named setting is enabled, in which case that setting supplies the host
        // and URL_HCI_DOCUMENT_ALTERNATIVE the path.
        if (endpointSetting == null || !MainConfig.instance.settings.getBoolean(endpointSetting)) {
            // use standard configuration
            urlBuilder = HciHelper.createServerConfig();
        } else {
            urlBuilder = new HciUrl(MainConfig.instance.settings.getString(endpointSetting, null),
                    MainConfig.instance.settings.getString("URL_HCI_DOCUMENT_ALTERNATIVE", null));
        }
    }

    public HCIResult execute(Cancellable canceller, HCIRequest request, ResponseListener listener)
            throws ServerException {
        if (HciRecorder.mode == HciRecorder.RecorderMode.PLAYBACK) {
            // answer the request from a recorded result (app assets or private files)
            parser.toJson(request);
            String fileName = HciRecorder.buildFileName(request, parser);
            InputStream stream = null;
            // The stored file is looked up first among the bundled assets through the class
            // loader, then among the app's private files; if neither has it, a RuntimeException is
            // thrown.
            ClassLoader classLoader = HciRecorder.class.getClassLoader();
            if (classLoader != null) {
                stream = classLoader.getResourceAsStream("assets/" + fileName);
            }
            if (stream == null) {
                try {
                    stream = context.openFileInput(fileName);
                } catch (FileNotFoundException ignored) {
                    stream = null;
                }
            }
            if (stream == null) {
                Log.e("HciRecorder", "result file not found: " + fileName);
                throw new RuntimeException("HciRecorder: no result stored for this request");
            }
            InputStreamReader reader = new InputStreamReader(stream);
            HCIResult result;
            try {
                result = parser.fromJson(reader, HciRecorder.FileContent.class).result;
                if (listener != null) {
                    // The listener receives the replayed result re-serialized as UTF-8 JSON, not
                    // the original file bytes.
                    listener.onData(parser.toJson(result).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception ex) {
                throw new RuntimeException("HciRecorder: Error reading result: " + ex.getMessage());
            } finally {
                try {
                    stream.close();
                } catch (Throwable ignored) {
                }
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
            return result;
        }

        if (canceller == null) {
            // In live mode the canceller is also the transport: it is cast to HttpRequestTask
            // below, and any other type ends in a null result through the generic catch.
            throw new IllegalArgumentException("missing NetworkSession");
        }

        try {
            String url = buildRequestUrl(request);
            if (url == null) {
                return null;
            }
            byte[] response = ((HttpRequestTask) canceller).requestWithHeaders(url, headers);
            if (listener != null)
                listener.onData(response);
            HCIResult result = parseResult(response);
            if (HciRecorder.mode == HciRecorder.RecorderMode.RECORD) {
                HciRecorder.record(context, request, result, parser);
            }
            return result;
        } catch (ServerException ex) {
            throw ex;
        } catch (Exception ex) {
            return null;
        }
    }

    public final String buildRequestUrl(HCIRequest request) {
        try {
            String json = parser.toJson(request);
            boolean urlRequiresQuestionMark = true;

            if (HciHelper.getValidationMode() == ChecksumMode.CHECKSUM) {
                // CHECKSUM mode hashes the JSON together with the decoded configured checksum
                // value; because a parameter now exists, buildUrl ends the URL with '&' and the
                // JSON follows directly.
                urlBuilder.addParam("checksum", StringUtils.hash(json + StringDecoder.decode(HciHelper.getHciChecksum())));
                urlRequiresQuestionMark = false;
            } else if (HciHelper.getValidationMode() == ChecksumMode.MICMAC) {
                // MICMAC mode sends the hash of the JSON as mic and a second hash of mic plus the
                // decoded checksum value as mac.
                String mic = StringUtils.hash(json);
                urlBuilder.addParam("mic", mic);
                urlBuilder.addParam("mac", StringUtils.hash(mic + StringDecoder.decode(HciHelper.getHciChecksum())));
                urlRequiresQuestionMark = false;
            }

            String url = HciUrl.resolveUrl(context, urlBuilder.buildUrl());

            return url + (urlRequiresQuestionMark ? "?" : "") + json;

        } catch (Exception x) {
            return null;
        }
    }

    public HCIResult parseResult(byte[] resultBytes) throws ServerException {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new ByteArrayInputStream(resultBytes), "UTF-8");
            HCIResult re = parser.fromJson(reader, HCIResult.class);
            // check for a version info
            VersionCheckResult versionCheck = g.y.ScreenHelpers.readVersionCheck(re);
            g.y.ScreenHelpers.saveVersionCheck(context, versionCheck);
            return re;
        } catch (com.google.gson.JsonSyntaxException ex) {
            String title = null;
            try {
                String response = UiHelpers.decodeUtf8WithBom(resultBytes);
                Matcher titleMatcher = titlePattern.matcher(response);
                if (titleMatcher.find()) {
                    title = titleMatcher.group(1);
                }
            } catch (Throwable ignored) {
            }
            if (title == null) {
                title = ex.getMessage();
            }
            throw new ServerException(2908, title, HciUrl.resolveUrl(context, urlBuilder.buildUrl()));
        } catch (Exception ignoredException) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable ignoredThrowable) {
            }
        }
        return null;
    }
}
