/*
 * Decodes address lists into InAddress entries and resolves URLs to addresses. A block is a
 * big-endian 2-byte unit count followed by 6-byte units, each a 4-byte IPv4 address and a 2-byte
 * port. readAddressBlock decodes one block into the caller's list, and the other parse methods
 * choose its start and tags. Short input is logged and parsing stops, keeping units already added.
 */
package com.dorvinia.lizhifm.itnet.dns;

import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.InAddress;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PacketHeader;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import junit.framework.Assert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InAddressParser  
{
	static final Logger LOG = LoggerFactory.getLogger(InAddressParser.class);
	
	/**
	 * Steps over two blocks, a proxy count and an optional app id, then decodes the block at
	 * offset 0 with network type 1 and proxyNum as the address type; a null or empty array fails
	 * the junit assertion.
	 */
	public static void parseAppAddresses(List<InAddress> inaddresses, byte[] bytes)
	{
		Assert.assertTrue(bytes != null && bytes.length > 0);
		
		ByteBuffer bb  = ByteBuffer.wrap(bytes);
		bb.order(ByteOrder.BIG_ENDIAN);
		int offset = 0;
		if (!hasBytes(bytes, offset, 2)) {
			LOG.warn("malformed address data, length={}", bytes.length);
			return;
		}
		offset += 2; 
		// Counts are signed shorts times 6 bytes per unit, so a count of 2 moves offset to 2 + 12
		// = 14; a count above 32767 reads as negative, and the next hasBytes rejects the negative
		// offset.
		offset += bb.getShort(0) * 6;
		if (!hasBytes(bytes, offset, 2)) {
			LOG.warn("malformed address data, offset={} length={}", offset, bytes.length);
			return;
		}
		// If a count of 1 is read at offset 14, offset becomes 14 + 6 + 2 = 22, where the proxy
		// count starts.
		offset += bb.getShort(offset) * 6;
		offset += 2; 
		
		int networkType = 1;

		// read proxy num
		if (!hasBytes(bytes, offset, 2)) {
			LOG.warn("malformed address data, offset={} length={}", offset, bytes.length);
			return;
		}
		short proxyNum = bb.getShort(offset);
		offset += 2;
		// parse appid
		if (offset + 4 <= bytes.length) {
			int appidGotten = bb.getInt(offset);
			LOG.info("extract appid={}", appidGotten);
			if (appidGotten != PacketHeader.instanceCount) {
				return; // appid doesn't match, nothing to do
			}
		}

		readAddressBlock(inaddresses, bytes, 0, networkType, proxyNum);		
	}
	
	public static void parseAddressesWithType(List<InAddress> inaddresses, byte[] addressBuffer, int offset, int networkType)
	{
		readAddressBlock(inaddresses, addressBuffer, offset, networkType, 2);
	}
	
	/**
	 * A negative count makes the loop run zero times, and a block shorter than its count stops
	 * after the last whole 6-byte unit.
	 */
	public static void readAddressBlock(List<InAddress> inaddresses, byte[] addressBuffer, int offset, int networkType, int addressType)
	{
		Assert.assertTrue(addressBuffer != null && addressBuffer.length > 0);
		
		if (!hasBytes(addressBuffer, offset, 2)) {
			LOG.warn("malformed address block, offset={} length={}", offset, addressBuffer.length);
			return;
		}
		
		ByteBuffer bb  = ByteBuffer.wrap(addressBuffer);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.position(offset);
		
		// get ip unit size
		int ipUnitSize = bb.getShort();
		
		byte[] ip = new byte[4];
		for( int i = 0; i < ipUnitSize; ++i ) {
			if (bb.remaining() < 6) {
				LOG.warn("address block truncated, expected {} units, got {}", ipUnitSize, i);
				break;
			}
			int port = 0;
			bb.get(ip);
			// The port is masked to 0..65535, so ports above 32767 do not come out negative.
			port = bb.getShort() & 0xFFFF;
			try {
				InAddress inAddress = new InAddress(InetAddress.getByAddress(ip), port, networkType, addressType);
				inaddresses.add(inAddress);
			}
			catch (UnknownHostException e) {
				LOG.warn("unknown ip unit, check with server side please", e);
			}
		}
	}
	
	private static boolean hasBytes(byte[] buffer, int offset, int length)
	{
		// The check is written as offset <= length - needed so that a large offset cannot overflow
		// an int; with 10 bytes and 2 needed, offset 8 passes and offset 9 fails.
		return offset >= 0 && length >= 0 && offset <= buffer.length - length;
	}
	
	public static InAddress[]  getInAddressFromUrl(String link, boolean onlyIPv4) 
	{
		InAddress[]  addrs = null;
		try {
			URL url = new URL(link);
			int port = url.getPort();
			// URL.getPort() returns -1 when no port is written in the link, so the scheme's default
			// port is used, or port 80 when the scheme has none.
			if (port <= 0) {
				port = url.getDefaultPort();
			}
			if (port <= 0) {
			    String defaultPort = "80";
				port =  Integer.parseInt(defaultPort);
			}
			// Any exception here leaves addrs null. A link without a port on https resolves with
			// 443.
			addrs = InAddress.resolveHost(url.getHost(), new int[]{port}, onlyIPv4, null);

		} catch (Exception e) {
			LOG.warn("getInAddressFromUrl", e);
		}

		return addrs;
	}
}
