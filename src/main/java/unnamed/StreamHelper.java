/*
 * Reads a stream to its end in 4096-byte chunks and decodes the result as UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamHelper {
    /**
     * The whole stream as UTF-8 text. A null stream (getErrorStream with no body) gives "".
     */
    public static String readString(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // read returns -1 only at the end; a short read just goes round the loop again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            // After an IOException the bytes read so far are still decoded and returned.
            e.printStackTrace();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
