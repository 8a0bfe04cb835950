/*
 * Carries one State and a boolean status that toString shows only for DONE_MODEL, as in
 * "StateEvent[DONE_MODEL status=true]" against "StateEvent[CREATED]"; getState lets listeners tell
 * pauses from the end.
 */
package ilog.odms.ide.opllang.run.comm;

/**
 * The run's pauses (created, prepare model, done model) and its end.
 */
public class StateEvent implements IEvent {
  private static final long serialVersionUID = 1L;

  public enum State { CREATED, PREPARE_MODEL, DONE_MODEL, TERMINATED }

  private final State _state;
  private final boolean _status;

  public StateEvent(State state, boolean status) {
    _state = state;
    _status = status;
  }

  public State getState() {
    return _state;
  }

  public String toString() {
    return "StateEvent[" + _state + (_state == State.DONE_MODEL ? " status=" + _status : "") + "]";
  }
}
