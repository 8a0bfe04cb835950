/*
 * Registers one IloOplrunRemote with the platform MBean server at construction and unregisters it
 * in stop(). Because the object name is fixed, building a second provider before stopping the
 * first fails with InstanceAlreadyExistsException.
 */
package ilog.odms.ide.opllang.remote;

import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemote;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

public class IloOplServiceProvider {
  private MBeanServer _mbeanServer = null;
  private ObjectName _name = null;
  
  public IloOplServiceProvider() throws MalformedObjectNameException, NullPointerException, InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
    _mbeanServer = ManagementFactory.getPlatformMBeanServer();

    IloOplrunRemote oplService = new IloOplrunRemote();
      
      _name = new ObjectName("OPL:type=IloOplrunRemoteMBean,index=OplServer");
        
      _mbeanServer.registerMBean(oplService, _name);
  }
  
  /**
   * A second call finds nothing under the name, and the JMX server throws
   * InstanceNotFoundException.
   */
  public void stop() throws InstanceNotFoundException, MBeanRegistrationException {
    _mbeanServer.unregisterMBean(_name);
  }
}
