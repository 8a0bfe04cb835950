package ilog.odms.ide.opllang.run.comm;

/**
 * A message of the run with its severity (an IStatus severity).
 */
public class StatusEvent implements IEvent {
  private static final long serialVersionUID = 1L;

  private final String _message;
  private final int _severity;

  public StatusEvent(String message, int severity) {
    _message = message;
    _severity = severity;
  }

  public String toString() {
    return "StatusEvent[" + _severity + "] " + _message;
  }
}
