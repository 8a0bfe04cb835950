package ilog.odms.ide.opllang.remote.scripting;

import java.util.Comparator;

/**
 * Base helper class for creating comparators on row numbers.
 */
abstract public class IloAbstractComparator implements Comparator<Integer> {

    private int _dim;
    private int _subdim;

    /**
     * Protected constructor.
     * 
     * A map is indexed by indexers dim..dim+subdim-1.
     * 
     * @param dim   index of the thickest indexer. 
     * @param subdim   thickness of the indexer.
     *
     */
    protected IloAbstractComparator(int dim, int subdim) 
    {
        _dim = dim;
        _subdim = subdim;
    }
    
    public int getDim() 
    {
        return _dim;
    }

    public int getSubDim() 
    {
        return _subdim;
    }
    
    public int compare(Integer o1, Integer o2) {
        return  doCompare(o1, o2);
    }
    
    /**
     * Method to implement.
     * 
     * @param o1     row value 1
     * @param o2     row value 2
     * @return       -1,0 or 1
     * 
     * Note that you will typically use compareInt, compareNum or compareString.
     */
    abstract protected int doCompare(int o1, int o2);
    
    /**
     * Compare two ints.
     * 
     * @param v1 int value 1
     * @param v2 int value 2
     * @return       -1,0 or 1
     * 
     */
    protected int compareInt(int v1, int v2) {
        return (v1 == v2) ? 0 : (v1 < v2) ? -1 : 1; 
    }
    
    /**
     * Compare two nums.
     * 
     * @param v1 num value 1
     * @param v2 num value 2
     * @return       -1,0 or 1
     * 
     */
    protected int compareNum(double v1, double v2) {
        return Double.compare(v1, v2); 
    }
    
    /**
     * Compare two strings, ignoring case.
     * 
     * @param v1 string value 1
     * @param v2 string value 2
     * @return       negative, 0 or positive
     * 
     */
    protected int compareString(String v1, String v2) {
        return v1.compareToIgnoreCase(v2);
    }
}
