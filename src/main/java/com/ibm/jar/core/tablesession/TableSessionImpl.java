/*
 * Runs single-row and batch insert, update, delete and query statements for a table description
 * (ITableStruts) held inside a BackTranObj. The statements go through the inherited SqlHandler on
 * the connection given at construction. Most single-row methods first read the struts' key, old
 * and effect column lists and throw a TransException if the primary key looks changed or unset.
 * They then bind parameters taken from the struts' records, followed by the key values that keyCr
 * collects. Batch methods take a List of structs from the same BackTranObj, put each element back
 * into it in turn and call the single-row method.
 */
package com.ibm.jar.core.tablesession;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.Field;
import com.ibm.jar.core.database.SqlHandler;
import com.ibm.jar.core.exception.ExceptionConst;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.InvokeProxyFactory;
import com.ibm.jar.core.network.BackTranObj;
import com.ibm.jar.core.strutsdef.ITableSession;
import com.ibm.jar.core.strutsdef.ITableStruts;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 表session的基本实现: 单条增删改, 多条增删改, 基于条件的增删改
 */
public class TableSessionImpl extends SqlHandler implements ITableSession {
    private final static Logger logger = Logger.getLogger(TableSessionImpl.class);

    /**
     * The connection is handed to SqlHandler; every query and update below runs on it, and getConn
     * returns it.
     */
    public TableSessionImpl(Connection conn) {
        super(conn);
    }

    /**
     * Builds two separate arrays with equal contents and prints their equals result; arrays
     * inherit Object.equals, which compares identity, so this prints false.
     */
    public static void compareArrays(String[] a) {
        String[] a1 = { "ab", "cd" };
        String[] a2 = { "ab", "cd" };
        System.out.println(a1.equals(a2));
    }

    /**
     * Inserts one row. When the old columns contain "id" in any case, the row is inserted straight
     * away with no key checks. Otherwise three rules apply: every old column must be a key column,
     * every key must appear among the effect columns, and a select on the key condition must find
     * no row. If any rule fails, a TransException is thrown.
     */
    @Override
    public BackTranObj insert(BackTranObj tmpBTO) throws TransException {
        long start = System.currentTimeMillis();
        tmpBTO.addLog("开始插入数据");
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        // checkSql is later run with keyCr's values to test whether a row with this key already
        // exists.
        String condSql = ita.getKeyColumnCond(ita.getKeyColumns());
        String checkSql = "select * from " + ita.getTableName();
        checkSql += (" where " + condSql);
        tmpBTO.addLog("check sql=" + checkSql);

        CommonRecord inCr = ita.getInsertCr();
        // 检查主键是否具备
        boolean isKVId = false;
        int flag = 0;
        String[] keys = ita.getKeyColumns();
        String[] oldCols = ita.getOldColumns();
        String insertSql = ita.getInsertSql();
        // The loop stops at the first id column; before that, flag counts old columns that match a
        // key. For keys {a,b}, old columns {a,b} give flag 2, which equals 2 and passes, while
        // {a,c} gives 1 and is rejected as a changed key. Empty old columns give 0 == 0 and go on
        // to the key checks.
        for (int i = 0; i < oldCols.length; i++) {
            String tmp = oldCols[i];
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
                break;
            } else {
                for (int sub = 0; sub < keys.length; sub++) {
                    if (keys[sub].equals(tmp)) {
                        flag++;
                    }
                }
            }
        }

