/*
 * Specializes TotalTupleSetComparator to order tuple set entries by their string values, with the
 * constructor passing all arguments straight through.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSet;

class TotalTupleSetStringComparator
extends TotalTupleSetComparator{
   public TotalTupleSetStringComparator(IloTupleSet tupleSet, int dim, int subdim) {
      super(tupleSet, dim, subdim);
   }
   
   /**
    * Each index is looked up via getMapItem and read with asString, and compareString sets the
    * order.
    */
   protected int doCompare(int index1, int index2){
      return compareString(getMapItem(index1).asString(), getMapItem(index2).asString());
   }
}
