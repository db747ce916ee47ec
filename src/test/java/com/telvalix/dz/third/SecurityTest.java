/*
 * Checks Security.verifyPurchase against a fresh RSA key pair. A SHA1withRSA signature over the
 * UTF-8 purchase data, with the public key and the signature in Base64, must verify. Every altered
 * or malformed input must return false rather than throw.
 */
package com.telvalix.dz.third;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void verifiesOnlyDataSignedWithTheKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Changing one product id in the signed data must break the match.
        assertFalse(Security.verifyPurchase(key, data.replace("gem_100", "gem_500"), signature));
        assertFalse(Security.verifyPurchase(key, data, "bm90IGEgc2lnbmF0dXJl"));
        // Text that is not Base64 must give false, not an exception.
        assertFalse(Security.verifyPurchase(key, data, "%%%"));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
        // An empty signature, empty data or empty key each gives false.
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase(key, "", signature));
        assertFalse(Security.verifyPurchase("", data, signature));
    }
}
