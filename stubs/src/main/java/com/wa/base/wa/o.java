// Stand-in for the wa stats SDK's upload listener (com.wa.base.wa, obfuscated and not served):
// told before (type 1) and after (type 2) each upload.
package com.wa.base.wa;

public interface o {
    void a(int uploadType, String key, p param);
}
