package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

/**
 * Stand-in for the security guard SDK's static-data encryption component (the SDK is not to be had).
 */
public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;
}
