/*
 * Holds the fields of a socket message header: id, version, encryption and gzip flags, and an
 * encryption type. The no-argument constructor gives the default header attached to each outgoing
 * message, while the other reads the fields from received header bytes, and isZipped tells the
 * receiver whether to decompress the payload.
 */
package cn.brivovia.live.common.net.socket;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.BitUtil;

public class MessageHeader {
    private int id = 0x03;
    private int version = 0x00;
    private boolean encrypted = false;
    private boolean zipped = false;
    private int encType = 0x00;

    public MessageHeader() {}

    public MessageHeader(byte[] headerData) {
        final int so = 0;
        // The offset and width pairs 0/2, 2/6, 8/1, 9/1 and 10/2 follow each other without gaps,
        // covering 12 units in all.
        id = BitUtil.bytesToInt(headerData, so, 2);
        version = BitUtil.bytesToInt(headerData, so + 2, 6);
        encrypted = (BitUtil.bytesToInt(headerData, so + 8, 1) != 0);
        zipped = (BitUtil.bytesToInt(headerData, so + 9, 1) != 0);
        encType = BitUtil.bytesToInt(headerData, so + 10, 2);
        Logger2.logMessage("parse message header{id:%d, ver:%d, isEnc:%s, isZip:%s, encType:%d}",
                id, version, encrypted, zipped, encType);
    }

    @Override
    public String toString() {
        return String.format("message header{"
                + "id:%d, ver:%d, isEnc:%s, isZip:%s, encType:%d}",
                id, version, encrypted, zipped, encType);
    }

    public byte[] toBytes() {
        byte byte1 = (byte) (BitUtil.packBits(id, 2) | BitUtil.packBits(version, 8));
        byte byte2 = (byte) (BitUtil.packBits(encrypted ? 1 : 0, 1)
                | BitUtil.packBits(zipped ? 1 : 0, 2)
                | BitUtil.packBits(encType, 4) | BitUtil.packBits(0, 8));
        return new byte[] { byte1, byte2 };
    }

    public boolean isZipped() {
        return zipped;
    }
}
