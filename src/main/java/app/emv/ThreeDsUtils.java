/*
 * Helpers for fetching directory server data and normalizing card brands. openDirectoryConnection
 * sends a GET whose brands parameter joins the set with commas and returns the response body
 * stream. On Android 5.0 and lower it first sets a trust store built from two bundled raw
 * certificates. toCardBrand maps scheme names to the brand names used as registry keys, and
 * loadCertificate parses one raw resource as X.509.
 */
package app.emv;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.oppwa.mobile.connect.threeds.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ThreeDsUtils {

    @NonNull
    public static InputStream openDirectoryConnection(@NonNull Context context, @NonNull Set<String> brands) throws IOException {
        String serviceUrl = "https://gateway.example:443/v1/threeDSecure2/mobile?brands=";
        StringBuilder urlBuilder = new StringBuilder();
        StringBuilder brandsBuilder = new StringBuilder();
        // Brands follow the set's iteration order: {"VISA","AMEX"} in that order ends the query
        // with brands=VISA,AMEX, and an empty set leaves the value empty.
        for (String brand : brands) {
            if (brandsBuilder.length() > 0) {
                brandsBuilder.append(',');
            }
            brandsBuilder.append(brand);
        }
        urlBuilder.append(serviceUrl).append(brandsBuilder.toString());
        URL url = new URL(urlBuilder.toString());
        // The connection is wrapped by Firebase Performance instrumentation, and the cast depends
        // on the URL using https.
        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        // Trust store with bundled CA certificates for Android 5.0 and lower
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // If any step of building the store throws, the factory stays null and the connection
            // keeps the platform's default trust.
            SSLSocketFactory sslSocketFactory = null;
            try {
                Certificate cert1 = loadCertificate(context, R.raw.a);
                Certificate cert2 = loadCertificate(context, R.raw.b);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null input creates an empty key store, which then receives the two
                // certificates.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("comodo", cert1);
                keyStore.setCertificateEntry("sectigo", cert2);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null random source select the defaults. Only trust is
                // customised, so the server chain must lead to one of the two bundled
                // certificates.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception ignored) {
            }
            if (sslSocketFactory != null) {
                httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
            }
        }
        httpsUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        httpsUrlConnection.setRequestProperty("Accept", "application/json");
        httpsUrlConnection.setRequestMethod("GET");
        // getInputStream sends the request, and HTTP error statuses surface here as an
        // IOException.
        return httpsUrlConnection.getInputStream();
    }

    @Nullable
    public static String toCardBrand(@NonNull String scheme) {
        // Matching is exact and case-sensitive, and several schemes collapse into one brand:
        // "VPAY" gives "VISA", "MAESTRO" gives "MASTER", and "DISCOVER" gives "DINERS".
        if (scheme.equals("VISA") ||
                scheme.equals("VISADEBIT") ||
                scheme.equals("VISAELECTRON") ||
                scheme.equals("VPAY")) {

            return "VISA";
        } else if (scheme.equals("MASTER") ||
                scheme.equals("MASTERDEBIT") ||
                scheme.equals("MAESTRO")) {

            return "MASTER";
        } else if (scheme.equals("DINERS") ||
                scheme.equals("DISCOVER")) {

            return "DINERS";
        } else if (scheme.equals("AMEX")) {

            return "AMEX";
        } else if (scheme.equals("BCMC")) {

            return "BCMC";
        } else if (scheme.equals("JCB")) {

            return "JCB";
        } else if (scheme.equals("CARTEBANCAIRE")) {

            return "CARTEBANCAIRE";
        }

        // Any other name, lowercase variants included, yields null. findDirectoryServer then
        // returns null, and normalizeBrands leaves the name out.
        return null;
    }

    @Nullable
    public static Certificate loadCertificate(@NonNull Context context, @RawRes int certRes) throws IOException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate cert;
        // try-with-resources closes the resource stream even when certificate parsing throws.
        try (InputStream caInput = context.getResources().openRawResource(certRes)) {
            cert = cf.generateCertificate(caInput);
        }
        return cert;
    }

}
