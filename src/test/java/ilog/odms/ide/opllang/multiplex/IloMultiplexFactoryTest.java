/*
 * Checks that writes of two channels to one byte stream can be told apart again by parsing the
 * frames; frames() is also used by RemoteRunIT to read oplrun's output file.
 */
package ilog.odms.ide.opllang.multiplex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IloMultiplexFactoryTest {
  /** Reads the frames of a stream back as "ID:payload". */
  public static List<String> frames(byte[] data) {
    List<String> frames = new ArrayList<String>();
    int i = 0;
    while (i < data.length) {
      // Every frame must start with byte 0x01, or the assertion fails.
      assertEquals(1, data[i]);
      int newline = i;
      // The header ends at the first newline after the marker; it holds the channel name and the
      // length, split on the space.
      while (data[newline] != '\n')
        newline++;
      String[] header = new String(data, i + 1, newline - i - 1, StandardCharsets.US_ASCII).split(" ");
      int length = Integer.parseInt(header[1]);
      // The length counts bytes, not characters: "x = 1;\nçà" is 7 ASCII bytes plus 2 bytes each
      // for ç and à, so 11.
      frames.add(header[0] + ":" + new String(data, newline + 1, length, StandardCharsets.UTF_8));
      // Jumps past the payload to the next marker, so a newline inside a payload is never read as
      // the end of a header.
      i = newline + 1 + length;
    }
    return frames;
  }

  @Test
  public void framesOfTwoChannelsReadBackApart() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    OutputStream engine = IloMultiplexFactory.getInstance().getOutputStream(out, IloMultiplexManager.ID.ENGINE);
    PrintStream solution = new PrintStream(
        IloMultiplexFactory.getInstance().getOutputStream(out, IloMultiplexManager.ID.SOLUTION), true, "UTF-8");
    engine.write("solving\n".getBytes(StandardCharsets.UTF_8));
    // With autoflush, the test expects the whole string, newline and two-byte characters included,
    // to come out as one frame.
    solution.print("x = 1;\nçà");
    // A single-byte write goes through the array write and becomes a frame of length 1.
    engine.write('!');
    assertEquals(List.of("ENGINE:solving\n", "SOLUTION:x = 1;\nçà", "ENGINE:!"), frames(out.toByteArray()));
  }
}
