/*
 * Sends account and key-value requests to a cloud endpoint as JSON carried in a URL query
 * parameter, and parses the JSON reply into a CloudResult. The constructor reads host, gzip state,
 * interface version, application name and hash from BaseConfig settings once, and these final
 * values are stamped into every request. send serializes a CloudRequest, compresses and encodes it
 * when enabled, issues the HTTP request and parses the answer, returning null on any failure.
 * readData, saveData, login and logout each build their request data through a builder, wrap it in
 * a CloudRequest, call send and turn a null result or exception into a fixed fallback code. Those
 * four methods are synchronized on the instance, so one client runs at most one of them at a time.
 */
package app.cloud;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.http.HttpRequestTask;
import app.base.BaseConfig;
import cloud.sydalor.CodeResponse;
import cloud.sydalor.EmptyResponse;
import cloud.sydalor.GenericResponse;
import cloud.sydalor.TypedResponse;
import app.util.AppUtils;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.convert.ConverterUtils;

import de.talnolor.cloud.model.CloudRequest;
import de.talnolor.cloud.model.CloudResult;
import de.talnolor.cloud.model.DataReadRequestData;
import de.talnolor.cloud.model.DataSaveRequestData;
import de.talnolor.cloud.model.LoginRequestData;
import de.talnolor.cloud.model.LogoutRequestData;
import de.talnolor.cloud.model.UserDto;
import de.talnolor.cloud.model.ValidType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

public class CloudClient {

    /**
     * Evaluated once when the class loads, giving "android " followed by the device manufacturer;
     * every request carries this value.
     */
    public static final String platform = "android " + Build.MANUFACTURER;
    public final String host;
    public final int gzipState;
    public final int interVersion;
    public final String swName;
    /**
     * Compression is on only when the setting is exactly 1; any other value, including other
     * non-zero ones, leaves requests uncompressed.
     */
    public final boolean gzipEnabled;
    public final String appHash;
    public final String deviceId;
    public Context context;
    /**
     * Built once in the constructor and passed unchanged to every HTTP request made by send.
     */
    public Hashtable<String, String> headers = null;
    /**
     * A Gson instance, used both to serialize outgoing requests and to parse replies, so both
     * directions follow the same JsonField-only field rule.
     */
    public Gson httpClient;

