// Stand-in for the wa stats SDK's upload response (com.wa.base.wa.a.b, obfuscated and not served),
// filled by the app's adapter: a the error, b the HTTP status, c the body, d the bytes sent.
package com.wa.base.wa.a;

public class b {
    public Exception a;
    public int b;
    public byte[] c;
    public long d;
}
