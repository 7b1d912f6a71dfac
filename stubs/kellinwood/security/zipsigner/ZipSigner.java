package kellinwood.security.zipsigner;

/**
 * Stand-in for kellinwood zipsigner's ZipSigner (not served on Maven): the signer object the
 * caller hands to CustomKeySigner.signZip, which does the signing.
 */
public class ZipSigner {
}
