/*
 * Specializes TotalTupleSetComparator to order tuple set entries by their numeric values, with the
 * constructor passing all arguments straight through.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSet;

class TotalTupleSetNumComparator
extends TotalTupleSetComparator{
   public TotalTupleSetNumComparator(IloTupleSet tupleSet, int dim, int subdim) {
      super(tupleSet, dim, subdim);
   }
   
   /**
    * Each index is looked up via getMapItem, then compareNum ranks the two numbers.
    */
   protected int doCompare(int index1, int index2){
      return compareNum(getMapItem(index1).asNum(), getMapItem(index2).asNum());
   }
}
