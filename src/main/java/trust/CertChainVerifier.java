/*
 * Abstract check of a peer certificate chain for a host name that returns a list of certificates
 * or throws SSLPeerUnverifiedException.
 */
package trust;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertChainVerifier {
    public abstract List<Certificate> verifyChain(List<? extends Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
