/*
 * Returns a new DefaultTempFileManager on each call; the stored server is not used to create it.
 */
package cn.brivovia.live.business.pullup;

class DefaultTempFileManagerFactory implements TempFileManagerFactory {
    final NanoHTTPD server;

    DefaultTempFileManagerFactory(NanoHTTPD server) {
        this.server = server;
    }

    @Override
    public TempFileManager create() {
        return new DefaultTempFileManager();
    }
}
