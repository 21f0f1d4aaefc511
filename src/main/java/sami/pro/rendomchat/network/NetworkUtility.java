package sami.pro.rendomchat.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;

public class NetworkUtility {
    /**
     * A trust manager factory of the default algorithm over the system's trusted certificates.
     */
    public static TrustManagerFactory getTrustManagerFactory() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory;
    }
}
