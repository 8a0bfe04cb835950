/*
 * Specializes TotalTupleSetComparator so tuple set entries, fetched through the inherited
 * getMapItem, are ordered by integer value.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleSet;

class TotalTupleSetIntComparator
extends TotalTupleSetComparator{
   public TotalTupleSetIntComparator(IloTupleSet tupleSet, int dim, int subdim) {
      super(tupleSet, dim, subdim);
   }
   
   /**
    * Returns compareInt applied to both items read with asInt.
    */
   protected int doCompare(int index1, int index2){
      return compareInt(getMapItem(index1).asInt(), getMapItem(index2).asInt());
   }
}
