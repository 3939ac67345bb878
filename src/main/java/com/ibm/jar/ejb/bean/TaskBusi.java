/*
 * A session bean that manages recurring tasks kept in TaskRegistry through the EJB timer service.
 * dealTaskObj dispatches on the request's busicode to start, stop, query, restart, delete or add
 * tasks. A non-empty infoName on the TaskInfo selects one task, and an empty one selects every
 * task. Each started task gets an interval timer whose info is the task name, and ejbTimeout uses
 * that name to find the TaskInfo, then loads its class as a TaskProcess and runs it. TaskInfo
 * status, times and run state are changed in place on the registry's shared objects.
 */
package com.ibm.jar.ejb.bean;

import com.ibm.jar.core.model.TaskProcess;
import com.ibm.jar.core.model.TaskInfo;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.network.TaskRegistry;
import com.ibm.jar.core.tools.Const;
import com.ibm.jar.core.tools.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimedObject;
import javax.ejb.Timer;

import org.apache.log4j.Logger;

/**
 * TimedObject makes the container call ejbTimeout for each timer created through this bean's
 * TimerService.
 */
public class TaskBusi implements SessionBean, TimedObject
{
    private final static Logger log = Logger.getLogger( TaskBusi.class );

    private static final long serialVersionUID = -1665385885298666376L;
    
    /**
     * Set by the container through setSessionContext, and every timer operation goes through it.
     */
    private SessionContext context;

    /**
     * @throws javax.ejb.CreateException
     */
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbActivate() throws EJBException
    {
    }

    public void ejbPassivate() throws EJBException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void setSessionContext( SessionContext ctx ) throws EJBException
    {
        this.context = ctx;
    }

    public SessionContext getSessionContext() throws EJBException
    {
        return this.context;
    }

