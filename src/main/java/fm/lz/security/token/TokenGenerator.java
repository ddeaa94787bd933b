package fm.lz.security.token;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Builds the tokens that the long link sends while its channel is validated: the key version the
 * server handed out (2 bytes, big-endian), the package name and the token text, each as a 2-byte
 * length and UTF-8 bytes. The server checks them; null means no token could be made.
 */
public class TokenGenerator {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The token that registers a channel, before the server has handed out a connection id. */
    public static byte[] createRegisterToken(Context context, String token, int keyVersion) {
        return createToken(context, token, keyVersion);
    }

    /** The token for an open channel, built from its text such as "connId=42". */
    public static byte[] createToken(Context context, String token, int keyVersion) {
        if (context == null || token == null || keyVersion < 0 || keyVersion > 0xFFFF) {
            return null;
        }
        byte[] name = context.getPackageName().getBytes(UTF8);
        byte[] text = token.getBytes(UTF8);
        ByteBuffer buf = ByteBuffer.allocate(2 + 2 + name.length + 2 + text.length);
        buf.putShort((short) keyVersion);
        buf.putShort((short) name.length).put(name);
        buf.putShort((short) text.length).put(text);
        return buf.array();
    }
}
