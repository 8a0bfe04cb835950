/*
 * Specializes TotalTupleMapComparator so tuple map entries are ordered by their integer values,
 * with the constructor passing all arguments straight through.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleMap;

class TotalTupleMapIntComparator
extends TotalTupleMapComparator{
   public TotalTupleMapIntComparator(IloTupleMap tupleMap, int dim, int subdim) {
      super(tupleMap, dim, subdim);
   }
   
   /**
    * Both indices resolve through getMapItem, and the result is whatever compareInt returns.
    */
   protected int doCompare(int index1, int index2){
      return compareInt(getMapItem(index1).asInt(), getMapItem(index2).asInt());
   }
}
