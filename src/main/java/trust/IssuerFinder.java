package trust;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted CA certificate that issued a certificate and whose key verifies its
 * signature, or returns null when there is none.
 */
public interface IssuerFinder {
  X509Certificate findIssuer(X509Certificate cert);
}
