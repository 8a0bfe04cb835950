package ilog.odms.ide.opllang.run.comm;

/**
 * Resumes a run that waits at a pause.
 */
public class ResumeRequest implements IRequest {
  private static final long serialVersionUID = 1L;

  public String toString() {
    return "ResumeRequest";
  }
}
