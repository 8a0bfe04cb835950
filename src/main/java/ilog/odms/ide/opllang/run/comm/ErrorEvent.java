/*
 * Copies the message text and the location's source, start and end line and column into plain
 * fields at construction, so the event keeps no engine objects. toString prints, for example,
 * "ErrorEvent[2] m.mod:3.5-3.9 text".
 */
package ilog.odms.ide.opllang.run.comm;

import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;

/**
 * An OPL error, warning or fatal error (severity 2, 1 or 3) at its location.
 */
public class ErrorEvent implements IEvent {
  private static final long serialVersionUID = 1L;

  private final int _severity;
  private final String _message;
  private final String _source;
  private final int _line;
  private final int _endLine;
  private final int _column;
  private final int _endColumn;

  public ErrorEvent(int severity, IloOplMessage message, IloOplLocation location) {
    _severity = severity;
    _message = message.getMessage();
    _source = location.getSource();
    _line = location.getLine();
    _endLine = location.getEndLine();
    _column = location.getColumn();
    _endColumn = location.getEndColumn();
  }

  public String toString() {
    return "ErrorEvent[" + _severity + "] " + _source + ":" + _line + "." + _column + "-" + _endLine + "."
        + _endColumn + " " + _message;
  }
}
