package cn.uc.paysdk.common.security;

import cn.uc.paysdk.common.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyReader {
    /**
     * 从指定输入读取 X.509 证书。<br>
     * 期望的证书类型为 X.509。<br>
     *
     * @param pubKeyInputStream 指定的输入。
     * @return 读取的证书。
     * @throws CertificateException
     */
    public static Certificate getCertificateFromX509(InputStream pubKeyInputStream) throws CertificateException {
        CertificateFactory cf = null;
        // A new factory is made on each call. getInstance throws CertificateException when no
        // provider supports X.509.
        cf = CertificateFactory.getInstance("X.509");
        return cf.generateCertificate(pubKeyInputStream);
    }

    /**
     * 从指定输入读取 PKCS#8 私钥。<br>
     * 输入内容为 BASE64 编码的 PKCS#8 私钥，不加密。<br>
     *
     * @param algorithm 使用的算法标识符。
     * @param input     指定的输入。
     * @return 读取的私钥，如该输入为 null 或算法为空，返回 null。
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws InvalidKeySpecException
     */
    public static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream input) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException {
        PrivateKey vRetKey = null;
        // A null input or blank algorithm returns null without touching the stream.
        // getPublicKeyFromX509 has no such guard.
        if (input != null && !StringUtil.isBlank(algorithm)) {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            // The whole stream is read as Base64 text and decoded into the raw PKCS#8 bytes.
            byte[] content = Base64.decode(StreamUtil.readText(input));
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(content);
            vRetKey = keyFactory.generatePrivate(keySpec);
        }
        return vRetKey;
    }

    /**
     * 从指定输入读取公钥。<br>
     * 输入内容为 BASE64 编码的 X.509 公钥，不加密。<br>
     *
     * @param algorithm 使用的算法标识符。
     * @param input     指定的输入。
     * @return 读取的公钥。
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws InvalidKeySpecException
     */
    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream input) throws NoSuchAlgorithmException, IOException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        StringWriter w = new StringWriter();
        // The whole stream is copied as text using the platform default charset, since no charset
        // is given.
        StreamUtil.io(new InputStreamReader(input), w);

        byte[] keyBytes = Base64.decode(w.toString());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // Throws InvalidKeySpecException when the decoded bytes are not an X.509 encoded key for
        // the algorithm.
        return keyFactory.generatePublic(keySpec);
    }
}
