/*
 * Answers queries about one named element of an OPL model. The element is loaded lazily from the
 * model, and its definition is looked up in the model definition on each call. Library definition
 * types and element types are mapped onto IModelElementBridge.Type or the local ElementType enum
 * through two static tables, with UNKNOWN as the fallback. Results for the remote side, such as
 * getValue, getElementInfos and getElementType, are packed by IloDataSerializerHelper into a named
 * element, returned as the serializer's string, with types sent as enum ordinals.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.remote.IloOplRemotePlugin;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplElementDefinitionType.Type;
import ilog.opl.IloOplModel;

import java.util.HashMap;
import java.util.Map;

public class IloModelElementBridge {

    String _name;

    IloOplModel _model;

    /**
     * Cached element, still null until getOplElement finds an element of this name; a missing
     * element is looked up again on every call.
     */
    IloOplElement _element;

    /**
     * getElementType and IloSchemaHelper.getSchema send these constants as ordinals, so inserting
     * or reordering constants changes the integers produced.
     */
    public enum ElementType {
        INT, NUM, STRING, TUPLE,

        MAP_NUM, MAP_INT, MAP_SYMBOL, MAP_TUPLE,

        MAP_SET_NUM, MAP_SET_INT, MAP_SET_SYMBOL, MAP_SET_TUPLE,

        SET_NUM, SET_INT, SET_SYMBOL, SET_TUPLE,

        RANGE_NUM, RANGE_INT,

        TUPLE_SCHEMA,

        // constraints
        CONSTRAINT, MAP_CONSTRAINT,

        TEMPLATE, INTERVAL,

        SEQUENCE, PIECEWISE, CUMUL_FUNCTION, STATE_FUNCTION,

        MAP_INTERVAL, MAP_SEQUENCE, MAP_PIECEWISE, MAP_CUMUL_FUNCTION,
        MAP_STATE_FUNCTION, UNKNOWN
    }

    /**
     * Only stores the model and name; nothing is looked up until a method needs the element or its
     * definition.
     */
    public IloModelElementBridge(IloOplModel model, String name) {
        this._name = name;
        this._model = model;
        this._element = null;
    }

    protected IloOplElement getOplElement() {
        // Caches only a found element. When hasElement is false the field stays null and the check
        // repeats next time, so an element added to the model later is still picked up.
        if (_element == null)
            _element = _model.hasElement(getName()) ? _model.getElement(getName()) : null;
        return _element;
    }

    protected IloOplModel getOplModel() {
        return _model;
    }

    public String getName() {
        return _name;
    }

    /**
     * Any definition type not listed here becomes UNKNOWN through getTypeFromDefinitionType.
     */
    private static Map<Type, IModelElementBridge.Type> DEFINITION_TYPES;
    static {
        DEFINITION_TYPES = new HashMap<Type, IModelElementBridge.Type>();
        DEFINITION_TYPES.put(Type.ARRAY, IModelElementBridge.Type.ARRAY);
        DEFINITION_TYPES.put(Type.BOOLEAN, IModelElementBridge.Type.BOOLEAN);
        DEFINITION_TYPES.put(Type.CONSTRAINT, IModelElementBridge.Type.CONSTRAINT);
        DEFINITION_TYPES.put(Type.CUMUL_FUNCTION, IModelElementBridge.Type.CUMUL_FUNCTION);
        DEFINITION_TYPES.put(Type.FLOAT, IModelElementBridge.Type.FLOAT);
        DEFINITION_TYPES.put(Type.FUNCTION, IModelElementBridge.Type.FUNCTION);
        DEFINITION_TYPES.put(Type.INTEGER, IModelElementBridge.Type.INTEGER);
        DEFINITION_TYPES.put(Type.INTERVAL, IModelElementBridge.Type.INTERVAL);
        DEFINITION_TYPES.put(Type.MAX, IModelElementBridge.Type.MAX);
        DEFINITION_TYPES.put(Type.RANGE, IModelElementBridge.Type.RANGE);
        DEFINITION_TYPES.put(Type.SEQUENCE, IModelElementBridge.Type.SEQUENCE);
        DEFINITION_TYPES.put(Type.SET, IModelElementBridge.Type.SET);
        DEFINITION_TYPES.put(Type.STATE_FUNCTION, IModelElementBridge.Type.STATE_FUNCTION);
        DEFINITION_TYPES.put(Type.STRING, IModelElementBridge.Type.STRING);
        DEFINITION_TYPES.put(Type.TEMPLATE, IModelElementBridge.Type.TEMPLATE);
        DEFINITION_TYPES.put(Type.TUPLE, IModelElementBridge.Type.TUPLE);
        DEFINITION_TYPES.put(Type.TUPLE_SCHEMA, IModelElementBridge.Type.TUPLE_SCHEMA);
    }

    protected IModelElementBridge.Type getTypeFromDefinitionType(Type type) {
        IModelElementBridge.Type etype = DEFINITION_TYPES.get(type);
        return etype != null ? etype : IModelElementBridge.Type.UNKNOWN;
    }

    /**
     * Ordinal of the mapped IModelElementBridge.Type, or UNKNOWN's ordinal when the model
     * definition has no entry for this name.
     */
    private int getType() {
        IloOplElementDefinition def = getElementDefinition();
        return def != null
            ? getTypeFromDefinitionType(def.getElementDefinitionType()).ordinal()
            : IModelElementBridge.Type.UNKNOWN.ordinal();
    }

    /**
     * Reads the definition directly, so unlike getType this needs the model definition to have an
     * entry for this name.
     */
    public boolean isArray() {
        if (Type.ARRAY == getElementDefinition().getElementDefinitionType())
            return true;
        return false;
    }

    public boolean isSet() {
        if (Type.SET == getElementDefinition().getElementDefinitionType())
            return true;
        return false;
    }

    /**
     * Array definitions give the element type's name for maps of intervals, tuples, sets of
     * tuples, sequences, state functions and cumul functions, and ARRAY otherwise. Set definitions
     * give SET_TUPLE or SET. Any other definition gives the element type's own name. For example,
     * an array whose element type is MAP_NUM yields ARRAY, while a map of tuples yields MAP_TUPLE.
     * Both the element and its definition must exist.
     */
    public String getBridgeName() {
        ilog.opl.IloOplElementType.Type type = getOplElement().getElementType();
        if (Type.ARRAY == getElementDefinition().getElementDefinitionType()) {
             if (type == ilog.opl.IloOplElementType.Type.MAP_INTERVAL)
                  return ilog.opl.IloOplElementType.Type.MAP_INTERVAL.toString();
             else
             if (type == ilog.opl.IloOplElementType.Type.MAP_SET_TUPLE ||
                 type == ilog.opl.IloOplElementType.Type.MAP_TUPLE ||
                 type == ilog.opl.IloOplElementType.Type.MAP_SEQUENCE)
                 return type.toString();
             else
             if (type == ilog.opl.IloOplElementType.Type.MAP_STATE_FUNCTION ||
                 type == ilog.opl.IloOplElementType.Type.MAP_CUMUL_FUNCTION )
                 return type.toString();
             else
                 return Type.ARRAY.toString();
         } else
         if (Type.SET == getElementDefinition().getElementDefinitionType()) {
             if (type == ilog.opl.IloOplElementType.Type.SET_TUPLE)
                 return ilog.opl.IloOplElementType.Type.SET_TUPLE.toString();
             else
                 return Type.SET.toString();
         } else {
             if (type == ilog.opl.IloOplElementType.Type.TUPLE)
                 return ilog.opl.IloOplElementType.Type.TUPLE.toString();
             else
                 return type.toString();
         }
    }

    /**
     * Not cached; null when no definition has this name, which getType and getLeafType turn into
     * UNKNOWN.
     */
    private IloOplElementDefinition getElementDefinition() {
        if (getOplModel().getModelDefinition().hasElementDefinition(getName()))
            return getOplModel().getModelDefinition().getElementDefinition(getName());
        return null;
    }

    /**
     * Like getType, but takes the type of the definition's leaf instead of the definition itself.
     */
    private int getLeafType() {
        IloOplElementDefinition def = getElementDefinition();
        return def != null
            ? getTypeFromDefinitionType(def.getLeaf().getElementDefinitionType()).ordinal()
            : IModelElementBridge.Type.UNKNOWN.ordinal();
    }

    /**
     * Unwrapped display text for getElementInfos; empty when the element is missing.
     */
    private String getValueInternal() {
        IloOplElement element = getOplElement();
        if (element != null) {
            return element.toStringDisplay().trim();
        }
        return "";
    }

    /**
     * Wraps the trimmed display text in a thisOplModel_getValue element. Any Throwable is reported
     * to the plugin's status handler under the element's name, and its toString is returned in
     * place of serialized data.
     */
    public String getValue() {
        IloOplElement element = getOplElement();
        if (element != null) {
            try {
                IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
                serializer.startElement("thisOplModel_getValue");
                serializer.addStringItem(element.toStringDisplay().trim());
                serializer.endElement();
				return serializer.getResult();
            } catch (Throwable e) {
                IloOplRemotePlugin.getPlugin().getStatusHandler().handleError(element.getName(), e);
                return e.toString();
            }
        }
        return "";
    }

    /**
     * Sends one tuple with a fixed field order: decision-variable, decision-expression,
     * post-processing, external-data, internal-data and expandable flags as the strings true or
     * false, then type and leaf type as ordinals, then the display text. Moving a field shifts
     * every later position. Failures are not caught here, and the element must exist because its
     * flags are read directly.
     */
    public String getElementInfos()
    {
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
        serializer.startElement("thisOplModel_getElementInfos");
        serializer.startTuple();
        serializer.addStringItem(Boolean.toString(isDecisionVariable()));
        serializer.addStringItem(Boolean.toString(isDecisionExpression()));
        serializer.addStringItem(Boolean.toString(getOplElement().isPostProcessing()));
        serializer.addStringItem(Boolean.toString(getOplElement().isExternalData()));
        serializer.addStringItem(Boolean.toString(getOplElement().isInternalData()));
        serializer.addStringItem(Boolean.toString(isExpandable()));
        serializer.addIntItem(getType());
        serializer.addIntItem(getLeafType());
        serializer.addStringItem(getValueInternal());
        serializer.endTuple();
        serializer.endElement();

        return serializer.getResult();
    }

    public boolean isInfoAvailable() {
        // A cumul-function leaf counts as needing a solution, like decision variables and
        // expressions.
        boolean isDVar = getOplElement().isDecisionVariable() ||
                         getOplElement().isDecisionExpression() ||
                         (getElementDefinition().getLeaf().getElementDefinitionType() == IloOplElementDefinitionType.Type.CUMUL_FUNCTION);
        boolean isSolutionAvailable = getOplModel().getSolutionGetter().isSolutionAvailable();
        // Reduces to no solution and isDVar, since the inner isSolutionAvailable is false whenever
        // the first test passes. Data elements are therefore always available.
        if (!isSolutionAvailable && (isSolutionAvailable || isDVar))
            return false;
        return true;
    }

    public boolean isDecisionVariable()
    {
        return getOplElement().isDecisionVariable();
    }

    public boolean isDecisionExpression()
    {
        return getOplElement().isDecisionExpression();
    }

    /**
     * Constraints are expandable, int and num elements only when they are decision expressions,
     * and any other type or a missing element is not.
     */
    private boolean isExpandable() {
        final IloOplElement oplElement = getOplElement();
        if (oplElement != null) {
            ilog.opl.IloOplElementType.Type type = oplElement.getElementType();
            if (type == ilog.opl.IloOplElementType.Type.CONSTRAINT)
                return true;
            if (type == ilog.opl.IloOplElementType.Type.INT ||
                type == ilog.opl.IloOplElementType.Type.NUM)
                return oplElement.isDecisionExpression();
        }
        return false;
    }

    /**
     * Sends the ordinal of the local ElementType, not of IModelElementBridge.Type; the element
     * must exist.
     */
    public String getElementType()
    {
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
        serializer.startElement("thisOplModel_getElementType");
        serializer.addIntItem(getTypeFromElementType(getOplElement().getElementType()).ordinal());
        serializer.endElement();
        return serializer.getResult();
    }

    /**
     * Maps library element types onto ElementType name for name; an unlisted type yields UNKNOWN
     * via getTypeFromElementType.
     */
    private static Map<ilog.opl.IloOplElementType.Type, ElementType> ELEMENT_TYPES;
    static {
        ELEMENT_TYPES = new HashMap<ilog.opl.IloOplElementType.Type, ElementType>();
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.INT, ElementType.INT);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.NUM, ElementType.NUM);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.STRING, ElementType.STRING);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.TUPLE, ElementType.TUPLE);

        // Maps of ...
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_NUM, ElementType.MAP_NUM);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_INT, ElementType.MAP_INT);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SYMBOL, ElementType.MAP_SYMBOL);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_TUPLE, ElementType.MAP_TUPLE);

        // Maps of set of ...
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SET_NUM, ElementType.MAP_SET_NUM);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SET_INT, ElementType.MAP_SET_INT);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SET_SYMBOL, ElementType.MAP_SET_SYMBOL);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SET_TUPLE, ElementType.MAP_SET_TUPLE);

        // Sets of ..
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.SET_INT, ElementType.SET_INT);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.SET_NUM, ElementType.SET_NUM);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.SET_SYMBOL, ElementType.SET_SYMBOL);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.SET_TUPLE, ElementType.SET_TUPLE);

        // ranges of ...
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.RANGE_INT, ElementType.RANGE_INT);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.RANGE_NUM, ElementType.RANGE_NUM);

        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.TUPLE_SCHEMA, ElementType.TUPLE_SCHEMA);

        // constraints
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.CONSTRAINT, ElementType.CONSTRAINT);

        // Dynamic collections (maps only)
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_CONSTRAINT, ElementType.MAP_CONSTRAINT);

        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.TEMPLATE, ElementType.TEMPLATE);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.INTERVAL, ElementType.INTERVAL);

        // other variable types
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.SEQUENCE, ElementType.SEQUENCE);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.PIECEWISE, ElementType.PIECEWISE);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.CUMUL_FUNCTION, ElementType.CUMUL_FUNCTION);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.STATE_FUNCTION, ElementType.STATE_FUNCTION);

        // Dynamic collections (maps only)
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_INTERVAL, ElementType.MAP_INTERVAL);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_SEQUENCE, ElementType.MAP_SEQUENCE);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_PIECEWISE, ElementType.MAP_PIECEWISE);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_CUMUL_FUNCTION, ElementType.MAP_CUMUL_FUNCTION);
        ELEMENT_TYPES.put(ilog.opl.IloOplElementType.Type.MAP_STATE_FUNCTION, ElementType.MAP_STATE_FUNCTION);
    }

    private ElementType getTypeFromElementType(ilog.opl.IloOplElementType.Type type) {
        ElementType etype = ELEMENT_TYPES.get(type);
        return etype != null ? etype : ElementType.UNKNOWN;
    }
}
