package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.util.Base64;

/**
 * Stand-in for the codec library's decoder of the zpk description file. Its encoding here is
 * Base64: the whole input is read, decoded and written to the output.
 */
public final class StreamDecoderImpl implements StreamDecoder {
    @Override
    public void decode(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int read = in.read(chunk); read != -1; read = in.read(chunk)) {
            buffer.write(chunk, 0, read);
        }
        try {
            out.write(Base64.decode(buffer.toByteArray(), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
