package ilog.odms.ide.opllang.run.comm;

import java.io.Serializable;

/**
 * A request of the IDE to a run.
 */
public interface IRequest extends Serializable {
}
