/*
 * Validates a fresh socket by sending a fixed handshake, and accepts it only when the reply header
 * matches and the body parses to at least one address. The parsed addresses are kept for
 * ConnectEngine.pickAddresses. Progress is recorded in the InAddress's timeoutMillis: 2 before
 * writing, 3 before reading, 4 for a mismatched reply and 0 on success.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.dns.InAddressParser;
import com.dorvinia.lizhifm.itnet2.utils.print.HexPrinter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DnsValidator implements Validator {
    static final Logger logger = LoggerFactory.getLogger(DnsValidator.class);
    private byte[] handshake = null;
    private InAddress[] addresses;

    /**
     * Built on first use and cached. The 4-byte payload is PacketHeader.instanceCount in
     * big-endian order, read only at that first build, so later changes to the count are not sent.
     */
    public byte[] getHandshake() {
        if (handshake == null) {
            byte[] payload = new byte[4];
            ByteBuffer.wrap(payload)
                    .order(ByteOrder.BIG_ENDIAN)
                    .putInt(PacketHeader.instanceCount);

            RequestPacket packet = new RequestPacket(32767, 32513, payload, false);
            handshake = packet.serialize();
        }
        return handshake;
    }

    public InAddress[] getAddresses() {
        return addresses;
    }

    @Override
    public final boolean validate(SocketChannel result, InAddress config) throws Exception {
        config.timeoutMillis = 2;
        result.write(ByteBuffer.wrap(getHandshake()));

        config.timeoutMillis = 3;
        final PacketReader reader = new PacketReader();
        final boolean received = reader.readPacket(result);
        if (received && reader.header.seq == 32767 && reader.header.op == 32513) {
            final LinkedList<InAddress> result0 = new LinkedList<>();
            InAddressParser.parseAppAddresses(result0, reader.body);
            logger.info("hc address: {}", result0.toString());
            // An empty address list fails validation and leaves timeoutMillis at 3.
            if (result0.size() > 0) {
                addresses = result0.toArray(new InAddress[result0.size()]);
                config.timeoutMillis = 0;
                return true;

            }
            return false;
        } else {
            logger.warn("connection validation failed, maybe dns corruption");
            // A missing reply keeps code 3. A mismatched reply gets code 4 and a tag with its
            // header and a hex dump of its body.
            if (received) {
                config.timeoutMillis = 4;
                config.tag = "Error:" + reader.header.toString() + "/" + HexPrinter.toHexString(reader.body, 0, 170);
            }
            return false;
        }

    }

}
