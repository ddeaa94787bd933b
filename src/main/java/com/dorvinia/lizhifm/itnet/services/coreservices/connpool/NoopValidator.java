/*
 * Validates a socket by sending an empty request packet and accepts it only when the reply header
 * matches. validated is static and process-wide, and TokenValidator shares it, so once any
 * connection passes, later calls refuse at once until ConnectEngine.close resets the flag.
 * timeoutMillis tracks progress: 2 before writing, 3 before reading, 4 for a wrong reply, and 0 on
 * success or refusal.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet2.utils.print.HexPrinter;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoopValidator implements Validator {
    /**
     * Volatile so that a reset made through setValidated is seen by threads calling validate.
     */
    static volatile boolean validated;
    static final Logger logger = LoggerFactory.getLogger(NoopValidator.class);

    public static NoopValidator getInstance() {
        return NoopValidatorHolder.INSTANCE;
    }

    public static void setValidated(boolean validated) {
        NoopValidator.validated = validated;
    }


    @Override
    public synchronized boolean validate(SocketChannel result, InAddress config) throws Exception {
        // only one connection needs to pass validation
        if (validated) {
            logger.info("NoopValidator validation HasValidate = {} ,return", validated);
            config.timeoutMillis = 0;
            config.tag = "other validate";
            return false;
        }
        config.timeoutMillis = 2;
        RequestPacket packet = new RequestPacket(32767, 32512, new byte[0], false);
        // The request's version field carries the address's network value.
        packet.header.version = config.getNetwork();
        result.write(ByteBuffer.wrap(packet.serialize()));

        config.timeoutMillis = 3;
        final PacketReader reader = new PacketReader();
        final boolean received = reader.readPacket(result);
        if (!received || reader.header.seq != 32767 || reader.header.op != 32512) {
            logger.warn("connection validation failed, maybe hc corruption");
            // Set for both failure cases, then replaced with a hex dump of the body when a reply
            // did arrive.
            config.tag = String.format(Locale.ENGLISH, "NOOP DNSValid Error! %s", reader.header.toString());
            if (received) {
                config.tag = "Error:" + reader.header.toString() + "/" + HexPrinter.toHexString(reader.body, 0, 170);
                config.timeoutMillis = 4;
            }
            return false;
        }
        config.timeoutMillis = 0;
        validated = true;
        return true;
    }

    /**
     * The holder class creates the singleton on the first getInstance call.
     */
    private static class NoopValidatorHolder {
        static final NoopValidator INSTANCE = new NoopValidator();
    }
}