        // With an id column present, flag is not consulted, even when a non-key column came before
        // the id column.
        if (isKVId) {
            tmpBTO.addLog("sql=" + insertSql);
            tmpBTO.addLog("参数为" + inCr.displayContent());
            logger.debug(insertSql);
            super.executeUpdate(insertSql, inCr);

            tmpBTO.addLog("[" + tmpBTO.getBusicode() + "]" + "存放数据耗时"
                    + (System.currentTimeMillis() - start));
            tmpBTO.notneedback();
        } else if (flag != oldCols.length) {
            throw new TransException(ita.getTableName() + "的主键被修改,无法进行插入操作",
                    ExceptionConst.TABLE_SESSION_ERR);

        } else {
            int same = 0;
            String[] effectCols = ita.getEffectColumn();
            String[] keyCols = ita.getKeyColumns();
            // Counts key columns found among the effect columns. For keys {a,b}, effect {a,b,x}
            // gives same 2 and passes, while {a,x} gives 1 and is reported as an uninitialised
            // key.
            for (int i = 0; i < keyCols.length; i++) {
                String tmp = keyCols[i];
                for (int j = 0; j < effectCols.length; j++) {
                    if (effectCols[j].equals(tmp)) {
                        same++;
                    }
                }
            }
            if (same != keyCols.length) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
            CommonRecord keyCr = keyCr(ita, new CommonRecord());
            // The key values are bound to checkSql's placeholders; an existing row makes the
            // insert fail before any insert is attempted.
            boolean isExist = super.isHasSet(checkSql, keyCr);
            if (isExist) {
                throw new TransException(ita.getTableName() + "记录已经存在,关键字条件为" + condSql + " " + keyCr.displayContent(),
                        ExceptionConst.TABLE_SESSION_ERR);
            }
            tmpBTO.addLog("sql=" + insertSql);
            tmpBTO.addLog("参数为" + inCr.displayContent());
            logger.debug(insertSql);
            super.executeUpdate(insertSql, inCr);
            tmpBTO.addLog("[" + tmpBTO.getBusicode() + "]" + "存放数据耗时"
                    + (System.currentTimeMillis() - start));
            tmpBTO.notneedback();
        }
        // Reached by both insert paths; a thrown exception skips it.
        tmpBTO.setSerioCount(0);
        return tmpBTO;
    }

    /**
     * Updates one row found by its key. Every old column must be a key column, and the key must be
     * set: through keyNameIdVu when an old column is id, otherwise by all keys appearing among the
     * effect columns. The row must already exist.
     */
    @Override
    public BackTranObj save(BackTranObj tmpBTO) throws TransException {
        long start = System.currentTimeMillis();
        tmpBTO.addLog("开始保存数据");
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        String condSql = ita.getKeyColumnCond(ita.getKeyColumns());
        String checkSql = "select * from " + ita.getTableName();
        checkSql += (" where " + condSql);

        CommonRecord inCr = ita.getEffectCr();
        // 检查主键是否具备
        boolean isKVId = false;
        int flag = 0;
        String[] keys = ita.getKeyColumns();
        String[] oldCols = ita.getOldColumns();
        String updateSql = ita.getUpdateSql();
        // An update SQL without "set" (a case-sensitive search) is treated as nothing to update.
        // The object is returned unchanged, with no log line and no notneedback.
        if (updateSql.indexOf("set") == -1) {
            return tmpBTO;
        }
        // remove 主键
        for (int i = 0; i < oldCols.length; i++) {
            // Each old column is removed from the effect record so it is not bound as a SET value.
            // Unlike insert, this loop never stops early, so flag counts every old column and all
            // of them are removed.
            String tmp = oldCols[i];
            inCr.remove(tmp);
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
                // 不要break 移除老的col和value
            }
            for (int sub = 0; sub < keys.length; sub++) {
                if (keys[sub].equals(tmp)) {
                    flag++;
                }
            }
        }

        if (flag != oldCols.length) {
            throw new TransException(ita.getTableName() + "的主键被修改,无法进行保存操作",
                    ExceptionConst.TABLE_SESSION_ERR);

        } else {
            int same = 0;
            String[] effectCols = ita.getEffectColumn();
            String[] keyCols = ita.getKeyColumns();
            for (int i = 0; i < keyCols.length; i++) {
                String tmp = keyCols[i];
                for (int j = 0; j < effectCols.length; j++) {
                    // The break counts each key at most once. An id key counts on the first effect
                    // column, so it need not be listed, but an empty effect list still leaves same
                    // at 0.
                    if (effectCols[j].equals(tmp)
                            || "id".equalsIgnoreCase(keyCols[i])) {
                        same++;
                        // 每个主键只计一次，id不必在受影响字段中
                        break;
                    }
                }
            }
            // When the old columns include id, only the id value from keyNameIdVu is checked;
            // otherwise the per-key count must match.
            if (isKVId) {
                if (ita.keyNameIdVu() == null) {
                    throw new TransException(ita.getTableName() + "的主键没有被初始化",
                            ExceptionConst.TABLE_SESSION_ERR);
                }
            } else {
                if (same != keyCols.length) {
                    throw new TransException(ita.getTableName() + "的主键没有被初始化",
                            ExceptionConst.TABLE_SESSION_ERR);
                }
            }
            // Unlike insert, the error case here is a missing row.
            boolean isExist = super.isHasSet(checkSql, keyCr(ita, new CommonRecord()));
            if (!isExist) {
                throw new TransException(ita.getTableName() + "要更新的记录不存在",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
            tmpBTO.addLog("sql=" + updateSql);
            tmpBTO.addLog("参数为" + inCr.displayContent());
            logger.debug(inCr.displayContent());
            // keyCr appends the key fields after the remaining effect fields, so the SET values
            // are bound first and the key values after them. The key fields are added to inCr
            // itself.
            super.executeUpdate(updateSql, keyCr(ita, inCr));
            tmpBTO.addLog("[" + tmpBTO.getBusicode() + "]" + "存放数据耗时"
                    + (System.currentTimeMillis() - start));
            tmpBTO.notneedback();
        }
        return tmpBTO;
    }

    /**
     * Deletes one row by its key values, applying the same changed-key and key-set checks as save.
     * No existence check is made before the delete.
     */
    @Override
    public BackTranObj delete(BackTranObj tmpBTO) throws TransException {
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        String deleteSql = ita.getDeleteSql();
        String[] effectCols = ita.getEffectColumn();
        String[] keys = ita.getKeyColumns();
        String[] oldCols = ita.getOldColumns();
        boolean isKVId = false;
        int same = 0;
        for (int i = 0; i < oldCols.length; i++) {
            String tmp = oldCols[i];
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
            }
            for (int sub = 0; sub < keys.length; sub++) {
                if (keys[sub].equals(tmp)) {
                    same++;
                }
            }
        }
        if (same != oldCols.length) {
            throw new TransException(ita.getTableName() + "的主键被修改,无法进行单条删除操作",
                    ExceptionConst.TABLE_SESSION_ERR);
        }
        // Counts key columns among the effect columns without a break, as in insert.
        int init = 0;
        for (int i = 0; i < keys.length; i++) {
            String tmp = keys[i];
            for (int j = 0; j < effectCols.length; j++) {
                if (effectCols[j].equals(tmp)) {
                    init++;
                }
            }
        }
        tmpBTO.addLog(deleteSql);
        if (isKVId) {
            if (ita.keyNameIdVu() == null) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        } else {
            if (init != keys.length) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        }
        // Only key values are bound, in key-column order.
        super.executeUpdate(deleteSql, keyCr(ita, new CommonRecord()));
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Runs insert for each element of the List held in the BackTranObj, reusing the same object,
     * so afterwards getObj returns the last element rather than the list. An exception stops the
     * loop, and earlier inserts are not undone here. An empty list only calls notneedback.
     */
    public BackTranObj insertMore(BackTranObj tmpBTO) throws TransException {
        List<ITableStruts> itas = (List<ITableStruts>) tmpBTO.getObj();
        for (int i = 0; i < itas.size(); i++) {
            tmpBTO.setObj(itas.get(i));
            tmpBTO = insert(tmpBTO);
        }
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Same loop as insertMore, calling save for each element. An element whose SQL lacks "set"
     * returns early from save without stopping the loop.
     */
    public BackTranObj saveMore(BackTranObj tmpBTO) throws TransException {
        List<ITableStruts> itas = (List<ITableStruts>) tmpBTO.getObj();
        for (int i = 0; i < itas.size(); i++) {
            tmpBTO.setObj(itas.get(i));
            tmpBTO = save(tmpBTO);
        }
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Same loop as insertMore, calling delete for each element.
     */
    public BackTranObj deleteMore(BackTranObj tmpBTO) throws TransException {
        List<ITableStruts> itas = (List<ITableStruts>) tmpBTO.getObj();
        for (int i = 0; i < itas.size(); i++) {
            tmpBTO.setObj(itas.get(i));
            tmpBTO = delete(tmpBTO);
        }
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Queries rows by key values. The id detection and counting run over the key columns against
     * the effect columns, with no old-column check. rowSetsToList turns the result into
     * ITableStruts objects, and that list replaces the request object in the BackTranObj.
     */
    public BackTranObj getMoreIts(BackTranObj tmpBTO) throws TransException {
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        String sql = ita.getSelectSql();
        tmpBTO.addLog("查询语句为 =" + sql);
        boolean isKVId = false;
        int flag = 0;
        String[] effectCols = ita.getEffectColumn();
        String[] keys = ita.getKeyColumns();
        for (int i = 0; i < keys.length; i++) {
            String tmp = keys[i];
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
            }
            for (int sub = 0; sub < effectCols.length; sub++) {
                if (effectCols[sub].equals(tmp)) {
                    flag++;
                }
            }
        }
        if (isKVId) {
            if (ita.keyNameIdVu() == null) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        } else {
            if (flag != keys.length) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        }
        List<ITableStruts> itas = ita.rowSetsToList(super.queryExecute(sql, keyCr(ita, new CommonRecord())));
        tmpBTO.addLog("共查询得到" + itas.size() + "条结果 ");
        tmpBTO.notneedback();
        tmpBTO.setObj(itas);
        return tmpBTO;
    }

    /**
     * Updates by key values without save's changed-key check, existence check and "set" check. Key
     * columns, not old columns, are removed from the effect record before binding.
     */
    public BackTranObj updateByCond(BackTranObj tmpBTO) throws TransException {
        long start = System.currentTimeMillis();
        tmpBTO.addLog("开始更新数据");
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        CommonRecord inCr = ita.getEffectCr();
        // 检查主键是否具备
        boolean isKVId = false;
        int flag = 0;
        String[] effectCols = ita.getEffectColumn();
        String[] keys = ita.getKeyColumns();
        for (int i = 0; i < keys.length; i++) {
            String tmp = keys[i];
            // Keys are dropped from the SET values here; keyCr appends them after the remaining
            // fields.
            inCr.remove(tmp);
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
                // 不要break 移除老的col和value
            }
            for (int sub = 0; sub < effectCols.length; sub++) {
                if (effectCols[sub].equals(tmp)) {
                    flag++;
                }
            }
        }

        if (isKVId) {
            if (ita.keyNameIdVu() == null) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        } else {
            if (flag != keys.length) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        }
        String updateSql = ita.getUpdateSql();
        tmpBTO.addLog("数据表管理器更新数据表数据的sql=" + updateSql);
        super.executeUpdate(updateSql, keyCr(ita, inCr));
        tmpBTO.addLog("[" + tmpBTO.getBusicode() + "]" + "更新数据耗时"
                + (System.currentTimeMillis() - start));
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Deletes by key values like delete, but without the old-column check; the key-set check
     * matches getMoreIts.
     */
    public BackTranObj deleteByCond(BackTranObj tmpBTO) throws TransException {
        ITableStruts ita = (ITableStruts) tmpBTO.getObj();
        String deleteSql = ita.getDeleteSql();
        String[] effectCols = ita.getEffectColumn();
        String[] keys = ita.getKeyColumns();
        String[] oldCols = ita.getOldColumns();
        boolean isKVId = false;
        int same = 0;
        for (int i = 0; i < keys.length; i++) {
            String tmp = keys[i];
            if (tmp.equalsIgnoreCase("id")) {
                isKVId = true;
            }
            for (int sub = 0; sub < effectCols.length; sub++) {
                if (effectCols[sub].equals(tmp)) {
                    same++;
                }
            }
        }
        tmpBTO.addLog("数据表管理器删除数据的sql=" + deleteSql);

        if (isKVId) {
            if (ita.keyNameIdVu() == null) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        } else {
            if (same != keys.length) {
                throw new TransException(ita.getTableName() + "的主键没有被初始化",
                        ExceptionConst.TABLE_SESSION_ERR);
            }
        }

        super.executeUpdate(deleteSql, keyCr(ita, new CommonRecord()));
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Same loop as insertMore, calling updateByCond for each element.
     */
    public BackTranObj updateMoreByCond(BackTranObj tmpBTO) throws TransException {
        List<ITableStruts> itas = (List<ITableStruts>) tmpBTO.getObj();
        for (int i = 0; i < itas.size(); i++) {
            tmpBTO.setObj(itas.get(i));
            tmpBTO = updateByCond(tmpBTO);
        }
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * Same loop as insertMore, calling deleteByCond for each element.
     */
    public BackTranObj deleteMoreByCond(BackTranObj tmpBTO) throws TransException {
        List<ITableStruts> itas = (List<ITableStruts>) tmpBTO.getObj();
        for (int i = 0; i < itas.size(); i++) {
            tmpBTO.setObj(itas.get(i));
            tmpBTO = deleteByCond(tmpBTO);
        }
        tmpBTO.notneedback();
        return tmpBTO;
    }

    /**
     * 把主键条件(getKeyColumnCond中的?)的值按主键顺序加到cr之后
     */
    private CommonRecord keyCr(ITableStruts ita, CommonRecord cr) throws TransException {
        String[] keys = ita.getKeyColumns();
        for (int i = 0; i < keys.length; i++) {
            // Each key's value comes from invoking, through InvokeProxyFactory, the method that
            // getMethodByColumnName returns for that column. It is stored with the column's type
            // from getColumnType.
            Object vu = InvokeProxyFactory.getVu(ita, ita.getMethodByColumnName(keys[i]));
            cr.addField(new Field(keys[i], ita.getColumnType(keys[i]), vu));
        }
        // The record passed in is extended and returned, so callers such as save get their own
        // record with the keys added, not a new one.
        return cr;
    }

    /**
     * 返回当前使用的数据库连接
     */
    public Connection getConn() {
        return super.getConnection();
    }

}
