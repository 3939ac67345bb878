package com.ibm.jar.core.common.table;

import com.ibm.jar.core.common.exception.CommonException;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory table made of named columns and indexed records.
 */
public class VirtualTable {
    /** Log handler. */
    protected static AppLogger log = LoggerFactory
            .newLogger(VirtualTable.class);

    /** The maximum columns, 100. */
    private int maxColumns = 100;

    /** The maximum records, 100. */
    private int maxRecords = 100;

    /** Map of column data. */
    private Map columnData;

    /** List of column names. */
    private List columnNames;

    /** Map of table attributes. */
    private Map attributes;

    /**
     * Get columns name from the VirtualTable.
     *
     * @return Columns name.
     */
    public String[] getColumnNames() {
        // Names come back in display order, which is also the order of values in every record
        // array passed in or returned.
        return (String[]) this.columnNames.toArray(new String[0]);
    }

    /**
     * Get column counts from the VirtualTable.
     *
     * @return Columns counts.
     */
    public int getColumnCount() {
        return this.columnNames.size();
    }

    /**
     * Get the counts of records from the VirtualTable.
     *
     * @return Records counts. 0 if the table has no columns.
     */
    public int getRecordCount() {
        if (getColumnCount() < 1) {
            return 0;
        }

        // All column lists are kept the same length, so the first column's size is the record
        // count.
        return ((List) this.columnData.get(this.columnNames.get(0))).size();
    }

    /**
     * Check the record index against the record count.
     *
     * @param recordIndex
     *            The specified record index.
     * @return FALSE if the index is negative or not below the record count,
     *         TRUE otherwise.
     */
    private boolean isValidRecordIndex(int recordIndex) {
        // Valid indexes run from 0 to count minus 1, so with 5 records, index 5 is rejected.
        // Mutating callers check this first so that a bad index never leaves columns with
        // different lengths.
        if ((recordIndex < 0) || (getRecordCount() <= recordIndex)) {
            return false;
        }

        return true;
    }

    /**
     * Check the column index against the column count.
     *
     * @param columnIndex
     *            The specified column index.
     * @return TRUE if the index is negative or greater than the column count,
     *         FALSE otherwise.
     */
    private boolean isInvalidColumnIndex(int columnIndex) {
        // Accepts 0 up to the column count itself. With 5 columns, index 5 is allowed and means
        // after the last one.
        if ((columnIndex >= 0) && (getColumnCount() >= columnIndex)) {
            return false;
        }

        return true;
    }

    /**
     * Append a new record into the VirtualTable.
     *
     * @param values
     *            The values of record at the VirtualTable.
     * @throws CommonException
     *             Due to the column length and values length do not match.
     */
    public void addRecord(Object[] values)
            throws CommonException {
        // A record needs exactly one value per column. With no columns, only an empty array
        // passes.
        if ((values == null) || (values.length != this.columnNames.size())) {
            log.error("addRecord error: objects length can not match table column length");
            throw new CommonException(
                    "addRecord error: objects length can not match table column length");
        }

        // The limit is tested before any list changes, so a rejected record leaves every column
        // untouched. Lowering maxRecords below the current count blocks further records but
        // removes none.
        if (getRecordCount() >= this.maxRecords) {
            log.error("addRecord error: record length is out of bounds");
            throw new CommonException(
                    "addRecord error: record length is out of bounds");
        }

        // Value i goes into the column at position i of the current order, not into a column
        // chosen by name.
        for (int i = 0; i < this.columnNames.size(); i++) {
            ((List) this.columnData.get(this.columnNames.get(i))).add(values[i]);
        }
    }

