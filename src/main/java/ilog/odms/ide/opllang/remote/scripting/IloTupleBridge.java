package ilog.odms.ide.opllang.remote.scripting;

import ilog.opl.IloOplModel;

/**
 * Model for tuples. Provides query methods : <br>
 * <ul>
 * <li>getSchema</li>
 * </ul>
 */
public class IloTupleBridge extends IloModelElementBridge {

	IloSchemaHelper _helper;

	/**
	 * Creates a new data model.
	 */
	public IloTupleBridge(final IloOplModel oplModel, final String nodeName) {
		super(oplModel, nodeName);
	}

	protected IloSchemaHelper getValueSchemaHelper() {
		if (_helper == null) {
			_helper = new IloSchemaHelper(getOplModel(), getName(), getOplElement().asTuple().getSchema());
		}
		return _helper;
	}

	public String getSchema() {
		return getValueSchemaHelper().getSchema();
	}
}
