package ilog.odms.ide.opllang.run.comm;

/**
 * An exception that ended the run: its class and message.
 */
public class ExceptionEvent implements IEvent {
  private static final long serialVersionUID = 1L;

  private final String _className;
  private final String _message;

  public ExceptionEvent(Throwable exception) {
    _className = exception.getClass().getName();
    _message = exception.getMessage();
  }

  public String toString() {
    return "ExceptionEvent[" + _className + "] " + _message;
  }
}
