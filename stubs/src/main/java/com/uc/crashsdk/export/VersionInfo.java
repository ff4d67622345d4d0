// Stand-in for the crash SDK's version record (com.uc.crashsdk.export, not served): written into
// each crash report.
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
