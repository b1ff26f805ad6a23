/*
 * Makes once per JVM, in a synchronized make guarded by root, a CA and a host certificate it
 * signs; serverCertificates hands the pair to the server, while trustLocalCertificate points the
 * JVM's default trust store properties at a temporary PKCS12 file holding only that CA.
 */
package localserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The local server's certificate for the placeholder hosts of https URLs and for the loopback
 * address of its wss port, made once per JVM, and the JVM trust store setting
 * (javax.net.ssl.trustStore) that lets the app trust it.
 */
final class Tls {
    private static final char[] PASSWORD = "localserver".toCharArray();
    private static HeldCertificate root;
    private static HandshakeCertificates server;
    private static File trustStore;

    private static synchronized void make() throws IOException {
        if (root != null) {
            return;
        }
        root = new HeldCertificate.Builder().certificateAuthority(0).commonName("local server").build();
        HeldCertificate host = new HeldCertificate.Builder().signedBy(root).commonName("example")
                .addSubjectAlternativeName("*.example").addSubjectAlternativeName("*.sns.example")
                .addSubjectAlternativeName("*.server.example").addSubjectAlternativeName("*.service.example")
                .addSubjectAlternativeName("*.backuphost.example").addSubjectAlternativeName("127.0.0.1").build();
        server = new HandshakeCertificates.Builder().heldCertificate(host, root.certificate()).build();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, PASSWORD);
            store.setCertificateEntry("local-server", root.certificate());
            trustStore = File.createTempFile("localserver", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                store.store(out, PASSWORD);
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static HandshakeCertificates serverCertificates() throws IOException {
        make();
        return server;
    }

    static void trustLocalCertificate() throws IOException {
        make();
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
