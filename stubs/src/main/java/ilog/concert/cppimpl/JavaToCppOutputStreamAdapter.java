/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.concert.cppimpl;

import java.io.OutputStream;
import java.io.PrintStream;

public class JavaToCppOutputStreamAdapter extends PrintStream {
  public JavaToCppOutputStreamAdapter(OutputStream out) {
    super(out);
  }
}
