package codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the codec library's decoder interface, which reads an encoded stream and writes
 * the decoded bytes.
 */
public interface StreamDecoder {
    void decode(InputStream in, OutputStream out) throws IOException;
}
