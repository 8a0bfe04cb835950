package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;
import ilog.opl_core.cppimpl.IloOplObject;

/**
 * Base helper class for creating tuple comparators.
 * It adds the function that finds the item in a tuple.
 */
abstract class IloAbstractTotalTupleComparator extends
        IloAbstractComparator 
{
    public IloAbstractTotalTupleComparator(int dim, int subdim) 
    {
        super(dim, subdim);
    }

    abstract public IloTuple getTuple(int row);
    
    abstract public IloTupleSchema getTupleSchema();
    
    /**
     * Gets the value of the item.
     */
    public IloOplObject getMapItem(int row) {
        int col = getDim();
        IloTuple tuple = getTuple(row);
        ilog.opl_core.cppimpl.IloTuple tuplei = (ilog.opl_core.cppimpl.IloTuple)tuple;
        IloTupleSchema schema = getTupleSchema();
        ilog.opl_core.cppimpl.IloTupleSchema schemai = (ilog.opl_core.cppimpl.IloTupleSchema)schema; 

        IloIntArray path = schemai.getSharedPathFromAbsolutePosition(col);
        return tuplei.getMapItem(path);
    }
}
