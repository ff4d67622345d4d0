package cn.brivovia.library.network.datadroid.requestmanager;

/**
 * What a request task asks of the live api: the path of the call under the api host, and whether
 * its result may be kept in memory or on disk, and for how many milliseconds.
 */
public class Request {

    private String mRequestPath;
    private boolean mDataCacheEnabled;
    private boolean mMemoryCacheEnabled;
    private long mCacheTime;

    public String getRequestPath() {
        return mRequestPath;
    }

    public void setRequestPath(String requestPath) {
        mRequestPath = requestPath;
    }

    public boolean isDataCacheEnabled() {
        return mDataCacheEnabled;
    }

    public void setDataCacheEnabled(boolean enabled) {
        mDataCacheEnabled = enabled;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }
}
