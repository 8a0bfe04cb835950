/*
 * Presents a constraint array as a table whose value columns are the constraint itself and, once
 * CPLEX has a solution, its slack and, for a non-MIP model, its dual. Each cell is fetched by
 * building a scripting expression from the element name and row and passing it to
 * executeStringRequest; getValues2 fetches a block of rows in one request the same way. Sorting on
 * value columns is switched off, so the map comparators are never used for them.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;

/**
 * Map bridge for constraint arrays.
 * 
 * Values, slacks and duals are fetched through scripting requests.
 */
public class IloConstraintMapBridge extends IloMapBridge
{
  /**
   * Constructor.
   * 
   * @param m      model
   * @param name   map name
   */
  public IloConstraintMapBridge(IloOplModel m, String name) 
  {
      super(m, name);
  }
  
  @Override
  protected int getInternalValueColumns()
  {
     // Column 0 (the constraint) is always present; slack is added once a CPLEX solution exists,
     // and dual only when the model is not a MIP. For example, no solution gives 1, a solved MIP
     // gives 2, and a solved LP gives 3.
     int numcolumns = 1;
     IloOplModel model = getOplModel();
     if (model.hasCplex() && model.getSolutionGetter().isSolutionAvailable())
     {
         numcolumns++;
         if (!model.getCplex().isMIP())
             numcolumns++;
     }
     
     return numcolumns;
  }
  
  @Override
  String getValueColumnValue(IloOplObject item, int row, int col)
  {
      // The column order must match getInternalValueColumns and getInternalValueColumnTitle: 0
      // value, 1 slack, 2 dual; any other column yields an empty string.
      switch(col)
      {
      case 0:
          return getValue(row);
      case 1:
          return getSlack(row);
      case 2:
          return getDual(row);
      default:
          return "";
      }          
  }
  
  @Override
  protected int getValueColumnType(int col)
  {
      // The first column is typed as a constraint; slack and dual are both reported as floats.
      if (col == 0)
          return IModelElementBridge.Type.CONSTRAINT.ordinal();
      else
          return IModelElementBridge.Type.FLOAT.ordinal();
  }
  
  @Override
  protected boolean canSortValue(int col)
  {
      // don't use _map comparators for values in this class, they will not work !!
      return false;
  }
  
  @Override
  protected String getInternalValueColumnTitle(int col)
  {
      switch(col)
      {
      case 0:
          return "@@bridge_constraint";
      case 1:
          return "@@bridge_slack";
      case 2:
          return "@@bridge_dual";
      default:
          return super.getInternalValueColumnTitle(col);
      }          
  }
  

  protected String getValue(int row) {
      String name = getOplElement().getName();
      String expression = "IloOdmsIde.getCtArrayValue2(\"" + name + "\", "+Integer.toString(row)+")"; //$NON-NLS-1$ //$NON-NLS-2$
      return executeStringRequest(expression);
  }

  protected String getSlack(int row) {
      String name = getOplElement().getName();
      String expression = "IloOdmsIde.getCtArraySlack2(\"" + name + "\", "+Integer.toString(row)+")"; //$NON-NLS-1$ //$NON-NLS-2$
      // Double quotes are stripped from the slack text, which getValue does not do.
      return executeStringRequest(expression).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  protected String getDual(int row) {
      String name = getOplElement().getName();
      String expression = "IloOdmsIde.getCtArrayDual2(\"" + name + "\", "+Integer.toString(row)+")"; //$NON-NLS-1$ //$NON-NLS-2$
      return executeStringRequest(expression).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
    
  @Override
  public String getValues2(int row, int nbEltRequested) {
      String name = getOplElement().getName();
      // The current column count is passed so the script knows how many values to save per row;
      // for an array "ct", row 10, 5 elements and a solved LP, the expression is
      // _IloOdmsIde_SaveConstraintArray("ct",10, 5, 3).
      String expression = "_IloOdmsIde_SaveConstraintArray(\"" + name + "\"," + row + ", " + nbEltRequested + ", "+getInternalValueColumns()+")"; //$NON-NLS-1$ //$NON-NLS-2$
      return executeStringRequest(expression);
  }
}
