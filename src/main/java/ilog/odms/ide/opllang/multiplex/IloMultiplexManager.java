package ilog.odms.ide.opllang.multiplex;

/**
 * The channels that share the process's output stream.
 */
public class IloMultiplexManager {
  public enum ID { DEBUG, ENGINE, SCRIPTING, SOLUTION }
}
