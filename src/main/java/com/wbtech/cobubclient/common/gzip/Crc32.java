package com.wbtech.cobubclient.common.gzip;

public final class Crc32 implements Checksum {

	/**
	 * for computing a running 32-bit CRC using Java int emulated unsigned
	 * arithmetic
	 */
	private int crc = 0;

	/** for computing CRC using a table lookup */
	private static int CRC_TABLE[] = null;

	// static initializer
	static {
		int i;
		int j;
		int k;
		final int POLY = 0xEDB88320;

		CRC_TABLE = new int[256];
		for (i = 0; i < 256; i++) {
			// check all POSSIBLE bytes value
			k = i;
			for (j = 8; --j >= 0;) {
				// all 8 bit positions
				if ((k & 1) != 0) {
					// will the first bit be set?
					k >>>= 1;
					k ^= POLY;
				} else {
					k >>>= 1;
				}
			}
			CRC_TABLE[i] = k;
		}

	}

	/**
	 * Makes a copy.
	 * 
	 * @return Checksum
	 */
	public Checksum copy() {
		return duplicate();
	}

	/**
	 * update the value of the CRC with an array of bytes.
	 * 
	 * @param buf
	 *            array containing bytes whose CRC is to be computed.
	 * @param off
	 *            offset the first byte to use
	 * @param len
	 *            the number of bytes to use, starting at offset.
	 */

	public void update(byte[] buf, int off, int len) {
		int k = ~crc;
		while (--len >= 0) {
			k = (k >>> 8) ^ CRC_TABLE[(buf[off++] ^ k) & 0xff];
		}
		crc = ~k;
	}

	/**
	 * Reset the current CRC value to zero.
	 */
	public void reset() {
		crc = 0;
	}

	/**
	 * Reset the current crc value to a given value
	 * 
	 * @param crc
	 *            the new CRC value
	 */
	public void reset(long crc) {
		this.crc = (int) (crc & 0xffffffffL);
	}

	/**
	 * @return current value of running CRC
	 */
	public long getValue() {
		return (crc & 0xffffffffL);
	}

	/**
	 * another instance made from this one with same CRC value
	 * 
	 * @return clone of this instance
	 */
	public Crc32 duplicate() {
		final Crc32 c = new Crc32();
		c.crc = this.crc;
		return c;
	}

}
