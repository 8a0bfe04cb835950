package ilog.odms.ide.opllang.remote.mbean;

import ilog.odms.ide.opllang.remote.IloOplRemotePlugin;
import ilog.odms.ide.opllang.remote.IloOplRunConfigRunner;
import ilog.odms.ide.opllang.remote.IloRemoteDebugOptions;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.ResumeRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanNotificationInfo;
import javax.management.NotificationBroadcasterSupport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Class defining javax.management MBean defined in IloOplrunRemoteMBean
 */
public class IloOplrunRemote extends NotificationBroadcasterSupport
        implements IloOplrunRemoteMBean
{
    private IloOplRunConfigRunner _oplrun; // the oplrun engine
    private boolean _scheduled = false;
    
    private static final String HEART_BEAT_PROPERTY = "CPLEX_STUDIO_IDE_REMOTE_HEARTBEAT";
    
    private final HeartBeatListenerJob _heartBeat;
    
    /**
     * IloOplrunRemote constructor
     */
    public IloOplrunRemote()
    {
        // The heart beat is off only when this variable equals "false", in any case; unset or any
        // other value turns it on, with the first check after DELAY (8 s).
        if ("false".equalsIgnoreCase(System.getenv().get(HEART_BEAT_PROPERTY)))
            _heartBeat = null;
        else {
            _heartBeat = new HeartBeatListenerJob();
            _heartBeat.schedule(HeartBeatListenerJob.DELAY);
        }
    }
    
    /**
     * Send to oplrun a request to execute
     * 
     * @param request
     *            request to execute
     */
    public void sendRequest(IRequest request)
    {
        // setRequestDispatcher must be called first. The assert only runs with assertions on;
        // without it a null dispatcher throws at schedule(), after the request is already queued.
        assert _requestDispatcher != null;
        traceReceive(request);
        // The request is queued before the dispatcher is scheduled, so the dispatcher job finds it
        // when it runs.
        _requestQueue.add(request);
        _requestDispatcher.schedule();
    }
    
    /**
     * Set the main variables before executing a model
     * 
     * @param projectPath
     *            the project files
     * @param runConfigName
     *            the name of the RunConfiguration
     * @param projectFullName
     *            the full name of the project
     */
    public void setProjectInfos(String projectPath, String runConfigName,
            String projectFullName)
    {
        traceReceive("Project infos: " + projectPath + "   "
                + runConfigName);
        // This must come before setDebug, setBrowse, schedule and the set*Log methods, which all
        // use _oplrun. Calling it again replaces the runner.
        _oplrun = new IloOplRunConfigRunner(this,
                projectPath, runConfigName, projectFullName);
    }
    
    /**
     * Set the debug mode
     */
    public void setDebug(boolean isDebug)
    {
        _oplrun.setDebug(isDebug);
    }
    
    /**
     * Set the browse mode
     */
    public void setBrowse(boolean isBrowse)
    {
        _oplrun.setBrowse(isBrowse);
    }
    
    /**
     * schedule job that runs the oplrun engine
     */
    public void schedule()
    {
        // schedule is meant to run once, but only the assert enforces it.
        assert !_scheduled;
        traceReceive("schedule");
        _oplrun.schedule();
        _scheduled = true;
    }
    
    /**
     * Send ResumeRequest to oplrun
     */
    public void sendResume()
    {
        sendRequest(new ResumeRequest());
    }
    
    /**
     * Stop job and the current OplIdeRemote plug-in
     */
    public void stop()
    {
        // Cancelling the heart beat first keeps a pending check from exiting the VM while the
        // bundle stops.
        if (_heartBeat != null)
            _heartBeat.cancel();
        try {
            Bundle bundle = Platform.getBundle(IloOplRemotePlugin.PLUGIN_ID);
            if (bundle != null)
                bundle.stop();
        } catch (BundleException e) {
            // A failed bundle stop is only printed, and the heart beat stays cancelled.
            e.printStackTrace();
        }

    }

    /**
     * flag set by ping and reset by the heart beat job
     */
    private Boolean _isAlive = true;
    private final Object _isAliveLock = new Object();
    
    /**
     * Signal that the IDE is still alive
     */
    public void ping()
    {
        // The lock is a separate final object because _isAlive is a Boolean field that gets
        // reassigned.
        synchronized (_isAliveLock) {
            _isAlive = true;
        }
    }

    /**
     * Job that checks if the IDE is still pinging, and exits otherwise.
     */
    class HeartBeatListenerJob extends Job
    {
        /** Poll delay in milliseconds */
        public static final long DELAY = 8 * 1000L;

        
        /**
         * Constructor
         */
        public HeartBeatListenerJob()
        {
            super("Heart Beat listener");
            setSystem(true);
            setPriority(Job.INTERACTIVE);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // Each run uses up one ping: a set flag is cleared and the check comes back in DELAY,
            // and a flag still clear means no ping came in the last 8 s. Example: a ping at 0 s
            // lets the 8 s check pass; with no ping before 16 s, the process exits.
            synchronized (_isAliveLock) {
                if (_isAlive) {
                    _isAlive = false;
                    // The job reschedules itself only after a ping was seen, so it runs until a
                    // check fails or stop() cancels it.
                    schedule(DELAY);
                }
                else
                {
                    IloOplRemotePlugin.getPlugin().getStatusHandler().handleError("No OPL IDE for this oplrun");
                    
                    // A failed shutdown is only reported, and System.exit(-1) still ends the VM.
                    try{
                        EclipseStarter.shutdown();
                    }catch(Exception e)
                    {
                        IloOplRemotePlugin.getPlugin().getStatusHandler().handleInfo(e);
                    }
                    
                    System.exit(-1);
                }
            }
            return Status.OK_STATUS;
        }
    }

    /**
     * Fire a new event IloOplrunRemoteNotification
     */
    public void sendEvent(IEvent event)
    {
        traceSend(event);
        sendNotification(new IloOplrunRemoteNotification(this, event));
    }

    /**
     * Default timeout (20s)
     */
    private static final int QUEUE_TIMEOUT = 20000;

    /** TimeUnit used by Blocking Queue */
    private static final TimeUnit QUEUE_TIMEUNIT = TimeUnit.MILLISECONDS;

    /** Queue containing requests */
    private final BlockingQueue<IRequest> _requestQueue = new LinkedBlockingQueue<IRequest>();
    
    /** Timeout used to block when try to retrieve a request when queue is empty */
    private final int _timeout = QUEUE_TIMEOUT; 

    /** job that check for new request in _requestQueue */
    private Job _requestDispatcher;

    /**
     * Retrieve the first request contained in the queue. If the queue is empty when
     * this method is called, wait (block) with a timeout QUEUE_TIMEOUT
     */
    public IRequest receiveRequestWithTimeout() throws InterruptedException
    {
        // Returns null when no request arrives within 20 s, so callers must handle null.
        IRequest result = _requestQueue.poll(_timeout, QUEUE_TIMEUNIT);
        traceReceive("receiveRequestWithTimeout", result);
        return result;
    }

    /**
     * Set the request dispatcher
     */
    public void setRequestDispatcher(Job job)
    {
        // The dispatcher is set only once; the assert enforces this only when assertions are on.
        assert _requestDispatcher == null;
        _requestDispatcher = job;
    }

    /**
     * Debugging method
     */
    private <E> void traceReceive(E object)
    {
        traceReceive("", object);
    }

    /**
     * Debugging method
     */
    private <E> void traceReceive(String label, E object)
    {
        // Tracing goes to stderr only when DEBUG_RUN is set.
        if (IloRemoteDebugOptions.DEBUG_RUN)
            System.err.println(Thread.currentThread().getName() + " " + label
                    + " : received " + object);
    }

    /**
     * Debugging method
     */
    private <E> void traceSend(E object)
    {
        if (IloRemoteDebugOptions.DEBUG_RUN)
            System.err.println(Thread.currentThread().getName() + ": sending "
                    + object);
    }

    /** description of an event fired by IloOplrunRemote for 
     * MBeanInfo
     */
    @Override
    public MBeanNotificationInfo[] getNotificationInfo()
    {
        // One notification type is advertised, matching the notification sendEvent fires.
        return new MBeanNotificationInfo[] { new MBeanNotificationInfo(
                new String[] { IloOplrunRemoteNotification.TYPE },
                IloOplrunRemoteNotification.class.getName(), "") };
    }

    /*
     * (non-Javadoc)
     * @see ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean#setEngineLog()
     */
    public void setEngineLog()
    {
        _oplrun.setEngineLog();
    }
    
    /*
     * (non-Javadoc)
     * @see ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean#setScriptingLog()
     */
    public void setScriptingLog()
    {
        _oplrun.setScriptingLog();
    }
    
    /*
     * (non-Javadoc)
     * @see ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean#setSolutionLog()
     */
    public void setSolutionLog()
    {
        _oplrun.setSolutionLog();
    }
}
