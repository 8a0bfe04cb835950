/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

public class IloOplLocation {
  private final String _source;
  private final int _line;
  private final int _column;
  private final int _endLine;
  private final int _endColumn;

  public IloOplLocation(String source, int line, int column, int endLine, int endColumn) {
    _source = source;
    _line = line;
    _column = column;
    _endLine = endLine;
    _endColumn = endColumn;
  }

  public String getSource() {
    return _source;
  }

  public int getLine() {
    return _line;
  }

  public int getColumn() {
    return _column;
  }

  public int getEndLine() {
    return _endLine;
  }

  public int getEndColumn() {
    return _endColumn;
  }
}
