/*
 * Specializes TotalTupleMapComparator so tuple map entries are ordered by the string form of each
 * item.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTupleMap;

class TotalTupleMapStringComparator
extends TotalTupleMapComparator{
   public TotalTupleMapStringComparator(IloTupleMap tupleMap, int dim, int subdim) {
      super(tupleMap, dim, subdim);
   }
   
   /**
    * Both items are read with asString, and the result is whatever compareString returns for the
    * two strings.
    */
   protected int doCompare(int index1, int index2){
      return compareString(getMapItem(index1).asString(), getMapItem(index2).asString());
   }
}
