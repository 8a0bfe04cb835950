/* Stand-in for IBM ILOG's OPL/CPLEX/CP engine, written from this project's calls only. */
package ilog.opl;

import ilog.concert.IloException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IloOplRunConfiguration {
  private final IloOplFactory _factory;
  private final String _modelFile;
  private final IloOplSettings _settings = new IloOplSettings();

  IloOplRunConfiguration(IloOplFactory factory, String modelFile) {
    _factory = factory;
    _modelFile = modelFile;
  }

  public void setErrorHandler(IloOplErrorHandler handler) {
    _settings._errorHandler = handler;
  }

  public IloOplSettings getSettings() {
    return _settings;
  }

  /** Reads the model file through the settings' resource resolver. */
  public IloOplModel getOplModel() throws IloException {
    String path = _settings._resourceResolver.customResolvePath(_modelFile);
    try {
      // The model text is only scanned by IloOplModelDefinition, never compiled, so syntax errors
      // in it reach no error handler, unlike OPL.
      String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
      return new IloOplModel(_factory, new IloOplModelDefinition(path, text), _settings);
    } catch (IOException e) {
      String message = "cannot read the model file " + path;
      _settings._errorHandler.error(new IloOplMessage(message), new IloOplLocation(path, 0, 0, 0, 0));
      throw new IloException(message);
    }
  }
}