    /**
     * Remove a specified record from VirtualTable.
     *
     * @param recordIndex
     *            The specified record index to remove.
     * @return Record Values that removed out of the VirtualTable.
     * @throws CommonException
     *             Due to the record index out of the range of table.
     */
    public Object[] removeRecord(int recordIndex)
            throws CommonException {
        if (!isValidRecordIndex(recordIndex)) {
            log.error("removeRecord error: invalid record index " + recordIndex);
            throw new CommonException(
                    "removeRecord error: invalid record index " + recordIndex);
        }

        Object[] values = new Object[this.columnNames.size()];

        // Each column drops the same index, which keeps the lists equal in length. Values come
        // back in column order.
        for (int i = 0; i < this.columnNames.size(); i++) {
            values[i] = ((List) this.columnData.get(this.columnNames.get(i)))
                    .remove(recordIndex);
        }

        return values;
    }

    /**
     * Replace a value which is specified by a columns name and a record index.
     *
     * @param columnName
     *            The specified column name.
     * @param recordIndex
     *            The specified record index.
     * @param newValue
     *            The new value will be set to replace the old value.
     * @return The old value that being replaced.
     * @throws CommonException
     *             Due to the columnName is not exist or the recordIndex error.
     */
    public Object replaceValue(String columnName, int recordIndex,
            Object newValue) throws CommonException {
        // Names are trimmed before lookup, so " a " finds column "a".
        if (null == columnName || !this.columnNames.contains(columnName.trim())) {
            log.error("replaceValue error: invalid column name " + columnName);
            throw new CommonException(
                    "replaceValue error: invalid column name " + columnName);
        }

        if (!isValidRecordIndex(recordIndex)) {
            log.error("replaceValue error: invalid record index " + recordIndex);
            throw new CommonException(
                    "replaceValue error: invalid record index " + recordIndex);
        }

        // set returns the previous value, which is handed back to the caller.
        return ((List) this.columnData.get(columnName.trim())).set(recordIndex,
                newValue);
    }