    /**
     * Returns the same obj, and only the query branch replaces its payload. A payload that is not
     * a TaskInfo, an empty or null busicode, or an unknown busicode leaves obj unchanged.
     */
    public BackTranObj dealTaskObj( BackTranObj obj ) throws EJBException
    {
        if( !( obj.getObj() instanceof TaskInfo ) )
        {
            return obj;
        }
        TaskInfo task = (TaskInfo) obj.getObj();

        String busicode = obj.getBusicode();
        if( busicode == null || "".equals( busicode ) )
        {
            return obj;
        }
        if( busicode.equals( Const.taskBusiCode_start ) )// 开始任务
        {
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                this.startTask( task.getInfoName() );
            }
            else
            {
                this.startTask();
            }
        }
        else if( busicode.equals( Const.taskBusiCode_stop ) )// 停止任务
        {
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                this.stopTask( task.getInfoName() );
            }
            else
            {
                this.stopTask();
            }
        }
        else if( busicode.equals( Const.taskBusiCode_query ) )// 查看任务
        {
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                obj.setObj( this.getTaskInfo( task.getInfoName() ) );
            }
            else
            {
                obj.setObj( this.getTaskInfo() );
            }
        }
        else if( busicode.equals( Const.taskBusiCode_reset ) )// 重启任务
        {
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                // startTask(name) also begins with stopTask(name), so the old timer is cancelled
                // before a new one is created.
                this.stopTask( task.getInfoName() );
                this.startTask( task.getInfoName() );
            }
            else
            {
                this.stopTask();
                this.startTask();
            }
        }
        else if( busicode.equals( Const.taskBusiCode_del ) )// 停止并删除任务
        {
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                this.stopTask( task.getInfoName() );
                // The timer is cancelled before the entry is removed, because stopTask(name)
                // returns early when the registry no longer holds the task and would leave its
                // timer running.
                TaskRegistry.getAll().remove( task.getInfoName() );
            }
            else
            {
                this.stopTask();
                TaskRegistry.getAll().clear();
            }
        }
        else if( busicode.equals( Const.taskBusiCode_add ) )// 新增任务
        {
            // An add with an empty name does nothing. The task is registered before the start
            // because startTask looks it up in the registry.
            if( task.getInfoName() != null && !"".equals( task.getInfoName() ) )
            {
                TaskRegistry.register( task );
                if( task.getStatus() == Const.taskBusiStatus_start )// 表示立即开始
                {
                    this.startTask( task.getInfoName() );
                }
            }
        }

        return obj;
    }

    /**
     * Cancels every timer of this bean, including timers with no matching registry entry. Matching
     * tasks get stop status but, unlike the named variant, no stop time.
     */
    private void stopTask() throws EJBException
    {
        Timer timer;
        Iterator it = getSessionContext().getTimerService().getTimers().iterator();
        while( it.hasNext() )
        {
            timer = (Timer) it.next();
            // The timer info is cast to the task name String that startTask passed to createTimer.
            TaskInfo taskinfo = TaskRegistry.getTask( (String) timer.getInfo() );
            if( taskinfo != null )
            {
                if( taskinfo.getStatus() != Const.taskBusiStatus_stop )
                {//如果状态不为停止,则停止
                    taskinfo.setStatus( Const.taskBusiStatus_stop );
                }
            }
            timer.cancel();
        }
    }

    /**
     * An unknown name returns without touching any timer. Only the first timer whose info equals
     * the name is cancelled, because the loop breaks after it.
     */
    private void stopTask( String taskInfoName ) throws EJBException
    {
        TaskInfo taskinfo = TaskRegistry.getTask( taskInfoName );
        if( taskinfo != null )
        {
            Timer timer;
            Iterator it = getSessionContext().getTimerService().getTimers().iterator();
            while( it.hasNext() )
            {
                timer = (Timer) it.next();
                String timerInfoName = (String) timer.getInfo();
                log.debug( "timer info = " + timerInfoName );
                if( timerInfoName.equals( taskInfoName ) )
                {
                    taskinfo.setStatus( Const.taskBusiStatus_stop );

                    taskinfo.setStopTime( DateTimeUtil.get_date_time() );

                    log.debug( "InfoName = " + taskInfoName + " is canceled! datetime: "
                            + taskinfo.getStopTime() );

                    timer.cancel();//不在计时钟器注册

                    break;
                }
            }
        }
    }

    private TaskInfo getTaskInfo( String taskInfoName ) throws EJBException
    {
        return TaskRegistry.getTask( taskInfoName );
    }

    /**
     * Builds a new list of the registry's current TaskInfo objects, so later map changes don't
     * alter it, though the TaskInfo objects themselves are shared.
     */
    private List getTaskInfo() throws EJBException
    {
        List list = new ArrayList();
        list.addAll( TaskRegistry.getAll().values() );
        return list;
    }

    /**
     * Stopping first keeps this path from adding a second timer for a running task. For an
     * unregistered name nothing is created.
     */
    private void startTask( String infoName ) throws EJBException
    {
        stopTask( infoName );

        TaskInfo taskInfo = TaskRegistry.getTask( infoName );
        if( taskInfo == null )
        {
            return;
        }

        taskInfo.setStatus( Const.taskBusiStatus_start );
        taskInfo.setStartTime( DateTimeUtil.get_date_time() );

        log.debug( "start InfoName: " + infoName + ", interval: " + taskInfo.getInterval()
                + ", datetime: " + taskInfo.getStartTime() );

        // The first expiration is now and then repeats every getInterval() milliseconds. For
        // example, an interval of 60000 runs the task once a minute. The name as timer info links
        // each expiration back to its registry entry.
        getSessionContext().getTimerService().createTimer( new Date(), // 设置为：立即开始
                taskInfo.getInterval(), infoName );

    }

    private void startTask() throws EJBException
    {
        if( TaskRegistry.getAll().isEmpty() )
        {
            return;
        }

        // startTask does not change the registry map, so iterating its keySet here does not
        // disturb the iterator.
        for( Iterator it = TaskRegistry.getAll().keySet().iterator(); it.hasNext(); )
        {
            String infoName = (String) it.next();
            startTask( infoName );
        }
    }

    public void ejbTimeout( Timer timer )
    {
        try
        {
            log.debug( "InfoName = " + timer.getInfo() + " now.nexttime: "
                    + timer.getNextTimeout().toString() );

            TaskInfo taskInfo = TaskRegistry.getTask( (String) timer.getInfo() );
            if( taskInfo == null )
            {
                return;
            }

            // An expiration that arrives while an earlier run of the same task is still marked
            // busy is skipped.
            if( taskInfo.getRunState() == Const.taskBusiStatus_free )
            {
                // Loads the class without running its static initializers, and the check below
                // rejects classes that don't implement TaskProcess before any instance is made.
                Class processClass = Class.forName( taskInfo.getClassName(), false,
                        TaskBusi.class.getClassLoader() );
                if( !TaskProcess.class.isAssignableFrom( processClass ) )
                {
                    log.error( "InfoName = " + timer.getInfo() + " class " + taskInfo.getClassName()
                            + " is not a " + TaskProcess.class.getName() );
                    return;
                }
                TaskProcess process = (TaskProcess) processClass.newInstance();

                // Busy is set before Process runs, and the finally block resets it to free even
                // when Process throws, so later expirations can run the task again.
                taskInfo.setRunState( Const.taskBusiStatus_busy );
                try
                {
                    process.Process();
                }
                finally
                {
                    taskInfo.setRunState( Const.taskBusiStatus_free );
                }
            }
        }
        catch( Exception e )
        {
            // Any failure, such as an unknown class, a failed instantiation or an exception from
            // Process, is printed here instead of being thrown out of ejbTimeout.
            e.printStackTrace();
        }

    }
}
