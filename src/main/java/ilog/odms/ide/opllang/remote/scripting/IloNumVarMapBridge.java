/*
 * Extends the map bridge for arrays of numeric variables. When CPLEX has solved a continuous,
 * non-quadratic problem, each row shows the value plus a reduced cost and a sensitivity range,
 * both fetched by evaluating script expressions through executeStringRequest. In every other case
 * the superclass's columns and values are used.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloException;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloCplex;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

/**
 *
 * Bridge for a map of num var
 *
 */
public class IloNumVarMapBridge extends IloMapBridge {

    public IloNumVarMapBridge(IloOplModel model, String name) {
        super(model, name);
    }

    /* Overridden super-class functions 
     * 3 columns (value, reduced cost and sensitivity range) for a solved LP
     */

    @Override
    protected int getInternalValueColumns() {
        // Three columns only for a non-MIP, non-QP problem with status Optimal, OptimalTol, SolLim
        // or NodeLimFeas. Any exception while querying CPLEX is printed and the superclass count
        // is used, as when the model has no CPLEX instance.
        IloOplModel model = getOplModel();
        if (model.hasCplex()) {
            IloCplex cplex = model.getCplex();
            try {
                IloCplex.CplexStatus cplexStatus = cplex.getCplexStatus();
                if (!cplex.isMIP() && !cplex.isQP() && (cplexStatus == IloCplex.CplexStatus.Optimal || 
                            cplexStatus == IloCplex.CplexStatus.OptimalTol || 
                            cplexStatus == IloCplex.CplexStatus.SolLim || 
                            cplexStatus == IloCplex.CplexStatus.NodeLimFeas))
                    return 3;
            }
            catch (IloException e) {
                e.printStackTrace();
            }
            catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return super.getInternalValueColumns();
    }

    /**
     * For name x and row 2 the script evaluated is IloOdmsIde.getVarArrayRC2("x", 2); every double
     * quote is stripped from the returned text.
     */
    protected String getReducedCost(int row) {
        String name = getOplElement().getName();
        String expression = new StringBuilder("IloOdmsIde.getVarArrayRC2(\"").
            append(name).append("\", ").
            append(Integer.toString(row)).
            append(")").toString();
        return executeStringRequest(expression).replaceAll("\"", "");
    }

    /**
     * Same expression shape as getReducedCost, calling getVarArraySR2 instead.
     */
    protected String getSensitivityRange(int row) {
        String name = getOplElement().getName();
        String expression = new StringBuilder("IloOdmsIde.getVarArraySR2(\"").
            append(name).append("\", ").
            append(Integer.toString(row)).
            append(")").toString();
        return executeStringRequest(expression).replaceAll("\"", "");
    }

    @Override
    String getValueColumnValue(IloOplObject item, int row, int col) {
        // Columns 1 and 2 add the reduced cost and sensitivity range for the row; column 0 and any
        // other index go to the superclass.
        switch (col) {
            case 1:
                return getReducedCost(row);
            case 2:
                return getSensitivityRange(row);
            default:
                return super.getValueColumnValue(item, row, col);
        }
    }
    
    @Override
    protected int getValueColumnType(int col)
    {
        // The added columns report UNKNOWN's ordinal; only column 0 keeps the superclass type.
        if (col == 0)
            return super.getValueColumnType(col);
        else
            return IModelElementBridge.Type.UNKNOWN.ordinal();
    }

    @Override
    protected String getInternalValueColumnTitle(int col) {
        switch (col) {
            case 1:
                return "@@bridge_reducedcost";
            case 2:
                return "@@bridge_sensitivityrange";
            default:
                return super.getInternalValueColumnTitle(col);
        }
    }

    @Override
    public String getValues2(int row, int nbEltRequested) {

        // With three columns, the block starting at row is built by one script call, e.g.
        // _IloOdmsIde_SaveNumVarArray("x",0, 10) for 10 rows, and the result is returned
        // unchanged.
        if (getInternalValueColumns() == 3) {
            String name = getOplElement().getName();
            String expression = new StringBuilder("_IloOdmsIde_SaveNumVarArray(\"").
                    append(name).append("\",").
                    append(row).append(", ").
                    append(nbEltRequested).append(")").toString();
            return executeStringRequest(expression);
        } else {
            // No reduced cost columns, do nothing special
            return super.getValues2(row, nbEltRequested);
        }
    }
}
