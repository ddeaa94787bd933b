package com.wbtech.cobubclient.common.gzip;

/** A running checksum over bytes, as Crc32 keeps one for the gzip trailer. */
public interface Checksum {
	Checksum copy();

	void update(byte[] buf, int off, int len);

	void reset();

	void reset(long value);

	long getValue();
}
