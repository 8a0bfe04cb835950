package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.IloTupleSet;

/**
 * Abstract class used to implement a tuple set comparator
 */
abstract class TotalTupleSetComparator
extends IloAbstractTotalTupleComparator{
	// The underlying tuple set
	private IloTupleSet _tupleSet;
	
    /**
     * Constructor specifying the tuple set, the dimension to use
     * and the subdimension to use
     * @param tupleSet The tuple set
     * @param dim The dimension to use
     * @param subdim The subdimension to use 
     */
   public TotalTupleSetComparator(IloTupleSet tupleSet, int dim, int subdim) {
      super(dim, subdim);
      _tupleSet = tupleSet;
   }
   
   public IloTuple getTuple(int index){
      return _tupleSet.makeTuple(index);
   }

    /**
     * Returns the tuple schema associated with the tuples whose elements
     * will be compared
     * @return the tuple schema associated with the tuples
     */
    public IloTupleSchema getTupleSchema(){
       return _tupleSet.getSchema();
    }
}