    /**
     * Remove a column which will remove all values from the specified column
     * name.
     *
     * @param columnName
     *            Specified column name to removed.
     * @return The whole values at the column.
     * @throws CommonException
     *             Due to the columnName is not exist, which says invalid.
     */
    public Object[] removeColumn(String columnName)
            throws CommonException {
        if (null == columnName || !this.columnNames.contains(columnName.trim())) {
            log.error("removeColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "removeColumn error: invalid column name " + columnName);
        }

        // The name list and the data map are updated together so they always describe the same
        // columns.
        this.columnNames.remove(columnName.trim());

        List valueList = (List) this.columnData.remove(columnName.trim());

        return valueList.toArray(new Object[0]);
    }

    /**
     * Append a whole column to the VirtualTable.
     *
     * @param columnName
     *            The specified column name.
     * @param values
     *            Values of the column to be added.
     * @throws CommonException
     *             Due to the columnName is invalid or values of the column can
     *             not match the corresponding size of records.
     */
    public void addColumn(String columnName, Object[] values)
            throws CommonException {
        if (null == columnName) {
            log.error("addColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "addColumn error: invalid column name " + columnName);
        }
        // Duplicate names are refused because columnData is keyed by name, and a second column
        // would replace the first one's data.
        if (this.columnNames.contains(columnName.trim())) {
        	log.error("addColumn error: column name " + columnName +" is exist");
        	throw new CommonException(
                    "addColumn error: column name " + columnName +" is exist");
        }
        if (null == values) {
            log
                    .error("addColumn error: invalid column values");
            throw new CommonException(
                    "addColumn error: invalid column values");
        }

        // With no columns there is no record count yet. The first column may have any length, and
        // that length fixes the count for later columns.
        if ((getColumnCount() > 0) && (values.length != getRecordCount())) {
            log
                    .error(
                            "addColumn error: objects length can not matched record length");
            throw new CommonException(
                    "addColumn error: objects length can not matched record length");
        }

        if (getColumnCount() >= this.maxColumns) {
            log.error("addColumn error: column length is out of bounds");
            throw new CommonException(
                    "addColumn error: column length is out of bounds");
        }

        this.columnNames.add(columnName.trim());

        // Values are copied into a new list, so later changes to the caller's array do not reach
        // the table.
        List list = new ArrayList();

        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
        }

        this.columnData.put(columnName.trim(), list);
    }

    /**
     * To insert a record into an appoint position of the VirtualTable.
     *
     * @param recordIndex
     *            The appoint position.
     * @param values
     *            Values of the record to be insert.
     * @throws CommonException
     *             Due to the specified index is invalid or the record size can
     *             not be matched.
     */

    public void insertRecord(int recordIndex, Object[] values)
            throws CommonException {
        // Only existing positions are accepted, so insertRecord cannot append at the end. Use
        // addRecord for that.
        if (!isValidRecordIndex(recordIndex)) {
            log.error("insertRecord error: invalid record index "
                    + recordIndex);
            throw new CommonException(
                    "insertRecord error: invalid record index " + recordIndex);
        }

        if ((values == null) || (values.length != this.columnNames.size())) {
            log
                    .error("insertRecord error: objects length can not match table column length");
            throw new CommonException(
                    "insertRecord error: objects length can not match table column length");
        }

        if (getRecordCount() >= this.maxRecords) {
            log.error("insertRecord error: record length is out of bounds");
            throw new CommonException(
                    "insertRecord error: record length is out of bounds");
        }

        // Each column gets its value at recordIndex, which shifts later records down by one.
        for (int i = 0; i < this.columnNames.size(); i++) {
            ((List) this.columnData.get(this.columnNames.get(i))).add(
                    recordIndex, values[i]);
        }
    }

    /**
     * Put a column at the specified position of the VirtualTable.
     *
     * @param columnIndex
     *            The specified column index.
     * @param columnName
     *            The specified column name.
     * @param values
     *            Values of the column to be added.
     * @throws CommonException
     *             Due to the columnName is invalid or the specified message
     *             can't be matched with the table size of the columns.
     */
    public void insertColumn(int columnIndex, String columnName,
            Object[] values) throws CommonException {
    	if (null == columnName) {
            log.error("insertColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "insertColumn error: invalid column name " + columnName);
        }
        if (this.columnNames.contains(columnName.trim())) {
        	log.error("insertColumn error: column name " + columnName +" is exist");
        	throw new CommonException(
                    "insertColumn error: column name " + columnName +" is exist");
        }
        if (null == values) {
            log
                    .error("insertColumn error: invalid column values");
            throw new CommonException(
                    "insertColumn error: invalid column values");
        }

        // Unlike addColumn, this check also applies to a table with no columns. There the record
        // count is 0, so only an empty array can be inserted.
        if (values.length!= getRecordCount()) {
            log
                    .error(
                            "insertColumn error: objects length can not matched record length");
            throw new CommonException(
                    "insertColumn error: objects length can not matched record length");
        }
        // With 3 columns, positions 0 to 3 are valid, and 3 means last.
        if(isInvalidColumnIndex(columnIndex)){
        	log.error("insertColumn error: invalid column index");
            throw new CommonException(
                    "insertColumn error: invalid column index");
        }
        if (getColumnCount() >= this.maxColumns) {
            log.error("insertColumn error: column length is out of bounds");
            throw new CommonException(
                    "insertColumn error: column length is out of bounds");
        }
        // Position matters only in the name list, because the data map keys by name.
        this.columnNames.add(columnIndex,columnName.trim());
        List list = new ArrayList(); 
        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
        }
        this.columnData.put(columnName.trim(), list); 
    }

    /**
     * Replace a whole column with the new values of data.
     *
     * @param columnName
     *            The specified column name.
     * @param values
     *            New array of values to used for replacing.
     * @return The old array of values who have been replaced.
     * @throws CommonException
     *             Due to the columnName is invalid or values of column can't
     *             match the table size.
     */
    public Object[] replaceColumn(String columnName, Object[] values)
            throws CommonException {
        if ((null == columnName) || !(this.columnNames.contains(columnName.trim()))) {
            log.error("replaceColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "replaceColumn error: invalid column name " + columnName);
        }
        if ((null == values )) {
            log.error("replaceColumn error: invalid column values");
            throw new CommonException(
                    "replaceColumn error: invalid column values");
        }
         if (values.length != getRecordCount()) {
            log.error("replaceColumn error: objects length can not matched record length");
            throw new CommonException(
                    "replaceColumn error: objects length can not matched record length");
        }

        // The existing list object is cleared and refilled, so the map entry and the column
        // position stay the same.
        List list = (List) this.columnData.get(columnName.trim());

        // The old values are copied out before clearing so they can be returned.
        Object[] oldValues = list.toArray(new Object[0]);

        list.clear();

        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
        }

        return oldValues;
    }

    /**
     * Replace a whole specified record with the new array of values.
     *
     * @param recordIndex
     *            The position of the record will be replaced.
     * @param values
     *            New array of values to replace the old array of values.
     * @return Old array of values which have been replaced.
     * @throws CommonException
     *             Due to the record index is invalid or the new array of values
     *             are not able to match the table size.
     */
    public Object[] replaceRecord(int recordIndex, Object[] values)
            throws CommonException {
        if (!isValidRecordIndex(recordIndex)) {
            log.error("replaceRecord error: invalid record index");
            throw new CommonException(
                    "replaceRecord error: invalid record index");
        }

        if ((values == null) || (values.length != this.columnNames.size())) {
            log
                    .error("replaceRecord error: objects length can not match table record length");
            throw new CommonException(
                    "replaceRecord error: objects length can not match table record length");
        }

        // Each set returns the replaced value, and these are collected in column order.
        Object[] results = new Object[this.columnNames.size()];

        for (int i = 0; i < this.columnNames.size(); i++) {
            results[i] = ((List) this.columnData.get(this.columnNames.get(i)))
                    .set(recordIndex, values[i]);
        }

        return results;
    }

    /**
     * Get the array of values by a specified column name.
     *
     * @param columnName
     *            The specified column name.
     * @return Array of values found out of the specified column.
     * @throws CommonException
     *             Due to the column name is invalid.
     */
    public Object[] getColumn(String columnName)
            throws CommonException {
        if ((null == columnName) || !(this.columnNames.contains(columnName.trim()))) {
            log.error("getColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "getColumn error: invalid column name " + columnName);
        }

        List columnList = (List) this.columnData.get(columnName.trim());

        return (columnList == null) ? null : columnList
                .toArray(new Object[0]);
    }

    /**
     * Get array of values by a specified record index.
     *
     * @param recordIndex
     *            The specified record index.
     * @return Values found out of the position.
     * @throws CommonException
     *             Due to the record index is invalid.
     */
    public Object[] getRecord(int recordIndex)
            throws CommonException {
        if (!isValidRecordIndex(recordIndex)) {
            log.error("getRecord error: invalid record index");
            throw new CommonException("getRecord error: invalid record index");
        }

        Object[] values = new Object[this.columnNames.size()];

        for (int i = 0; i < this.columnNames.size(); i++) {
            values[i] = ((List) this.columnData.get(this.columnNames.get(i)))
                    .get(recordIndex);
        }

        return values;
    }

    /**
     * Move a column to the other position as the same as the target.
     *
     * @param columnName
     *            The column name to be moved.
     * @param targetColumnName
     *            The column name as the position.
     * @throws CommonException
     *             Due to the column names are invalid.
     */
    public void moveColumn(String columnName, String targetColumnName)
            throws CommonException {
        if ((null == columnName) || !(this.columnNames.contains(columnName.trim()))) {
            log.error("moveColumn error: invalid column name " + columnName);
            throw new CommonException(
                    "moveColumn error: invalid column name " + columnName);
        }

        if ((null == targetColumnName)
                || !(this.columnNames.contains(targetColumnName.trim()))) {
            log.error("moveColumn error: invalid column name "
                    + targetColumnName);
            throw new CommonException(
                    "moveColumn error: invalid column name " + targetColumnName);
        }

        // The target position is read before removal. Moving a column forward puts it just after
        // the target, and moving it backward puts it just before. In a,b,c,d, moving b to c gives
        // a,c,b,d, while moving d to b gives a,d,b,c.
        int i = this.columnNames.indexOf(targetColumnName.trim());
        // Only the name order changes. The column data stored under the name is not touched.
        this.columnNames.remove(columnName.trim());
        this.columnNames.add(i, columnName.trim());
    }

    /**
     * Move a record to other position as the same as the target.
     *
     * @param from
     *            The specified the record to be moved.
     * @param to
     *            The position as the target record.
     * @throws CommonException
     *             Due to the record index is invalid.
     */
    public void moveRecord(int from, int to) throws CommonException {
        // The target is checked against the count before removal. The source index is checked by
        // removeRecord, which throws before changing anything.
        if (!isValidRecordIndex(to)) {
            log.error("moveRecord error: invalid record index " + to);
            throw new CommonException(
                    "moveRecord error: invalid record index " + to);
        }
        Object[] values = this.removeRecord(from);
        // After removal the table is one record shorter, so a target equal to the old last index
        // now equals the count. That position must be appended, since insertRecord rejects it.
        // With 6 records, moving 2 to 5 removes record 2, leaves 5, then appends it at index 5.
        if (to == getRecordCount()) {
            this.addRecord(values);
        } else {
            this.insertRecord(to, values);
        }
    }

    /**
     * Get value by the specified column name and record index.
     *
     * @param columnName
     *            The specified column name.
     * @param recordIndex
     *            The specified record index.
     * @return Value of the column and record index, or null if invalid.
     */
    public Object getValue(String columnName, int recordIndex) {
        // Invalid input returns null instead of throwing. A null result can therefore mean a bad
        // name, a bad index or a stored null value.
        if ((null == columnName) || !(this.columnNames.contains(columnName.trim()))) {
            log.error("getValue error: invalid column name " + columnName);
            return null;
        }

        if (!isValidRecordIndex(recordIndex)) {
            log.error("getValue error: invalid record index " + recordIndex);
            return null;
        }

        return ((List) this.columnData.get(columnName.trim())).get(recordIndex);
    }

    /**
     * Check to see whether the table of data is empty data or not.
     *
     * @return TRUE if the table is empty, FALSE if the table is not empty.
     */
    public boolean isEmpty() {
        // True when there are no columns or no records.
        return (getRecordCount() < 1) || (getColumnCount() < 1);
    }

    /**
     * Set the table's attributes.
     *
     * @param key
     *            Attributes key.
     * @param value
     *            Attributes value.
     */
    public void setAttribute(String key, Object value) {
        // Attributes are kept apart from the columns and are unaffected by any record or column
        // operation.
        this.attributes.put(key, value);
    }

    /**
     * Get the specified value from the attributes map.
     *
     * @param key
     *            Attributes key, can be null.
     * @return Specified value from the specified key or null.
     */
    public Object getAttribute(String key) {
        return this.attributes.get(key);
    }

    /**
     * Check to see whether column is exist in the table.
     *
     * @param columnName
     *            The column name of the table.
     * @return TRUE if column is exist, FALSE if column is not exist.
     */
    public boolean hasColumn(String columnName) {
        if (null == columnName) {
            return false;
        }
        return this.columnNames.contains(columnName.trim());
    }

    /**
     * Check to see whether the column value is exist in the table.
     * 
     * <p>
     * The target object will use the Object's equals method to compare with
     * elements in the specified column.
     * 
     * @param columnName
     *            The specified column name.
     * @param value
     *            The value to be compared.
     * @return TRUE if the column value is exist, FALSE if not exist.
     */
    public boolean hasValue(String columnName, Object value) {
        // A null or unknown column is thrown and caught here, so the caller only sees false, the
        // same as for an absent value.
        try {
            if ((null == columnName)
                    || !(this.columnNames.contains(columnName.trim()))) {
                throw new CommonException(
                        "getColumn error: invalid column name " + columnName);
            }

            // contains compares with equals, so a null value matches a stored null.
            return ((List) this.columnData.get(columnName.trim())).contains(value);
        } catch (CommonException e) {
            log.error("hasValue error: " + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Constructor with the column names.
     *
     * @param columnNames
     *            Column name of the data table.
     * @throws CommonException
     *             Due to the column names are invalid or too many.
     */
    public VirtualTable(String[] columnNames) throws CommonException {    	
        // The no-argument constructor must run first to create the map and list that the loop
        // fills.
        this();        

        if ((columnNames == null) || (columnNames.length < 1)) {
            log.error("VirtualTable error: invalid column names");
            throw new CommonException(
                    "VirtualTable error: invalid column names");
        }

        // This uses the default limit of 100, since setMaxColumns can only be called after
        // construction.
        if (columnNames.length > this.maxColumns) {
            log
                    .error("VirtualTable error: column length is out of bounds");
            throw new CommonException(
                    "VirtualTable error: column length is out of bounds");
        }

        for (int i = 0; i < columnNames.length; i++) {
            if ((columnNames[i] == null) || (columnNames[i].trim().length() < 1)) {
                log.error("VirtualTable error: invalid column name, index "
                                + i);
                throw new CommonException(
                        "VirtualTable error: invalid column name, index " + i);
            }

            // Names are stored trimmed, so " a" and "a" address the same column.
            this.columnData.put(columnNames[i].trim(), new ArrayList());
            this.columnNames.add(columnNames[i].trim());
        }
    }
    /**
     * Constructor.
     */
    public VirtualTable() {
    	this.columnData = new HashMap();
        this.columnNames = new ArrayList();
        this.attributes = new HashMap();
    }

    /**
     * Set maximum column limitation.
     *
     * @param maxColumns
     *            The maximum columns allowed.
     */
    public void setMaxColumns(int maxColumns) {
        // This only limits later additions. A value below the current count removes nothing.
        this.maxColumns = maxColumns;
    }

    /**
     * Set the maximum record limitation.
     *
     * @param maxRecords
     *            The maximum record allowed.
     */
    public void setMaxRecords(int maxRecords) {
        // This only limits later additions. A value below the current count removes nothing.
        this.maxRecords = maxRecords;
    }

    /**
     * A client program.
     *
     * @param args
     *            Arguments not used.
     * @throws Exception
     *             Not used.
     */
    public static void runDemo(String[] args) throws Exception {
        VirtualTable table = new VirtualTable(new String[] { "a", "b", "c", "d",
                "e" });
        table.addRecord(new String[] { "a0", "b0", "c0", "d0", "e0" });
        table.addRecord(new String[] { "a1", "b1", "c1", "d1", "e1" });
        table.addRecord(new String[] { "a2", "b2", "c2", "d2", "e2" });
        table.addRecord(new String[] { "a3", "b3", "c3", "d3", "e3" });
        table.addRecord(new String[] { "a4", "b4", "c4", "d4", "e4" });
        table.replaceRecord(2, new String[] { "A2", "B2", "C2", "D2", "E2" });
        // Five values are needed because the table holds five records.
        table.addColumn("f", new String[] { "f0", "f1", "f2", "f3", "f4" });
        // Six values are needed now that column f exists.
        table.addRecord(new String[] { "a5", "b5", "c5", "d5", "e5", "f5" });
        // Records are r0,r1,R2,r3,r4,r5. Removing 3 and inserting it at 2 gives r0,r1,r3,R2,r4,r5.
        table.moveRecord(3, 2);
        // Columns go from a,b,c,d,e,f to a,c,b,d,e,f.
        table.moveColumn("b", "c");
        // Values are matched by position, so after the move "b6" lands in column c and "c6" in
        // column b.
        table.addRecord(new String[] { "a6", "b6", "c6", "d6", "e6", "f6" });
    }
}
