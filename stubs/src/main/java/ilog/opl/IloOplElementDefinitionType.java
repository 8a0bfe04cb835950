/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

public class IloOplElementDefinitionType {
  public enum Type {
    ARRAY, BOOLEAN, CONSTRAINT, CUMUL_FUNCTION, FLOAT, FUNCTION, INTEGER, INTERVAL, MAX, RANGE, SEQUENCE, SET,
    STATE_FUNCTION, STRING, TEMPLATE, TUPLE, TUPLE_SCHEMA
  }
}
