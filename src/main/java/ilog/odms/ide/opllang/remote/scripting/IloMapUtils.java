/*
 * Resolves an OPL model element, or a concert map object, to the native map handle behind it.
 * getMapImpl reads the element's type and converts the element with the matching as…Map accessor.
 * It then passes the result to one of the typed helpers. Each helper casts the public concert map
 * interface down to its same-named opl_core cppimpl class and returns that object's getMapImpl
 * handle. The class keeps no state, so the helpers can also be called on their own with a map
 * obtained elsewhere.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloConstraintMap;
import ilog.concert.IloCumulFunctionExprMap;
import ilog.concert.IloIntMap;
import ilog.concert.IloIntSetMap;
import ilog.concert.IloIntVarMap;
import ilog.concert.IloIntervalVarMap;
import ilog.concert.IloNumMap;
import ilog.concert.IloNumSetMap;
import ilog.concert.IloNumVarMap;
import ilog.concert.IloPiecewiseFunctionExprMap;
import ilog.concert.IloStateFunctionExprMap;
import ilog.concert.IloSymbolMap;
import ilog.concert.IloSymbolSetMap;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSetMap;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementType;
import ilog.opl_core.cppimpl.IloIntervalSequenceVarMap;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

/*
 Gives access to the native map implementations behind the public OPL map interfaces
 by casting them to their opl_core cppimpl classes.
 */

public class IloMapUtils {
    /**
     * Get the native map implementation of an element.
     * 
     * @param elt the OPL element
     * @return the native map implementation, or null if the element is not a supported map.
     */
    public static SWIGTYPE_p_IloAbstractMapI getMapImpl(IloOplElement elt)
        {
        // Only the element type picks the branch, and each branch pairs one accessor with one
        // helper. For example, an element of type MAP_NUM is read with asNumMap, and its handle
        // comes from getNumMapImpl. A null element throws NullPointerException on this line,
        // before any branch is tested.
        IloOplElementType.Type type = elt.getElementType();
        //Other elements
        if(type == IloOplElementType.Type.MAP_INT) return IloMapUtils.getIntMapImpl(elt.asIntMap());
        else if(type == IloOplElementType.Type.MAP_NUM) return IloMapUtils.getNumMapImpl(elt.asNumMap());
        else if(type == IloOplElementType.Type.MAP_SYMBOL) return IloMapUtils.getStringMapImpl(elt.asSymbolMap());
        else if(type == IloOplElementType.Type.MAP_TUPLE) return IloMapUtils.getTupleMapImpl(elt.asTupleMap());
        else if(type == IloOplElementType.Type.MAP_SET_INT) return IloMapUtils.getIntSetMapImpl(elt.asIntSetMap());
        else if(type == IloOplElementType.Type.MAP_SET_NUM) return IloMapUtils.getNumSetMapImpl(elt.asNumSetMap());
        else if(type == IloOplElementType.Type.MAP_SET_SYMBOL) return IloMapUtils.getSymbolSetMapImpl(elt.asSymbolSetMap());
        else if(type == IloOplElementType.Type.MAP_SET_TUPLE) return IloMapUtils.getTupleSetMapImpl(elt.asTupleSetMap());
        //CP maps
        else if(type == IloOplElementType.Type.MAP_SEQUENCE) return IloMapUtils.getSequenceMapImpl((IloIntervalSequenceVarMap)elt.asIntervalSequenceVarMap());
        else if(type == IloOplElementType.Type.MAP_INTERVAL) return IloMapUtils.getTupleMapImpl(elt.asTupleMap());
        else if(type == IloOplElementType.Type.MAP_CONSTRAINT) return IloMapUtils.getConstraintMapImpl(elt.asConstraintMap());
        else if(type == IloOplElementType.Type.MAP_CUMUL_FUNCTION) return IloMapUtils.getCumulMapImpl(elt.asCumulFunctionExprMap());
        else if(type == IloOplElementType.Type.MAP_STATE_FUNCTION) return IloMapUtils.getStateMapImpl(elt.asStateFunctionExprMap());
        else if(type == IloOplElementType.Type.MAP_PIECEWISE)
            return IloMapUtils.getPiecewiseMapImpl(elt.asPiecewiseFunctionExprMap());

        
        //No element
        else
        {
            // Any type not matched above yields null instead of an exception, including element
            // types that are not maps. Callers must check the result before handing it to native
            // code.
            return null;
        }
    }    
    
    /**
     * Decision-variable maps have no branch in getMapImpl, so their handle is reached by passing
     * the map itself to this helper.
     */
    public static SWIGTYPE_p_IloAbstractMapI getIntVarMapImpl(IloIntVarMap m) {
        // The downcast only works when the interface object is an instance of the cppimpl class.
        // Any other implementation makes this line throw ClassCastException. A null argument
        // passes the cast but then fails with NullPointerException on the getMapImpl call. Every
        // cast-based helper below follows the same rule.
        ilog.opl_core.cppimpl.IloIntVarMap impl = (ilog.opl_core.cppimpl.IloIntVarMap)m;
        return impl.getMapImpl();
    }
 
