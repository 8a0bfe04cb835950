/*
 * Wraps an OPL model and reports its status, solution objectives and visible element names as
 * strings built with IloDataSerializerHelper, each inside a named element. The boolean status
 * queries read the model through getOplModel and answer false when it is null; getInfo packs five
 * of them into one tuple. getSolutions branches on CPLEX versus CP, and for a CPLEX solution of
 * type 2 it adds one tuple per solution pool entry, taking objective values from getObjValues.
 * getElements lists the names that getAllElement collects after filtering them through canBeShown.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.concert.IloException;
import ilog.concert.IloObjective;
import ilog.concert.cppimpl.IloNumExprArg;
import ilog.cp.IloCP;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloCplex;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplModel;

import java.util.ArrayList;
import java.util.Iterator;

public class IloModelBridge 
{
  /**
   * May be null; the status queries and getSolutions test for that and answer false or an empty
   * result instead.
   */
  private final IloOplModel _model;  
  
  public IloModelBridge(IloOplModel model)
  {
    _model = model;
  }
  
  /**
   * Protected, so subclasses can reach the same model that the status queries read.
   */
  protected IloOplModel getOplModel()
  {
    return _model;
  }
  
  public String getInfo()
  {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
    serializer.startElement("getInfo");
    
    serializer.startTuple();
    serializer.addStringItem(Boolean.toString(isCplex()));
    // The MIP flag is reported only when a solution exists; otherwise false is written so the
    // tuple keeps its fixed order: cplex, mip, solution available, ok, hasMain.
    if( isSolutionAvailable() )
    {
      serializer.addStringItem(Boolean.toString(isMip()));
    }
    else
    {
      serializer.addStringItem(Boolean.toString(false));
    }
    serializer.addStringItem(Boolean.toString(isSolutionAvailable()));
    serializer.addStringItem(Boolean.toString(isOk()));
    serializer.addStringItem(Boolean.toString(hasMain()));
    serializer.endTuple();
    
    serializer.endElement();
    
    return serializer.getResult();
  }
  
  public boolean isCplex()
  {
    IloOplModel opl = getOplModel();
    return opl != null ? opl.hasCplex() : false;
  }
  
  public boolean isMip()
  {
    boolean result = false;
    
    if( isCplex() )
    {
      // isCplex is checked first, which also covers a null model, so getCplex is only reached on a
      // model that has CPLEX.
      result = getOplModel().getCplex().isMIP();
    }
    
    return result;
  }
  
  public boolean isSolutionAvailable()
  {
    IloOplModel opl = getOplModel();
    return opl != null ? opl.getSolutionGetter().isSolutionAvailable() : false;
  }

  public boolean hasMain()
  {
    IloOplModel opl = getOplModel();
    return opl != null ? opl.getModelDefinition().hasMain() : false;
  }


  public boolean isOk()
  {
    IloOplModel opl = getOplModel();
    return opl != null ? opl.getSettings().getErrorHandler().ok() : false;
  }
  
  /**
   * A pool of -1 reads the current solution, and any other value is used as a solution pool index.
   * The objective must be the cppimpl implementation for the cast to succeed. A multi-criteria
   * objective with 3 criteria yields an array of 3 values, while a single objective yields an
   * array of length 1.
   */
  public double[] getObjValues(IloCplex cplex, int pool) throws IloException 
  {
    double[] result=null;
    IloObjective objective= cplex.getObjective();
    ilog.concert.cppimpl.IloObjective objectiveImpl=(ilog.concert.cppimpl.IloObjective)objective;
    if (objectiveImpl.isMultiCrit()) 
    {
      int criteria = objectiveImpl.getNumCriteria();
      result= new double[criteria];
      for (int idx=0; idx<criteria; idx++) 
      {
         IloNumExprArg subjObj = objectiveImpl.getCriterion(idx);
         result[idx] = pool == -1 ? cplex.getValue(subjObj) : cplex.getValue(subjObj, pool);
      }
    }
    else 
    {
       result = new double[1];
       result[0] =  pool == -1 ? cplex.getObjValue() : cplex.getObjValue(pool);
    }
  
    return result;
  }
  
  
  public String getSolutions()
  {
    if(_model == null)
      return "";
    
    // Set before the tuple is started, so once a solution has been found the placeholder tuple at
    // the end is skipped.
    boolean hasSolution = false;
    
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(_model);
    serializer.startElement("thisOplModel_getSolutions");
    
    serializer.startSet();
    
    if(_model.hasCplex())
    {
      IloCplex cplex = _model.getCplex();
      if (IloSolutionUtils.hasModelSolution(_model))
      {
        try 
        {
          hasSolution = true;
          serializer.startTuple();
          // Each tuple holds a solution type, a has-objective flag, an objective set and an index.
          int solutionType = IloSolutionUtils.getCplexSolutionType(_model, cplex);
          serializer.addIntItem(solutionType);
          
          boolean hasModelObjective = _model.getModelDefinition().hasObjective();
          
          // Only type 2 writes real objective values and then lists the pool. The other types
          // write false, a plain number 0 and index -1.
          if(solutionType == 2)
          {           
            if(hasModelObjective)
            {
              serializer.addStringItem(Boolean.toString(true));
              setObjectives(serializer, getObjValues(cplex, -1));
            }
            else
            {
              serializer.addStringItem(Boolean.toString(false));
              // Without a model objective, the objective set holds the single value -1.
              setObjectives(serializer, -1);
            }
            
            // An index of -1 marks the main solution, which distinguishes it from the pool tuples
            // that follow and carry their pool index.
            serializer.addIntItem(-1);
            serializer.endTuple();
            
            // With 3 pool solutions this adds tuples of type 3 with indexes 0, 1 and 2, each
            // carrying that pool entry's objective values.
            for(int idx = 0 ; idx < cplex.getSolnPoolNsolns() ; idx++)
            {
              serializer.startTuple();
              serializer.addIntItem(3); //pool
              
              if(hasModelObjective)
              {
                serializer.addStringItem(Boolean.toString(true));
                setObjectives(serializer, getObjValues(cplex, idx));
              }
              else
              {
                serializer.addStringItem(Boolean.toString(false));
                setObjectives(serializer, -1);
              }
              
              serializer.addIntItem(idx);
              serializer.endTuple();
            }
          }
          else
          {
            serializer.addStringItem(Boolean.toString(false));
            serializer.addNumItem(0);
            serializer.addIntItem(-1);
            serializer.endTuple();
          }
        } catch (IloException e) { }
      }
    }
    else if(_model.hasCP())
    {
      IloCP cp = _model.getCP();
      if (IloSolutionUtils.hasModelSolution(_model))
      {
        try 
        {
          hasSolution = true;
          int solutionType = IloSolutionUtils.getCpSolutionType(_model, cp);
          serializer.startTuple();
          serializer.addIntItem(solutionType);
          // CP reads its objective values directly from the engine. When there is no objective,
          // the set holds 0 rather than the -1 that the CPLEX branch writes.
          if(cp.hasObjective())
          {
            serializer.addStringItem(Boolean.toString(true));
            setObjectives(serializer, cp.getObjValues());
          }
          else
          {
            serializer.addStringItem(Boolean.toString(false));
            setObjectives(serializer, 0);
          }
          
          serializer.addIntItem(-1);
          serializer.endTuple();
        } catch (IloException e) { }
      }
    }
    
    if(!hasSolution)
    {
      serializer.startTuple();
      // Placeholder tuple with type 0, a flag written as the int 0, the number 0 and index -1, so
      // the set is never empty.
      serializer.addIntItem(0);
      serializer.addIntItem(0);
      serializer.addNumItem(0);
      serializer.addIntItem(-1);
      serializer.endTuple();
    }

    serializer.endSet();
    serializer.endElement();
    return serializer.getResult();
  }
  
  /**
   * Writes the objective values as a nested set in array order.
   */
  private void setObjectives(IloDataSerializerHelper serializer, double[] objValues)
  {
    serializer.startSet();
    for (double value : objValues)
    {
      serializer.addNumItem(value);
    }
    serializer.endSet();
  }
  
  /**
   * Single-value form, used for the sentinel values -1 and 0.
   */
  private void setObjectives(IloDataSerializerHelper serializer, double d)
  {
    serializer.startSet();
    serializer.addNumItem(d);
    serializer.endSet();
  }
  
  private boolean canBeShown(IloOplModel model, IloOplElement element)
  {
    // For compiled models, decision variables, decision expressions,
    // internal data and constraints are hidden
    if (model.getModelDefinition().getModelSource().isCompiled()) {
      boolean dvar = element.isDecisionVariable();
      if (dvar) {
        return false;
      }
      
      boolean dexpr = element.isDecisionExpression();
      if (dexpr) {
        return false;
      }
      
      boolean internal = element.isInternalData();
      if (internal) {
        return false;
      }
      
      // The constraint test looks up the element's definition by its name and compares the type of
      // that definition's leaf with CONSTRAINT.
      IloOplElementDefinition def = model.getModelDefinition().getElementDefinition(element.getName());
      IloOplElementDefinitionType.Type leaf = def.getLeaf().getElementDefinitionType();
      boolean constraint = leaf == IloOplElementDefinitionType.Type.CONSTRAINT;
      if (constraint) {
        return false;    
      }
    }
    
    // Models that are not compiled show every element.
    return true;
  }
  
  public String getElements()
  {
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(_model);
    serializer.startElement("thisOplModel_getElements");

    serializer.startSet();
    for (String element : getAllElement())
    {
      serializer.addStringItem(element);
    }
    serializer.endSet();
    
    serializer.endElement();
    return serializer.getResult();
  }
  
  /**
   * Returns an empty array when the model is null or not yet generated. Otherwise the names follow
   * the element iterator's order, minus any that canBeShown rejects.
   */
  public String[] getAllElement()
  {
    ArrayList<String> result = new ArrayList<String>();
    
    IloOplModel opl = getOplModel();
    if(opl != null && opl.isGenerated())
    {
      Iterator<IloOplElement> iter = opl.getElementIterator(false);
      while(iter.hasNext())
      {
        IloOplElement oplElement = iter.next();
        if(canBeShown(opl, oplElement))
        {
          result.add(oplElement.getName());
        }
      }
    }
    
    return result.toArray(new String[0]);
  }
}
