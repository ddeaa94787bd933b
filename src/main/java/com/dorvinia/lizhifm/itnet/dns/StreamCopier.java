package com.dorvinia.lizhifm.itnet.dns;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamCopier 
{

	static final Logger LOG = LoggerFactory.getLogger(StreamCopier.class);
	
	/**
	* Copy bytes from an {@link InputStream} to an
	* {@link OutputStream}.
	*
	* @param input the {@link InputStream} to read from
	* @param output the {@link OutputStream} to write to
	* @return the number of bytes copied
	* @throws IOException In case of an I/O problem
	*/
	public static long copy(InputStream input, OutputStream output)
	throws IOException {
		// Copies in 1024-byte chunks. For example, 2500 bytes take three reads: 1024, 1024 and
		// 452.
		byte[] buffer = new byte[1024];
		long count = 0;
		int n = 0;
		// Stops on a read of 0 as well as on -1 at end of stream. Neither stream is closed here.
		while (0 < (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		LOG.info("Done copying {} bytes", count);
		return count;
	}

}
