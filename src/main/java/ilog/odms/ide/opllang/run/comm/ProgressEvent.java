package ilog.odms.ide.opllang.run.comm;

import java.util.Map;
import java.util.TreeMap;

/**
 * Figures of an engine (1 CPLEX, 2 CP) at a step of the run (init, lastsol, poolsol, finish),
 * by info id.
 */
public class ProgressEvent implements IEvent {
  private static final long serialVersionUID = 1L;

  private final String _kind;
  private final int _engine;
  private final Map<Integer, Number> _infos = new TreeMap<Integer, Number>();
  private boolean _feasibleSolution;

  public ProgressEvent(String kind, int engine) {
    _kind = kind;
    _engine = engine;
  }

  public void setInfo(int id, int value) {
    _infos.put(id, value);
  }

  public void setInfo(int id, double value) {
    _infos.put(id, value);
  }

  public void setFeasibleSolution(boolean feasibleSolution) {
    _feasibleSolution = feasibleSolution;
  }

  public String toString() {
    return "ProgressEvent[" + _kind + " engine=" + _engine + (_feasibleSolution ? " feasible" : "") + "] " + _infos;
  }
}
