package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

/**
 * Map comparator, compares the collocated value.
 * 
 * This is equivalent to IloMapComparator, except that
 * getValueMapItem() returns the collocated value.
 */
abstract class IloCollocatedMapValueComparator extends
        IloMapComparator 
{
    /**
     * Constructor.
     * 
     * @param e      map
     * @param dim    first indexer (0 is first)
     * @param subdim number of indexers (starting at dim) used for matching indexes 
     *               (-1 or default value is indexer dim only)
     */
    public IloCollocatedMapValueComparator(IloOplElement e, int dim, int subdim) 
    {
        super(e, dim, subdim);
    }
    
    /**
     * Gets the value of the collocated item.
     * 
     * @param row    row
     * @return the value of the collocated item.
     */
    public IloOplObject getValueMapItem(int row) 
    {
        SWIGTYPE_p_IloAbstractMapI map 
            = IloMapUtils.getMapImpl(getOplElement());
        MapValuesAndIndexersIterator it 
            = new MapValuesAndIndexersIterator(map);
        it.setRow(row);
        return it.getMapValue();
    }
}
