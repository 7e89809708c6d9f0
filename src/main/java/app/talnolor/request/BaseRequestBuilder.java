/*
 * Holds the shared settings for HCI requests and assembles the common request envelope. The
 * constructor validates and copies the version, language, credentials, flags and client info.
 * createBaseRequest turns these into a request with authentication, client and an optional
 * extension. buildServiceRequest wraps one service request in a frame with the default config and
 * passes it through buildRequest; subclasses add methods for specific services on top of these.
 */
package app.talnolor.request;

import android.os.Build;

import app.hci.tariff.TariffRequestSource;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIAuthType;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCIPolylineEncoding;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;

import java.util.Collections;
import java.util.List;

public abstract class BaseRequestBuilder {

	public HCIVersion version;
	public String language; 
	
	public HCIAuthType authType;
	public String aid;
	public String hash;
	public String user;
	public String password;
	
	public PlaceInfo clientInfo;
	public Flags configuration;
	public TariffRequestSource tariffSource;
	
	public BaseRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo, TariffRequestSource tariffRequestSource) {
		this.version = HCIVersion.fromValue(version);
		if (language == null) {
			throw new IllegalArgumentException("missing language");
		}
		this.language = language;
		
		if (flags == null) {
			throw new IllegalArgumentException("missing configuration");
		}
		this.configuration = flags;
		
		if (authentication == null) {
			throw new IllegalArgumentException("missing authentication");
		}
		// TextInfo fields are mapped as name to auth type, code to aid, shortLabel to user and
		// longLabel to password.
		this.authType = HCIAuthType.fromValue(authentication.name);
		this.aid = authentication.code;
		// hash is null after construction, so createBaseRequest rejects an auth type of ordinal 2
		// while it stays null.
		this.hash = null;
		this.user = authentication.shortLabel;
		this.password = authentication.longLabel;
		
		if (clientInfo == null) {
			throw new IllegalArgumentException("missing client");
		}
		this.clientInfo = clientInfo;
		
		// May be null, in which case getTariffRequest returns null.
		this.tariffSource = tariffRequestSource;
	}

	/**
	 * The frames list is placed on a fresh envelope; createBaseRequest may throw when the
	 * credentials do not fit the auth type.
	 */
	public HCIRequest buildRequest(List<HCIServiceRequestFrame> list) {
		HCIRequest mHciRequest = createBaseRequest();
		mHciRequest.setSvcReqL(list);
		return mHciRequest;
	}

	public HCIRequest createBaseRequest() {
		HCIRequest mHciRequest = new HCIRequest();
		mHciRequest.setVer(version);
		mHciRequest.setLang(this.language);

		{
			HCIAuth hciAuth = new HCIAuth();
			hciAuth.setType(authType);
			hciAuth.setAid(aid);
			hciAuth.setUser(user);
			hciAuth.setPw(password);
			hciAuth.setHash(hash);
			// each authentication type (by ordinal) requires its own credentials
			switch (hciAuth.getType().ordinal()) {
				case 0:
					if (aid == null) {
						throw new IllegalArgumentException("wrong configuration for authentication");
					}
					break;
				case 2:
					if (hash == null) {
						throw new IllegalArgumentException("wrong configuration for authentication");
					}
					break;
				case 4:
					if (user == null || password == null) {
						throw new IllegalArgumentException("wrong configuration for authentication");
					}
					break;
			}
			mHciRequest.setAuth(hciAuth);
		}

		{
			HCIClient client = new HCIClient();
			// PlaceInfo is mapped as name to client id, code to name, label to user agent,
			// description to l and count to v.
			client.setId(HCIClientId.fromValue(clientInfo.name));
			client.setName(clientInfo.code);
			client.setUa(clientInfo.label);
			client.setType(HCIClientType.AND);
			client.setOs("Android " + Build.VERSION.RELEASE);
			client.setL(clientInfo.description);
			client.setV(clientInfo.count);
			if (clientInfo.location != null) {
				// The resolution joins x and y with an x; for example, 1080 and 1920 give
				// "1080x1920".
				client.setRes(clientInfo.location.x + "x" + clientInfo.location.y);
			}
			mHciRequest.setClient(client);
		}

		// The flags' title picks the extension; with no title the field is left off.
		String ext = configuration.title;
		if (ext != null) {
			mHciRequest.setExt(HCIExtension.fromValue(ext));
		}
		return mHciRequest;
	}

	public HCITariffRequest getTariffRequest() {
		if (tariffSource != null) {
			return tariffSource.createRequest();
		}
		return null;
	}

	public HCIRequest buildServiceRequest(HCIServiceRequest req, HCIServiceMethod method) {
		HCIServiceRequestFrame mFrame = new HCIServiceRequestFrame();
		mFrame.setCfg(createRequestConfig());
		mFrame.setMeth(method);
		mFrame.setReq(req);
		return buildRequest(Collections.singletonList(mFrame));
	}

	/**
	 * Returns a new config on every call, so callers such as the trip search can set more fields
	 * without affecting other frames.
	 */
	public HCIRequestConfig createRequestConfig() {
		HCIRequestConfig requestConfig = new HCIRequestConfig();
		requestConfig.setPolyEnc(HCIPolylineEncoding.GPA);
		return requestConfig;
	}

}
