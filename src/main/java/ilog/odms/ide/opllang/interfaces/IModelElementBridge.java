package ilog.odms.ide.opllang.interfaces;

/**
 * The kinds of model elements and of their columns that the IDE's data views show.
 */
public interface IModelElementBridge {
  /**
   * Inserting a constant shifts the ordinals of all constants after it.
   */
  enum Type {
    ARRAY, BOOLEAN, CONSTRAINT, CUMUL_FUNCTION, FLOAT, FUNCTION, INTEGER, INTERVAL, MAX, RANGE, SEQUENCE,
    SET, STATE_FUNCTION, STRING, TEMPLATE, TUPLE, TUPLE_SCHEMA, UNKNOWN
  }
}
