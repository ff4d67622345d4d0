/*
 * Converts between bytes and boolean bit arrays, most significant bit first, so packBits and
 * bitsToInt round-trip: packBits places a number's low bits at the top of a byte, and bitsToInt
 * reads them back.
 */
package cn.brivovia.live.common.util;

/**
 * 位操作工具
 */
public class BitUtil {
	public static boolean[] toBits(byte[] bytes) {
		boolean[] piecesBits = new boolean[bytes.length * 8];
		int j = 0;
		for (int i = 0; i < bytes.length; i++) {
			boolean[] tmpBits = byteToBits(bytes[i]);
			System.arraycopy(tmpBits, 0, piecesBits, j, tmpBits.length);
			j += tmpBits.length;
		}
		return piecesBits;
	}

	public static boolean[] byteToBits(byte b) {
		boolean[] boolArr = new boolean[8];
		for (int i = 0; i < 8; i++) {
			boolArr[i] = getBit(b, i);
		}
		return boolArr;
	}

	public static boolean getBit(byte value, int position) {
		byte bitvalue = (byte) (1 << (8 - position - 1));
		if ((value & bitvalue) == bitvalue) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shifts in one bit per step, e.g. bits 1,0,1 give 5; the loop stops only at i == length-1, so
	 * length must be at least 1.
	 */
	public static int bitsToInt(boolean[] bits, int start, int length) {
		int result = 0;
		for (int i = 0; ; i++) {
			if (bits[start + i]) {
				result++;
			}
			if (i == (length - 1)) {
				return result;
			}
			result <<= 1;
		}
	}
	
	public static int bytesToInt(byte[] bytes,int start,int length) {
		return bitsToInt(toBits(bytes), start, length);
	}
	
	/**
	 * Each step shifts right and sets bit 7 from the next low bit of number, e.g. (5, 3) gives
	 * 0xA0.
	 */
	public static byte packBits(int number,int bitCount){
		byte value=0;
		for (int i = 0; i < bitCount; i++) {
			int remainder=number % 2;
			value = (byte) (value >> 1);
			
			if(remainder==1){
				value =(byte)( value | 0x80);
			}
			else{
				value = (byte) (value & 0x7f);
			}
			
			number /= 2;
		}
		
		return value;
	}

}
