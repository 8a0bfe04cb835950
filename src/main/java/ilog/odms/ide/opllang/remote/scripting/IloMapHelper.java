/*
 * Picks a bridge wrapper for a named model element from its element type and its definition type,
 * and returns null when no case applies.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplElementType;
import ilog.opl.IloOplModel;

public class IloMapHelper {

	public static Object createInstance(IloOplModel oplModel, String name) {
		if(oplModel.hasElement(name)) {
			IloOplElement elt = oplModel.getElement(name);
			IloOplElementType.Type eltType = elt.getElementType();

			// The checks run in order, so map types are tested before the array and set
			// definitions; a MAP_NUM that is not a decision variable falls through to the array
			// check, and MAP_INTERVAL gets the same tuple map bridge as MAP_TUPLE.
			if(eltType == IloOplElementType.Type.MAP_CONSTRAINT)
				return new IloConstraintMapBridge(oplModel, name);
			else if(eltType == IloOplElementType.Type.MAP_NUM && elt.isDecisionVariable())
				return new IloNumVarMapBridge(oplModel, name);
			else if(eltType == IloOplElementType.Type.MAP_TUPLE)
				return new IloTupleMapBridge(oplModel, name);
			else if(eltType == IloOplElementType.Type.MAP_SET_TUPLE || eltType == IloOplElementType.Type.MAP_SEQUENCE)
				return new IloTupleSetMapBridge(oplModel, name);
			else if(eltType == IloOplElementType.Type.MAP_INTERVAL)
				return new IloTupleMapBridge(oplModel, name);
			else if(oplModel.getModelDefinition().getElementDefinition(name).getElementDefinitionType() == IloOplElementDefinitionType.Type.ARRAY)
				return new IloMapBridge(oplModel, name);
			else if(eltType == IloOplElementType.Type.SET_TUPLE || eltType == IloOplElementType.Type.SEQUENCE)
				return new IloTupleSetBridge(oplModel, name);
			else if(oplModel.getModelDefinition().getElementDefinition(name).getElementDefinitionType() == IloOplElementDefinitionType.Type.SET)
				return new IloSetBridge(oplModel, name);
		}
		// Reached when the model has no element with this name, or when none of the type checks
		// matched, so callers must handle null.
		return null;
	}

}
