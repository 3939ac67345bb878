/*
 * Holds shared constants: a maximum page size, string business codes for timed-task actions, and
 * int status values for a task and its thread.
 */
package com.ibm.jar.core.tools;

/**
 * The start and busy statuses are both 1, and stop and free are both 0, so a raw int alone does
 * not tell the two status kinds apart.
 */
public class Const {

    public static final int MaxPageSize = 1000;

    /**
     * 定时任务的启动
     */
    public static final String taskBusiCode_start = "task.B001";

    /**
     * 定时任务的停止
     */
    public static final String taskBusiCode_stop = "task.B002";

    /**
     * 定时任务的重启
     */
    public static final String taskBusiCode_reset = "task.B003";

    /**
     * 定时任务的日志查询
     */
    public static final String taskBusiCode_query = "task.B004";

    /**
     * 定时任务的添加进程
     */
    public static final String taskBusiCode_add = "task.B005";

    /**
     * 定时任务的删除进程
     */
    public static final String taskBusiCode_del = "task.B006";

    /**
     * 开始
     */
    public static final int taskBusiStatus_start = 1;

    /**
     * 停止
     */
    public static final int taskBusiStatus_stop = 0;

    /**
     * 线程执行状态状态 为繁忙
     */
    public static final int taskBusiStatus_busy = 1;

    /**
     * 线程执行状态为空闲
     */
    public static final int taskBusiStatus_free = 0;

}
