package com.wbtech.cobubclient.common.gzip;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes the gzip format (RFC 1952): a ten-byte header, the raw deflate data, then the Crc32 of
 * the input and its length, both little-endian. Closing a second time writes nothing.
 */
public class GzipOutputStream extends DeflaterOutputStream {
	private final Checksum crc = new Crc32();
	private long size;
	private boolean finished;

	public GzipOutputStream(OutputStream out) throws IOException {
		super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		out.write(new byte[] {0x1f, (byte) 0x8b, Deflater.DEFLATED, 0, 0, 0, 0, 0, 0, (byte) 0xff});
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		super.write(buf, off, len);
		crc.update(buf, off, len);
		size += len;
	}

	@Override
	public void finish() throws IOException {
		if (finished) {
			return;
		}
		super.finish();
		writeInt(crc.getValue());
		writeInt(size);
		finished = true;
	}

	@Override
	public void close() throws IOException {
		if (!finished) {
			finish();
		}
		def.end();
		out.close();
	}

	private void writeInt(long v) throws IOException {
		for (int i = 0; i < 4; i++) {
			out.write((int) (v >>> (8 * i)) & 0xff);
		}
	}
}
