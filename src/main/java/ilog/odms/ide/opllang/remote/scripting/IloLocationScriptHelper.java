/*
 * Reads source-location data from named elements of an OPL model and serializes it to strings. One
 * method writes a single element's location as one tuple, and the other writes the distinct source
 * names of all the model's elements as a set. Each method builds its own serializer, opens an
 * element named after the method, adds its items, closes the structures in reverse order of
 * opening, and returns the serialized result.
 */
package ilog.odms.ide.opllang.remote.scripting;

import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplModel;

import java.util.HashSet;
import java.util.Iterator;

public class IloLocationScriptHelper {

    public static String getLocationInfos(IloOplModel oplModel, String eltName) {
        IloModelElementBridge bridge = new IloModelElementBridge(oplModel, eltName);
        IloOplElement elt = bridge.getOplElement();

        IloOplLocation loc = elt.getLocation();

        IloDataSerializerHelper serializer = new IloDataSerializerHelper(oplModel);
        serializer.startElement("getLocationInfos");
        serializer.startTuple();
        serializer.addStringItem(loc.getSource());
        // The tuple order is line, end line, column, end column, so readers of this tuple must
        // unpack the fields in that order.
        serializer.addIntItem(loc.getLine());
        serializer.addIntItem(loc.getEndLine());
        serializer.addIntItem(loc.getColumn());
        serializer.addIntItem(loc.getEndColumn());
        serializer.endTuple();
        serializer.endElement();
        return serializer.getResult();
    }

    public static String getModelFiles(IloOplModel oplModel) {
        // The HashSet keeps each source name once, however many elements share it, and its
        // iteration order is not defined, so the order of names in the output may differ from call
        // to call.
        HashSet<String> set = new HashSet<String>();
        for (Iterator iter = oplModel.getElementIterator(); iter.hasNext();) {
            IloOplElement elt = (IloOplElement) iter.next();
            IloOplLocation loc = elt.getLocation();
            set.add(loc.getSource());
        }
        IloDataSerializerHelper serializer = new IloDataSerializerHelper(oplModel);
        serializer.startElement("getModelFiles");
        serializer.startSet();
        for (String s : set) {
            serializer.addStringItem(s);
        }
        serializer.endSet();
        serializer.endElement();
        return serializer.getResult();
    }
}
