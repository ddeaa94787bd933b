/*
 * Validates a socket in two exchanges, registration and then token sync, using the same
 * process-wide validated flag as NoopValidator. The first reply supplies a connection id and a key
 * version, which build the token sent in the second exchange. The second reply's status decides
 * success. Server status bytes are translated through errorCodes into local codes stored in
 * timeoutMillis, and sync-stage codes get 8388608 added, which ConnectEngine.access$24200 removes
 * before posting a registration event.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.SparseArray;

import com.dorvinia.lizhifm.itnet.dns.UnsignedUtil;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.itnet2.utils.print.HexPrinter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import fm.lz.security.token.TokenGenerator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenValidator extends NoopValidator {
    static final Logger logger2 = LoggerFactory.getLogger(TokenValidator.class);
    /**
     * For each op, maps a server status to a local code; only ops 32512 and 32514 have tables.
     */
    SparseArray<SparseArray<Integer>> errorCodes = new SparseArray<>();

    public static TokenValidator getDefault() {
        return TokenValidator.TokenValidatorHolder.INSTANCE;
    }

    TokenValidator() {
        SparseArray<Integer> errorCodeAuth = new SparseArray<>();
        errorCodeAuth.put(0, 0);
        errorCodeAuth.put(1, 5);
        errorCodeAuth.put(2, 6);
        errorCodeAuth.put(3, 5);
        errorCodeAuth.put(4, 6);
        errorCodeAuth.put(5, 6);
        errorCodeAuth.put(6, 6);
        SparseArray<Integer> errorCodeSync = new SparseArray<>();
        errorCodeSync.put(0, 0);
        errorCodeSync.put(1, 5);
        errorCodeSync.put(2, 1);
        errorCodeSync.put(3, 5);
        errorCodeSync.put(4, 4);
        errorCodeSync.put(5, 4);
        errorCodeSync.put(6, 4);
        errorCodeSync.put(7, 4);
        errorCodeSync.put(8, 4);
        // server status code -> local status code, per request op
        errorCodes.put(32512, errorCodeAuth);
        errorCodes.put(32514, errorCodeSync);
    }

    /**
     * An unknown status gives 1000, for example sync status 9. An op without a table makes get(op)
     * return null, so the call throws.
     */
    int lookupStatus(int op, int status) {
        return errorCodes.get(op).get(status, 1000);
    }


    /**
     * Sends a request packet and reads the reply.
     *
     * @return true if a reply with the same header values was received
     * @throws Exception
     */
    boolean sendAndVerify(final SocketChannel result, InAddress config, int op, int seq, byte[] payload, PacketReader reader) throws Exception {
        logger2.info("validate-sendAndRecv");
        // Progress codes: 2 before writing, 3 before reading, 4 when a reply arrives but does not
        // match, and 5 after a match. The caller supplies the reader so that it can parse the body
        // afterwards.
        config.timeoutMillis = 2;
        RequestPacket packet = new RequestPacket(op, seq, payload, false);
        packet.header.version = config.getNetwork();
        result.write(ByteBuffer.wrap(packet.serialize()));

        config.timeoutMillis = 3;

        boolean received = reader.readPacket(result);
        if (!received || reader.header.seq != op || reader.header.op != seq) {
            logger2.warn("connection validation failed, maybe hc corruption");
            config.tag = String.format(Locale.ENGLISH, "NOOP DNSValid Error! %s", reader.header.toString());
            if (received) {
                config.tag = String.format(Locale.ENGLISH, "NOOP DNSValid Error! %s", reader.header.toString());
                config.timeoutMillis = 4;
            }
            return false;
        }
        config.timeoutMillis = 5;
        return true;
    }

    /**
     * Registers the channel, then sends a token built from the returned connection id.
     */
    @Override
    public synchronized boolean validate(final SocketChannel result, InAddress config) throws Exception {
        // Once any validator has succeeded, this refuses with code 0 until ConnectEngine.close
        // clears the flag.
        if (validated) {
            logger2.info("ChannelRegValidator validation HasValidate = {} ,return", validated);
            config.timeoutMillis = 0;
            config.tag = "other validate";
            return false;
        }
        PacketReader reader = new PacketReader();
        // The registration reply must be non-empty because its first byte is read as the status.
        if (!sendAndVerify(result, config, 32767, 32512, TokenGenerator.createRegisterToken(AppContext.getContext(), "", 1), reader) || reader.body.length == 0) {
            return false;
        }
        ByteBuffer buf = ByteBuffer.wrap(reader.body);
        buf.order(ByteOrder.BIG_ENDIAN);
        // get returns a signed byte, so a status above 127 is negative and lookupStatus maps it to
        // 1000.
        byte status = buf.get();
        if (status != 0) {
            // Registration errors carry no offset, so ConnectEngine posts them for type 1
            // addresses as no-op events; status 2, for example, becomes 6.
            config.timeoutMillis = lookupStatus(32512, status);
            config.tag = "Error:" + status + "/" + HexPrinter.toHexString(reader.body, 0, 170);
            return false;
        }

        // The status byte is followed by a 4-byte connection id and a 2-byte key version, both
        // read unsigned. The id is kept in expireTime, which ConnectEngine reports.
        long connId = UnsignedUtil.toUnsignedLong(buf.getInt());
        int keyVersion = UnsignedUtil.toUnsignedShort(buf.getShort());
        config.expireTime = connId;

        // Locale.ENGLISH keeps the digits ASCII; id 42 gives "connId=42".
        String token = String.format(Locale.ENGLISH, "connId=%d", connId);

        byte[] bytes = TokenGenerator.createToken(AppContext.getContext(), token, keyVersion);
        if (bytes == null) {
            // This is 8388608 plus 6, so once the offset is removed it is posted as a registration
            // event with code 6.
            config.timeoutMillis = 8388614;
            config.tag = "tokenGen error, keyId=" + keyVersion + token;
            return false;
        }
        byte[] key = null;
        // The same reader is reused, so after this call its body holds the sync reply.
        if (!sendAndVerify(result, config, 32766, 32514, bytes, reader) || reader.body.length == 0) {
            return false;
        }

        status = ByteBuffer.wrap(reader.body).get();

        if (status != 0) {
            // Sync errors carry the offset; status 4, for example, maps to 4 and is stored as
            // 8388612.
            config.timeoutMillis = 8388608 + lookupStatus(32514, status);
            config.tag = "Error:" + status + "/" + HexPrinter.toHexString(reader.body, 0, 170);
            return false;
        }
        // Only network 5 gets a key, the MD5 of the token bytes, which is stored in rawAddress;
        // other networks store null.
        if (config.getNetwork() == 5) {
            key = NetUtils.md5(bytes);
        } else {
            key = null;
        }
        config.rawAddress = key;
        logger2.debug("conId={}, key={}", connId, key);
        validated = true;
        // ConnectEngine removes the offset, so this is posted as 0, the success code.
        config.timeoutMillis = 8388608;
        return true;
    }

    /**
     * The holder class creates the singleton returned by getDefault on first use.
     */
    private static class TokenValidatorHolder {
        static final TokenValidator INSTANCE = new TokenValidator();
    }
}
