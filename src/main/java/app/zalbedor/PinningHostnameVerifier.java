/*
 * Checks HTTPS peers against public-key pins read from the app's network security config XML. The
 * constructor walks the root element and passes each domain-config element to parseDomainConfig.
 * That method collects the element's domain names and pins into one SigningInfo in domainConfigs.
 * verify first runs the platform's default hostname check, then hashes the server's public key; if
 * findConfigForHost finds a config for the host, the hash must be among that config's pins.
 */
package app.zalbedor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Log;

import app.signing.CertFingerprint;
import app.signing.SigningCertificate;
import app.signing.SigningInfo;
import app.util.AppUtils;

import de.talnolor.common.R;


import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class PinningHostnameVerifier implements HostnameVerifier {
    /**
     * List of networking config domain configurations
     */
    public List<SigningInfo> domainConfigs = new ArrayList<>();

    /**
     * Any XML or I/O failure, including a require() that meets an unexpected structure, discards
     * every config parsed so far by setting domainConfigs to null. WebViewClientBase treats a null
     * list as a reason to block pinned HTTPS.
     */
    public PinningHostnameVerifier(Context context) {
        // The network security config is parsed here by our own code
        try (XmlResourceParser xmlParser = context.getResources()
                .getXml(R.xml.haf_network_security_config)) {

            xmlParser.next();
            xmlParser.nextTag();

            xmlParser.require(XmlPullParser.START_TAG, null, "network-security-config");
            // Loops until the root's end tag. parseDomainConfig consumes each domain-config
            // element through its own end tag, so the loop resumes at the next sibling.
            while (xmlParser.next() != XmlResourceParser.END_TAG) {
                if ((xmlParser.getEventType() == XmlResourceParser.START_TAG) &&
                        "domain-config".equals(xmlParser.getName())) {
                    parseDomainConfig(xmlParser);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            if (AppUtils.isDebugBuild()) {
                Log.e("ZalbeDor", "Invalid TLS pinning configuration! HTTPS in WebViews is now disabled", e);
            }

            // Setting the config to null prevents loading any pinned site
            domainConfigs = null;
        }
    }

    /**
     * Expects the parser on a domain-config start tag and domainConfigs to be non-null. Each
     * domain child adds a SigningCertificate from its text and includeSubdomains flag, and each
     * pin inside a pin-set adds a CertFingerprint. The result is appended as one SigningInfo, even
     * with no domains or pins, and the parser is left on the closing domain-config tag.
     */
    public final void parseDomainConfig(XmlResourceParser xmlParser)
            throws IOException, XmlPullParserException {
        xmlParser.require(XmlResourceParser.START_TAG, null, "domain-config");

        List<SigningCertificate> certificates = new ArrayList<>();
        Set<CertFingerprint> digests = new HashSet<>();
        while (xmlParser.next() != XmlResourceParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if ("domain".equals(xmlParser.getName())) {
                xmlParser.require(XmlResourceParser.START_TAG, null, "domain");

                // includeSubdomains becomes the trusted flag that findConfigForHost uses for
                // suffix matching; it is false when the attribute is absent.
                boolean isTrusted = xmlParser.getAttributeBooleanValue(null, "includeSubdomains",
                        false);

                // An empty domain element yields an empty alias. When the element has text,
                // nextTag() moves to the end tag that require() then checks.
                String certAlias = "";
                if (xmlParser.next() == XmlPullParser.TEXT) {
                    certAlias = xmlParser.getText();
                    xmlParser.nextTag();
                }

                xmlParser.require(XmlResourceParser.END_TAG, null, "domain");
                certificates.add(new SigningCertificate(certAlias, isTrusted));
            } else if ("pin-set".equals(xmlParser.getName())) {
                xmlParser.require(XmlResourceParser.START_TAG, null, "pin-set");
                while (xmlParser.next() != XmlResourceParser.END_TAG) {
                    if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    if ("pin".equals(xmlParser.getName())) {
                        xmlParser.require(XmlResourceParser.START_TAG, null, "pin");

                        String digest = xmlParser.getAttributeValue(null, "digest");

                        String pin = "";
                        if (xmlParser.next() == XmlPullParser.TEXT) {
                            pin = xmlParser.getText();
                            xmlParser.nextTag();
                        }
                        xmlParser.require(XmlResourceParser.END_TAG, null, "pin");

                        // A pin without a digest attribute is taken as SHA-256, the only algorithm
                        // that verify compares against.
                        digests.add(new CertFingerprint(digest != null ? digest : "SHA-256", pin));
                    }
                }
                xmlParser.require(XmlResourceParser.END_TAG, null, "pin-set");
            }
        }
        domainConfigs.add(new SigningInfo(certificates, digests));
        xmlParser.require(XmlResourceParser.END_TAG, null, "domain-config");
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The pin is checked only after the default hostname check passes, so pinning adds to
        // normal name verification and never replaces it.
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        if (!defaultVerifier.verify(hostname, session)) {
            return false;
        }

        try {
            // Only the first peer certificate, the server's own, has its key pinned.
            Certificate serverCert = session.getPeerCertificates()[0];
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The computed pin is the Base64 SHA-256 hash of the key's encoded form, with no line
            // breaks. Pin texts in the XML must use the same format to match.
            byte[] encoded = serverCert.getPublicKey().getEncoded();
            if (encoded != null) {
                digest.update(encoded);
            } else {
                Log.e("ZalbeDor", "TLS Pinning error: public key does not support encoding");
                return false;
            }
            String fingerPrint = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);

            SigningInfo config = findConfigForHost(hostname);

            // When there is a config, we verify if the fingerprint is correct.
            // In case we did not find a config, we also don't verify.
            boolean matched = config == null || config.digests.contains(new CertFingerprint("SHA-256", fingerPrint));

            if (!matched && AppUtils.isDebugBuild()) {
                Log.e("ZalbeDor", "TLS PINNING ERROR: Fingerprints do not match! " +
                        "expected: " + config.digests +
                        " actual: " + new CertFingerprint("SHA-256", fingerPrint));
            }
            return matched;
        } catch (SSLPeerUnverifiedException | NoSuchAlgorithmException e) {
            // Missing peer certificates or an unavailable SHA-256 digest both reject the
            // connection.
            if (AppUtils.isDebugBuild()) {
                Log.e("ZalbeDor", "Error in SSL pinning", e);
            }
            return false;
        }
    }

    /**
     * Needs a non-null domainConfigs. Returns the first config, in file order, that has a domain
     * equal to host, or, when that domain allows subdomains, a host that ends with a dot plus the
     * domain. For example, alias example.org with includeSubdomains matches api.example.org but
     * not badexample.org; without the flag it matches only example.org. Comparison is
     * case-sensitive.
     */
    public SigningInfo findConfigForHost(String host){
        for (SigningInfo domainConfig : domainConfigs) {
            for (SigningCertificate signingCert : domainConfig.certificates) {
                if (signingCert.alias.equals(host)
                        || (signingCert.trusted && host.endsWith(new StringBuilder(".").append(signingCert.alias).toString()))) {
                    return domainConfig;
                }
            }
        }
        return null;
    }
}
