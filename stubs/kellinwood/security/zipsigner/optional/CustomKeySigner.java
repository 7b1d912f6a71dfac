package kellinwood.security.zipsigner.optional;

import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

import kellinwood.security.zipsigner.ZipSigner;

/**
 * Stand-in for kellinwood zipsigner's CustomKeySigner (not served on Maven): signs an APK with a
 * key from a JKS key store, handing the work to apksig.
 */
public class CustomKeySigner {

    /**
     * Signs inputZipFilename into outputZipFilename with the key certAlias. apksig writes the v1
     * (JAR) signature and the APK signature schemes; it picks the digests itself from the APK's
     * minSdkVersion (SHA-256 from API 18 on), so signatureAlgorithm is not used.
     */
    public static void signZip(ZipSigner zipSigner, String keystorePath, char[] keystorePw, String certAlias,
                               char[] certPw, String signatureAlgorithm, String inputZipFilename,
                               String outputZipFilename) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        FileInputStream in = new FileInputStream(keystorePath);
        keyStore.load(in, keystorePw);
        in.close();
        PrivateKey key = (PrivateKey) keyStore.getKey(certAlias, certPw);
        X509Certificate cert = (X509Certificate) keyStore.getCertificate(certAlias);
        ApkSigner.SignerConfig signerConfig = new ApkSigner.SignerConfig.Builder(certAlias, key,
                Collections.singletonList(cert)).build();
        new ApkSigner.Builder(Collections.singletonList(signerConfig))
                .setInputApk(new File(inputZipFilename))
                .setOutputApk(new File(outputZipFilename))
                .setV1SigningEnabled(true)
                .build()
                .sign();
    }
}
