/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.IloConstraintMap;
import ilog.concert.IloCumulFunctionExprMap;
import ilog.concert.IloIntMap;
import ilog.concert.IloIntSet;
import ilog.concert.IloIntSetMap;
import ilog.concert.IloMap;
import ilog.concert.IloNumMap;
import ilog.concert.IloNumSet;
import ilog.concert.IloNumSetMap;
import ilog.concert.IloPiecewiseFunctionExprMap;
import ilog.concert.IloStateFunctionExprMap;
import ilog.concert.IloSymbolMap;
import ilog.concert.IloSymbolSet;
import ilog.concert.IloSymbolSetMap;
import ilog.concert.IloTuple;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSet;
import ilog.concert.IloTupleSetMap;

import java.util.Arrays;
import java.util.List;

/** A named element of a model: its type, flags, location and value. */
public class IloOplElement {
  public enum Flag { DECISION_VARIABLE, DECISION_EXPRESSION, POST_PROCESSING, EXTERNAL_DATA, INTERNAL_DATA }

  private final String _name;
  private final IloOplElementType.Type _type;
  private final Object _value;
  private final IloOplLocation _location;
  private final List<Flag> _flags;

  public IloOplElement(String name, IloOplElementType.Type type, Object value, IloOplLocation location,
      Flag... flags) {
    _name = name;
    _type = type;
    _value = value;
    _location = location;
    _flags = Arrays.asList(flags);
  }

  public String getName() {
    return _name;
  }

  public IloOplElementType.Type getElementType() {
    return _type;
  }

  public IloOplLocation getLocation() {
    return _location;
  }

  public boolean isDecisionVariable() {
    return _flags.contains(Flag.DECISION_VARIABLE);
  }

  public boolean isDecisionExpression() {
    return _flags.contains(Flag.DECISION_EXPRESSION);
  }

  public boolean isPostProcessing() {
    return _flags.contains(Flag.POST_PROCESSING);
  }

  public boolean isExternalData() {
    return _flags.contains(Flag.EXTERNAL_DATA);
  }

  public boolean isInternalData() {
    return _flags.contains(Flag.INTERNAL_DATA);
  }

  /** The value as text; a num with no fraction shows as an integer. */
  public String toStringDisplay() {
    if (_value instanceof Double && (Double) _value == Math.rint((Double) _value))
      return Long.toString(((Double) _value).longValue());
    return String.valueOf(_value);
  }

  public IloMap asMap() {
    return (IloMap) _value;
  }

  public IloIntMap asIntMap() {
    return (IloIntMap) _value;
  }

  public IloNumMap asNumMap() {
    return (IloNumMap) _value;
  }

  public IloSymbolMap asSymbolMap() {
    return (IloSymbolMap) _value;
  }

  public IloTupleMap asTupleMap() {
    return (IloTupleMap) _value;
  }

  public IloIntSetMap asIntSetMap() {
    return (IloIntSetMap) _value;
  }

  public IloNumSetMap asNumSetMap() {
    return (IloNumSetMap) _value;
  }

  public IloSymbolSetMap asSymbolSetMap() {
    return (IloSymbolSetMap) _value;
  }

  public IloTupleSetMap asTupleSetMap() {
    return (IloTupleSetMap) _value;
  }

  public IloMap asIntervalSequenceVarMap() {
    return (IloMap) _value;
  }

  public IloConstraintMap asConstraintMap() {
    return (IloConstraintMap) _value;
  }

  public IloPiecewiseFunctionExprMap asPiecewiseFunctionExprMap() {
    return (IloPiecewiseFunctionExprMap) _value;
  }

  public IloCumulFunctionExprMap asCumulFunctionExprMap() {
    return (IloCumulFunctionExprMap) _value;
  }

  public IloStateFunctionExprMap asStateFunctionExprMap() {
    return (IloStateFunctionExprMap) _value;
  }

  public IloIntSet asIntSet() {
    return (IloIntSet) _value;
  }

  public IloNumSet asNumSet() {
    return (IloNumSet) _value;
  }

  public IloSymbolSet asSymbolSet() {
    return (IloSymbolSet) _value;
  }

  public IloTupleSet asTupleSet() {
    return (IloTupleSet) _value;
  }

  public IloTuple asTuple() {
    return (IloTuple) _value;
  }
}