    /**
     * Settings are read only here, so changing them later has no effect on an existing client;
     * BaseConfig.instance must already be set up.
     */
    public CloudClient(Context context, String deviceId) {
        this.context = context;
        host = BaseConfig.instance.settings.getString("URL_CLOUD_HOST", null);
        gzipState = BaseConfig.instance.settings.getInt("URL_CLOUD_GZIP_STATE", 0);
        interVersion = BaseConfig.instance.settings.getInt("URL_CLOUD_INTERFACE_VERSION", 0);
        swName = BaseConfig.instance.settings.getString("URL_CLOUD_APPLICATION_NAME", null);
        gzipEnabled = gzipState == 1;
        appHash = BaseConfig.instance.settings.getString("URL_CLOUD_HASH", null);
        this.deviceId = deviceId;
        headers = new Hashtable<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        GsonBuilder jsonBuilder = new GsonBuilder();
        // Only fields annotated with @JsonField are serialized or parsed. A new model field without
        // the annotation is silently dropped in both directions.
        jsonBuilder.setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
            public boolean shouldSkipField(com.google.gson.FieldAttributes f) { return f.getAnnotation(app.aggregation.json.annotation.JsonField.class) == null; }
            public boolean shouldSkipClass(Class<?> c) { return false; }
        });
        // Keeps characters such as <, > and = literal in the JSON; the query builder
        // percent-encodes them later when the JSON goes into the URL.
        jsonBuilder.disableHtmlEscaping();
        this.httpClient = jsonBuilder.create();
    }

    /**
     * Returns null when the JSON is empty or when compression, the HTTP call or parsing throws,
     * because the IllegalStateException from the gzip block is caught by the outer catch.
     */
    public final CloudResult send(CloudRequest cloudRequest) {
        CloudResult cloudResult = null;
        String cloudRequestAsJson = this.httpClient.toJson(cloudRequest);
        if (!TextUtils.isEmpty(cloudRequestAsJson)) {
            Uri.Builder uriBuilder;
            InputStreamReader reader = null;
            try {
                // The same condition is tested again for the gzip parameter and for the reply, so
                // a compressed request always expects a compressed reply.
                if (gzipEnabled && cloudRequest.isZipable()) {
                    final byte[] content = cloudRequestAsJson.getBytes(StandardCharsets.UTF_8);
                    GZIPOutputStream out = null;
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        out = new GZIPOutputStream(baos);
                        out.write(content);
                        out.flush();
                        // Closing before toByteArray is required because GZIPOutputStream writes
                        // its trailer on close; the close in finally covers a failed write and has
                        // no further effect after this one.
                        out.close();
                        final byte[] output = baos.toByteArray();
                        // The compressed bytes are turned into text so they fit in a query
                        // parameter, and that text replaces the JSON as the payload.
                        cloudRequestAsJson = StringUtils.encode(output);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Throwable e) {
                                //If we can't close it, what can we do?
                            }
                        }
                    }
                }

                uriBuilder = Uri.parse(host).buildUpon();
                // The whole request travels in the cloudInterface query parameter;
                // appendQueryParameter percent-encodes it.
                uriBuilder.appendQueryParameter("cloudInterface", cloudRequestAsJson);
                if (gzipEnabled && cloudRequest.isZipable()) {
                    // gzipEnabled requires gzipState to be 1, so this parameter's value is always
                    // "1".
                    uriBuilder.appendQueryParameter("gzip", String.valueOf(gzipState));
                }
                // Added only when the key is present in the settings, so an absent key sends no
                // responseRenderer parameter at all.
                if (BaseConfig.instance.settings.hasKey("URL_CLOUD_RESPONSE_RENDERER")) {
                    uriBuilder.appendQueryParameter("responseRenderer", BaseConfig.instance.settings.getString("URL_CLOUD_RESPONSE_RENDERER", ""));
                }
                byte[] resultBytes = new HttpRequestTask(context).requestWithHeaders(uriBuilder.build().toString(), headers);
                if (gzipEnabled && cloudRequest.isZipable()) {
                    resultBytes = ConverterUtils.decompress(resultBytes);
                }
                // UTF-8 matches the charset used for the request body; the reader is closed in the
                // finally block whether or not parsing succeeds.
                reader = new InputStreamReader(new ByteArrayInputStream(resultBytes), "UTF-8");
                cloudResult = this.httpClient.fromJson(reader, CloudResult.class);
            } catch (Exception ignore) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        return cloudResult;
    }

    /**
     * Returns status 100 with a null value when the token or key is empty, when send returns null,
     * or when anything throws, so callers cannot tell these cases apart.
     */
    public synchronized GenericResponse<String> readData(String userToken, String key) {
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(key)) {
            try {
                String authKey = null;
                if (!TextUtils.isEmpty(key)) {
                    // The auth key hashes appHash, token and key joined by "#"; for example, hash
                    // "H", token "t1" and key "notes" give the seed "H#t1#notes". saveData builds
                    // the same seed, so a read and a write of one key send the same auth key.
                    String authKeySeed = appHash + "#" + userToken + "#" + key;
                    authKey = StringUtils.hash(authKeySeed);
                }
                CloudRequest readRequest = new CloudRequest(new DataReadRequestData.Builder()
                        .setUserToken(userToken)
                        .setDataSafeKey(key)
                        .setAuthKey(authKey)
                        .setSwVersion(AppUtils.getVersionName(true))
                        .setdId(deviceId)
                        .setInterVersion(interVersion)
                        .setSwName(swName)
                        .setPlatform(platform)
                        .create());
                CloudResult readResult = send(readRequest);
                if (readResult != null) {
                    // An empty stored value is reported as null, while the status from the reply
                    // is kept.
                    if (TextUtils.isEmpty(readResult.getDataSafeLookUpResp().getDataSafeValue())) {
                        return new GenericResponse<>(
                                readResult.getDataSafeLookUpResp().getStatus(), null);
                    }
                    return new GenericResponse<>(
                            readResult.getDataSafeLookUpResp().getStatus(),
                            readResult.getDataSafeLookUpResp().getDataSafeValue());
                }
            } catch (Exception ignore) {
            }
            return new GenericResponse<>(100, null);
        }
        return new GenericResponse<>(100, null);
    }

    /**
     * On success this returns the valid type, user token and numeric id from the reply; empty
     * credentials, a null result or any exception give ValidType.FALSE with a null token.
     */
    public synchronized TypedResponse login(String user, String passwd) {
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(passwd)) {
            try {
                LoginRequestData loginRequestData = new LoginRequestData.Builder()
                        .setUser(user)
                        .setPasswd(passwd)
                        .setMobile(true)
                        .setClientName(Build.MODEL)
                        .setSwVersion(AppUtils.getVersionName(true))
                        .setdId(deviceId)
                        .setInterVersion(interVersion)
                        .setSwName(swName)
                        .setPlatform(platform)
                        .create();
                CloudRequest loginRequest = new CloudRequest(loginRequestData);
                CloudResult result = send(loginRequest);
                if (result != null) {
                    UserDto userDto = result.getLoginResp().getUserDto();
                    return new TypedResponse(userDto.getValidType(), userDto.getUserToken(), userDto.getId().intValue());
                }
            } catch (Exception ignore) {
            }
            return new TypedResponse(ValidType.FALSE, null);
        }
        return new TypedResponse(ValidType.FALSE, null);
    }

    /**
     * Offline it returns code 0 without any network call, which is the same code logout gives for
     * an empty token or a failed request.
     */
    public synchronized CodeResponse logoutIf(String userToken, boolean online) {
        if (online) {
            return logout(userToken);
        }
        return new CodeResponse(0);
    }

    /**
     * Code 0 is returned for an empty token, a null result and any exception; only a parsed reply
     * yields the server's logout status.
     */
    public final synchronized CodeResponse logout(String userToken) {
        if (TextUtils.isEmpty(userToken)) {
            return new CodeResponse(0);
        }
        try {
            LogoutRequestData logoutRequestData = new LogoutRequestData.Builder()
                    .setToken(userToken)
                    .setMobile(true)
                    .setClientName(Build.MODEL)
                    .setSwVersion(AppUtils.getVersionName(true))
                    .setdId(deviceId)
                    .setInterVersion(interVersion)
                    .setSwName(swName)
                    .setPlatform(platform)
                    .create();
            CloudRequest logoutRequest = new CloudRequest(logoutRequestData);
            CloudResult result = send(logoutRequest);
            if (result != null) {
                return new CodeResponse(result.getLogoutResp().getStatus());
            }
        } catch (Exception ignore) {
        }
        return new CodeResponse(0);
    }

    /**
     * The value may be an empty string but not null, while the token and key must be non-empty;
     * otherwise, or on any failure, the code is 100.
     */
    public synchronized EmptyResponse saveData(String userToken, String key, String value) {
        if (!TextUtils.isEmpty(userToken)
                && !TextUtils.isEmpty(key)
                && value != null) {
            try {
                String authKey = null;
                if (!TextUtils.isEmpty(key)) {
                    String authKeySeed = appHash + "#" + userToken + "#" + key;
                    authKey = StringUtils.hash(authKeySeed);
                }
                CloudRequest saveRequest = new CloudRequest(new DataSaveRequestData.Builder()
                        .setUserToken(userToken)
                        .setDataSafeKey(key)
                        .setDataSafeValue(value)
                        .setAuthKey(authKey)
                        .setSwVersion(AppUtils.getVersionName(true))
                        .setdId(deviceId)
                        .setInterVersion(interVersion)
                        .setSwName(swName)
                        .setPlatform(platform)
                        .create());
                CloudResult saveResult = send(saveRequest);
                if (saveResult != null) {
                    // The status comes from the deposit part of the reply; WriteTask hands it on
                    // as the error code, where 0 means the write succeeded.
                    return new EmptyResponse(saveResult.getDataSafeDepositResp().getStatus());
                }
            } catch (Exception ignore) {
            }
            return new EmptyResponse(100);
        }
        return new EmptyResponse(100);
    }


}
