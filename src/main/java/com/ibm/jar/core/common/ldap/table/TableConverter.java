/*
 * Turns LDAP data into VirtualTable rows. A search result becomes one row per entry over
 * caller-chosen columns, with the entry DN in the last column. Schema objects become one row each
 * over the fixed property-name list. Every CommonException raised while building a table is logged
 * and rethrown as LdapException.
 */
package com.ibm.jar.core.common.ldap.table;

import com.ibm.jar.core.common.exception.CommonException;
import com.ibm.jar.core.common.table.VirtualTable;
import com.ibm.jar.core.common.ldap.LdapEntry;
import com.ibm.jar.core.common.ldap.LdapException;
import com.ibm.jar.core.common.ldap.LdapSchemaClass;
import com.ibm.jar.core.common.ldap.LdapSearchResult;
import com.ibm.jar.core.common.ldap.LdapUtil;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

/**
 * <p>
 * <b>Description:</b> 将ldap搜索结果及ldap实体对象转换为表格数据。
 * </p>
 * 
 */
public class TableConverter {
    protected static AppLogger log = LoggerFactory.newLogger(TableConverter.class);

    /**
     * 解析LdapSearchResult为表格结果。
     * <p>
     * 根据指定的列名，将查询结果转换为表格；最后一列填入条目的DN。
     * 
     * @param searchResult 搜索结果
     * @param columns 列名集合
     * @return 表格数据
     * @throws LdapException 列名无效或添加记录失败时抛出
     */
    public static VirtualTable convertSearchResult(LdapSearchResult searchResult, String[] columns)
            throws LdapException {
        // At least one column is required because the last column is always reserved for the DN.
        if (columns == null || columns.length < 1) {
            log.error("convertToTable error: invalid table column names");
            throw new LdapException("convertToTable error: invalid table column names");
        }
        // Null is returned here rather than an empty table, so callers must check for null.
        if (searchResult == null || searchResult.isEmpty()) {
            return null;
        }
        LdapEntry[] les = searchResult.getEntries();

        try {
            VirtualTable vt = new VirtualTable(columns);
            for (int i = 0; i < les.length; i++) {
                Object[] records = new Object[columns.length];
                // The loop stops before the last column, which holds the DN. With columns
                // {"cn","mail","dn"}, cells 0 and 1 come from the cn and mail attributes and cell
                // 2 gets the DN.
                for (int j = 0; j < columns.length - 1; j++) {
                    if (les[i].getAttributeSet().hasAttribute(columns[j])) {
                        records[j] = les[i].getAttribute(columns[j].trim()).getValueList();
                    } else {
                        // A missing attribute gives an empty string rather than null, so every row
                        // keeps its full width.
                        records[j] = "";
                    }
                }
                // The last column gets the DN, passed through LdapUtil.removeSpaces, whatever that
                // column is named.
                records[columns.length - 1] = LdapUtil.removeSpaces(les[i].getDn());
                vt.addRecord(records);
            }
            return vt;
        } catch (CommonException ex) {
            log.error("convertToTable error: " + ex.getMessage(), ex);
            throw new LdapException("convertToTable error: " + ex.getMessage(), ex);
        }
    }

    /**
     * 将ldap实体对象转换为表格数据
     * <p>
     * 
     * @param schemaObject ldap实体对象
     * @return 表格数据
     * @throws LdapException 解析失败时抛出
     */
    public static VirtualTable convertEntry(LdapSchemaClass schemaObject) throws LdapException {
        if (schemaObject == null) return null;
        // Columns come from the static property-name list, so every converted object has the same
        // column order.
        String[] propNames = LdapSchemaClass.getPropertyNames();
        try {
            VirtualTable vt = new VirtualTable(propNames);
            Object[] records = new Object[propNames.length];
            for (int i = 0; i < propNames.length; i++) {
                records[i] = schemaObject.getProperty(propNames[i]);
            }
            vt.addRecord(records);
            return vt;
        } catch (CommonException ex) {
            log.error("convertToTable error: " + ex.getMessage(), ex);
            throw new LdapException("convertToTable error: " + ex.getMessage(), ex);
        }
    }

    /**
     * 将ldap实体对象数组转换为表格数据对象。
     * <P>
     * 
     * @param schemaObjects ldap实体对象数组
     * @return 表格数据
     * @throws LdapException 失败时抛出
     */
    public static VirtualTable convertEntries(LdapSchemaClass[] schemaObjects) throws LdapException {
        // A null or empty array gives null, but an array whose objects are all skipped gives an
        // empty table.
        if (schemaObjects == null || schemaObjects.length < 1) return null;
        try {
            VirtualTable vt = new VirtualTable(LdapSchemaClass.getPropertyNames());
            for (int i = 0; i < schemaObjects.length; i++) {
                VirtualTable vti = convertEntry(schemaObjects[i]);
                // Null objects make convertEntry return null and are skipped, so the result can
                // have fewer rows than the input.
                if (vti == null || vti.isEmpty()) continue;
                // Only tables as wide as the target are copied; row 0 is the single row
                // convertEntry builds.
                if (vti.getColumnCount() != vt.getColumnCount()) continue;
                vt.addRecord(vti.getRecord(0));
            }
            return vt;
        } catch (CommonException ex) {
            log.error("convertToTable error: " + ex.getMessage(), ex);
            throw new LdapException("convertToTable error: " + ex.getMessage(), ex);
        }
    }
}
