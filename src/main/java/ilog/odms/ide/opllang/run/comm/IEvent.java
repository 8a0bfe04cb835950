package ilog.odms.ide.opllang.run.comm;

import java.io.Serializable;

/**
 * An event of a run, sent to the IDE.
 */
public interface IEvent extends Serializable {
}
