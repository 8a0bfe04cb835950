/*
 * Abstract comparator base that reads tuples from a tuple map by row, leaving the comparison
 * itself to IloAbstractTotalTupleComparator and its subclasses. Both the schema and each row's
 * tuple come from the map given at construction.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSchema;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

abstract class TotalTupleMapComparator extends IloAbstractTotalTupleComparator {

	private IloTupleMap _tupleMap;

	/**
	 * Builds a new comparator.
	 * @param dim the dimension
	 * @param subdim the subdimension.
	 */
	public TotalTupleMapComparator(IloTupleMap tupleMap, int dim, int subdim) {
		super(dim, subdim);
		_tupleMap = tupleMap;
	}

	/**
	 * Builds a new iterator on each call, places it at row start and reads its value as a tuple.
	 */
	public IloTuple getTuple(int start) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloMapUtils.getTupleMapImpl(_tupleMap);
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		it.setRow(start);
		return it.getMapValue().asTuple();
	}

	@Override
	public IloTupleSchema getTupleSchema() {
		return _tupleMap.getSchema();
	}

}
