package ilog.odms.ide.opllang.multiplex;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the streams of the channels: each write goes out as one frame on the shared stream,
 * byte 0x01, the channel's name, a space, the payload length, a newline, then the payload.
 */
public class IloMultiplexFactory {
  private static final IloMultiplexFactory INSTANCE = new IloMultiplexFactory();

  public static IloMultiplexFactory getInstance() {
    return INSTANCE;
  }

  public OutputStream getOutputStream(final OutputStream out, final IloMultiplexManager.ID id) {
    return new OutputStream() {
      public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
      }

      public void write(byte[] b, int off, int len) throws IOException {
        byte[] header = ("\u0001" + id.name() + " " + len + "\n").getBytes(StandardCharsets.US_ASCII);
        synchronized (out) {
          out.write(header);
          out.write(b, off, len);
          out.flush();
        }
      }
    };
  }
}
