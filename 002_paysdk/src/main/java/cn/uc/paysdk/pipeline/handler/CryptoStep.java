/*
 * Replaces the payload with ciphertext, so it belongs after a payload step and before ReportStep.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用日志的加密因子加密上报数据: AES, 密钥为加密因子的 MD5, 结果为 BASE64 文本
 */
public class CryptoStep implements PipelineStep {

    private final String key;

    public CryptoStep(String key) {
        // A null key is treated as empty text, so getBytes never sees null.
        this.key = key == null ? "" : key;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        if (entry.getPayload() == null) {
            return;
        }
        try {
            // MD5 always yields 16 bytes, an AES-128 key length, whatever the factor's length.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // PKCS5 padding rounds up to whole 16-byte blocks, e.g. 20 UTF-8 bytes give 32 and
            // exactly 16 also give 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            entry.setPayload(Base64.encode(cipher.doFinal(entry.getPayload().getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException("加密上报数据失败", e);
        }
    }
}
