/*
 * Fluent setters for EncryptStep's two collaborators; set both before handle, which calls each
 * without a null check.
 */
package cn.uc.paysdk.pipeline.handler;

/**
 * 组装加密步骤
 */
public class BuilderStep extends EncryptStep {

    public BuilderStep withCrypto(CryptoStep crypto) {
        this.crypto = crypto;
        return this;
    }

    public BuilderStep withPayload(PayloadStep payload) {
        this.payload = payload;
        return this;
    }
}
