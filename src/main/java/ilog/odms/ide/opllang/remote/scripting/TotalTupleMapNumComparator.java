/*
 * Specializes TotalTupleMapComparator so tuple map entries are ordered by their numeric values,
 * with the constructor passing all arguments straight through.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleMap;

class TotalTupleMapNumComparator
extends TotalTupleMapComparator{
   public TotalTupleMapNumComparator(IloTupleMap tupleMap, int dim, int subdim) {
      super(tupleMap, dim, subdim);
   }
   
   /**
    * Both items are read with asNum before compareNum decides their order.
    */
   protected int doCompare(int index1, int index2){
      return compareNum(getMapItem(index1).asNum(), getMapItem(index2).asNum());
   }
}
