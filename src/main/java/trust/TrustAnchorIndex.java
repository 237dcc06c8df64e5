/*
 * Implements OkHttp's TrustRootIndex over a fixed set of CA certificates. The constructor groups
 * them by subject name into insertion-ordered sets. findByIssuerAndSignature looks up the CAs
 * whose subject equals a certificate's issuer, then returns the first whose public key verifies
 * that certificate's signature, or null if none does.
 */
package trust;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import java.util.Objects;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustAnchorIndex implements TrustRootIndex {
  /**
   * Maps each subject name to every CA certificate that has it.
   */
  public final Map<X500Principal, Set<X509Certificate>> certsBySubject;

  public TrustAnchorIndex(X509Certificate... caCerts) {
    Objects.requireNonNull(caCerts, "caCerts");
    Map<X500Principal, Set<X509Certificate>> _certsBySubject = new LinkedHashMap<>();

    // Certificates that share a subject keep the order they were passed in, so
    // findByIssuerAndSignature tries the earlier one first. Equal certificates are stored once.
    for (X509Certificate caCert : caCerts) {
      X500Principal subject = caCert.getSubjectX500Principal();
      Set<X509Certificate> issuerCerts = _certsBySubject.get(subject);
      if (issuerCerts == null) {
        issuerCerts = new LinkedHashSet<>();
        _certsBySubject.put(subject, issuerCerts);
      }
      issuerCerts.add(caCert);
    }

    this.certsBySubject = _certsBySubject;
  }

  @Override
  public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> issuerCerts = certsBySubject.get(issuer);

    // No CA has this issuer as its subject, so there is no candidate to check.
    if (issuerCerts == null) return null;

    X509Certificate result = null;
    for (X509Certificate issuerCert : issuerCerts) {
        try {
            // verify throws when the signature does not match this key; any exception moves on to
            // the next candidate with the same subject.
            cert.verify(issuerCert.getPublicKey());
            result = issuerCert;
            break;
        } catch (Exception e) {
            // This public key is not issuer's public key
        }
    }
    return result;
  }

  @Override
  public boolean equals(Object other) {
    // Map and set equality ignore order, so two indexes built from the same certificates in a
    // different order are equal and hash alike.
    return other == this
        || other instanceof TrustAnchorIndex
        && Objects.equals(((TrustAnchorIndex) other).certsBySubject, certsBySubject);
  }

  @Override
  public int hashCode() {
    return certsBySubject.hashCode();
  }
}