    public static SWIGTYPE_p_IloAbstractMapI getNumVarMapImpl(IloNumVarMap m) {
        ilog.opl_core.cppimpl.IloNumVarMap impl = (ilog.opl_core.cppimpl.IloNumVarMap)m;
        return impl.getMapImpl();
    }

    public static SWIGTYPE_p_IloAbstractMapI getIntMapImpl(IloIntMap m) {
        ilog.opl_core.cppimpl.IloIntMap impl = (ilog.opl_core.cppimpl.IloIntMap)m;
        return impl.getMapImpl();
    }
    
    public static SWIGTYPE_p_IloAbstractMapI getNumMapImpl(IloNumMap m) {
        ilog.opl_core.cppimpl.IloNumMap impl = (ilog.opl_core.cppimpl.IloNumMap)m;
        return impl.getMapImpl();
    }
    
    /**
     * getMapImpl routes MAP_SYMBOL elements here through asSymbolMap, so symbol maps share one
     * path with string-keyed lookups.
     */
    public static SWIGTYPE_p_IloAbstractMapI getStringMapImpl(IloSymbolMap m) {
        ilog.opl_core.cppimpl.IloSymbolMap impl = (ilog.opl_core.cppimpl.IloSymbolMap)m;
        return impl.getMapImpl();
    }
    
    /**
     * Set-valued maps are handled the same way as scalar maps; only the cppimpl class in the cast
     * differs.
     */
    public static SWIGTYPE_p_IloAbstractMapI getIntSetMapImpl(IloIntSetMap m) {
        ilog.opl_core.cppimpl.IloIntSetMap impl = (ilog.opl_core.cppimpl.IloIntSetMap)m;
        return impl.getMapImpl();

    }
    
    public static SWIGTYPE_p_IloAbstractMapI getNumSetMapImpl(IloNumSetMap m) {
        ilog.opl_core.cppimpl.IloNumSetMap impl = (ilog.opl_core.cppimpl.IloNumSetMap)m;
        return impl.getMapImpl();
    }
    
    public static SWIGTYPE_p_IloAbstractMapI getSymbolSetMapImpl(IloSymbolSetMap m) {
        ilog.opl_core.cppimpl.IloSymbolSetMap impl = (ilog.opl_core.cppimpl.IloSymbolSetMap)m;
        return impl.getMapImpl();
    }
    
    public static SWIGTYPE_p_IloAbstractMapI getTupleSetMapImpl(IloTupleSetMap m) {
        ilog.opl_core.cppimpl.IloTupleSetMap impl = (ilog.opl_core.cppimpl.IloTupleSetMap)m;
        return impl.getMapImpl();
    }
    
    //CP
    public static SWIGTYPE_p_IloAbstractMapI getSequenceMapImpl(IloIntervalSequenceVarMap m) {
        // The parameter is already the cppimpl type, so no cast happens here. getMapImpl casts the
        // result of asIntervalSequenceVarMap before calling this helper, and that cast carries the
        // ClassCastException risk instead.
        return m.getMapImpl();
    }
    
    public static SWIGTYPE_p_IloAbstractMapI getIntervalMapImpl(IloIntervalVarMap m) {
        ilog.opl_core.cppimpl.IloIntervalVarMap impl = (ilog.opl_core.cppimpl.IloIntervalVarMap)m;
        return impl.getMapImpl();
    }

    /**
     * Cumulative-function maps come from asCumulFunctionExprMap in getMapImpl's MAP_CUMUL_FUNCTION
     * branch.
     */
    public static SWIGTYPE_p_IloAbstractMapI getCumulMapImpl(IloCumulFunctionExprMap m) {
        ilog.opl_core.cppimpl.IloCumulFunctionExprMap impl = (ilog.opl_core.cppimpl.IloCumulFunctionExprMap)m;
        return impl.getMapImpl();
    }

    public static SWIGTYPE_p_IloAbstractMapI getPiecewiseMapImpl(IloPiecewiseFunctionExprMap m) {
        ilog.opl_core.cppimpl.IloPiecewiseFunctionExprMap impl = (ilog.opl_core.cppimpl.IloPiecewiseFunctionExprMap)m;
        return impl.getMapImpl();
    }

    /**
     * Reached from the MAP_STATE_FUNCTION branch of getMapImpl.
     */
    public static SWIGTYPE_p_IloAbstractMapI getStateMapImpl(IloStateFunctionExprMap m) {
        ilog.opl_core.cppimpl.IloStateFunctionExprMap impl = (ilog.opl_core.cppimpl.IloStateFunctionExprMap)m;
        return impl.getMapImpl();
    }
    
    /**
     * Reached from the MAP_CONSTRAINT branch; the returned handle is the same abstract native type
     * as for value maps.
     */
    public static SWIGTYPE_p_IloAbstractMapI getConstraintMapImpl(IloConstraintMap m) {
        ilog.opl_core.cppimpl.IloConstraintMap impl = (ilog.opl_core.cppimpl.IloConstraintMap)m;
        return impl.getMapImpl();
    }

    public static SWIGTYPE_p_IloAbstractMapI getTupleMapImpl(IloTupleMap m) {
        ilog.opl_core.cppimpl.IloTupleMap impl = (ilog.opl_core.cppimpl.IloTupleMap)m;
        return impl.getMapImpl();
    }

}
