/*
 * Generates the Java source of a table-mapping class that implements ITableStruts, using the
 * column metadata of a live table read through the held JDBC connection. genTable queries the
 * table, collects each column's lowercased name and java.sql.Types code, and then prints a class
 * with one String field, setter and getter per column. The generated class also has methods that
 * build update, insert, delete and select SQL from those columns. Its constructor builds the maps
 * those methods depend on: column to type code, column to getter name, and method name to Method
 * for reflective reads and writes. makeFirstUp derives the class name and every accessor name.
 */
package com.ibm.jar.core.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

public class TmGenTools {
	/**
	 * The connection is supplied by the caller and is never closed here; genTable closes only the
	 * statement and result set it opens.
	 */
	Connection conn;
	

	public TmGenTools(Connection conn){
		this.conn=conn;
	}	
	/**
	 * Writes outPut/ClassName.java. keycolumns is a comma-separated list, for example "id,code",
	 * which becomes the generated key and old-column arrays.
	 */
	public void genTable(String packageName,String outPut,String tableName,String keycolumns){
		String filePath=null;
		FileWriter fw=null;
		Statement st=null;
		ResultSet rs=null;
		try{
				// The class name is the table name with only its first character uppercased, so
				// "user_info" gives User_info.java. An empty table name makes makeFirstUp throw
				// before any file is opened.
				String className=makeFirstUp(tableName);
				// Key names are copied exactly as given, with no trimming and no lowercasing,
				// while column names are lowercased below. The generated getColumnType lookup
				// finds a key only if it is passed in lowercase with no spaces.
				String[] keyColumns=keycolumns.split(",");
				filePath=outPut+"/"+className+".java";
		    	fw=new FileWriter(filePath);
		    	PrintWriter out=new PrintWriter(fw);
		    	out.println("package "+packageName+";");
		    	out.println("import java.lang.reflect.Method;");
		    	out.println("import java.sql.Connection;");
		    	out.println("import java.sql.ResultSet;");
		    	out.println("import java.sql.ResultSetMetaData;");
		    	out.println("import java.sql.Statement;");
		    	out.println("import java.sql.Types;");
		    	out.println("import java.util.ArrayList;");
		    	out.println("import java.util.HashMap;");
		    	out.println("import java.util.HashSet;");
		    	out.println("import java.util.List;");
		    	out.println("import java.util.Vector;");
		    	out.println("import com.ibm.jar.core.strutsdef.ITableStruts;");
		    	out.println("import com.ibm.jar.core.database.CommonRecord;");
		    	out.println("import com.ibm.jar.core.database.Field;");
		    	out.println("import com.ibm.jar.core.database.Critical;");
		    	out.println("import com.ibm.jar.core.database.RowSets;");
		    	out.println("import com.ibm.jar.core.database.ViewBean;");
		    	out.println("import com.ibm.jar.core.database.SqlHandler;");
		    	out.println("import com.ibm.jar.core.database.SqlHandlerTest;");
		    	out.println("import com.ibm.jar.core.exception.TransException;");
		    	out.println("import com.ibm.jar.core.factory.InvokeProxyFactory;");
		    	out.println("import com.ibm.jar.core.tools.DBUtil;");
		    	out.println("import com.ibm.jar.core.tools.CombinTools;");
		    	// Only the result set metadata is used; this code never reads any rows.
		    	String sql="select * from "+tableName;
		    	st=conn.createStatement();
		    	rs=st.executeQuery(sql);
		    	ResultSetMetaData rsmd=rs.getMetaData();
		    	int columnCount=rsmd.getColumnCount();
		    	String[] columns=new String[columnCount];
		    	String[] types=new String[columnCount];
		    	// JDBC columns are 1-based, hence i+1. Type codes are kept as decimal strings so
		    	// they can be printed directly into the generated columnTy.put calls.
		    	for(int i=0;i<columnCount;i++){
		    		String columnName=rsmd.getColumnName(i+1);
		    		int type=rsmd.getColumnType(i+1);
		    		// The lowercased names become field names, accessor suffixes and map keys in
		    		// the generated class, so all lookups there must use lowercase.
		    		columnName=columnName.toLowerCase();
		    		columns[i]=columnName;
		    		types[i]=type+"";
		    	}
		    	out.println("public class "+className+" implements ITableStruts{");
		    	// Each generated array is emitted as a single comma-joined line; the loops add a
		    	// comma after every element except the last.
		    	out.println("	private String[] dbColums=new String[]{");
		    	String tempstr="";
		    	for(int i=0;i<columns.length;i++){
		    		tempstr+="\""+columns[i]+"\"";
		    		if(i!=columns.length-1){
		    			tempstr+=",";
		    		}
		    	}
		    	out.println(tempstr);
		    	out.println("};");
		    	out.println("	private String[] keyColumns=new String[]{");
	    		tempstr="";
		    	for(int i=0;i<keyColumns.length;i++){
		    		tempstr+="\""+keyColumns[i]+"\"";
		    		if(i!=keyColumns.length-1){
		    			tempstr+=",";
		    		}
		    	}
		    	out.println("	"+tempstr);
	    		out.println("	};");
		    	// Every key starts with the literal " = " operator. The generated
		    	// setKeyColumns(String[]) replaces these with Critical.EQUAL, and its two-argument
		    	// overload lets the caller supply their own operators, one per key.
		    	out.println("private String[] compareOperator=new String[]{");
	    		tempstr="";
		    	for(int i=0;i<keyColumns.length;i++){
		    		tempstr+="\" = \"";
		    		if(i!=keyColumns.length-1){
		    			tempstr+=",";
		    		}
		    	}
		    	out.println("	"+tempstr);
	    		out.println("	};");
	    		out.println("	private String[] oldColumns=new String[]{");
	    		tempstr="";
		    	for(int i=0;i<keyColumns.length;i++){
		    		tempstr+="\""+keyColumns[i]+"\"";
		    		if(i!=keyColumns.length-1){
		    			tempstr+=",";
		    		}
		    	}
		    	out.println("	"+tempstr);
	    		out.println("	};");
	    		out.println("	private String tableName=\""+tableName+"\";");
	    		out.println("	private String[] selectColumns=dbColums;");
	    		// self_initColumns lists the columns used by insert SQL, and effectColumns lists
	    		// the columns used by update SQL. Both are Vectors that never hold duplicates and
	    		// never hold "id".
	    		out.println("    private Vector self_initColumns=new Vector();");
	    		out.println("	private Vector effectColumns=new Vector();");
	    		for(int i=0;i<columns.length;i++){
	    			String name=columns[i];
	    			out.println("	private String "+name+";");
	    		}
	    		out.println("	public String[] getKeyColumns() {");
	    		out.println("	    return keyColumns;");
	    		out.println("	}");
	    		out.println("	public void setKeyColumns(String[] keyColumns) {");
	    		out.println("	    this.keyColumns = keyColumns;");
	    		out.println("        if(keyColumns!=null){");
	    		out.println("            compareOperator=new String[keyColumns.length];");
	    		out.println("            for(int i=0;i<keyColumns.length;i++){");
	    		out.println("                compareOperator[i]=Critical.EQUAL;");
	    		out.println("            }");
	    		out.println("        }");
	    		out.println("	}");
	    		out.println("    public void setKeyColumns(String[] keyColumns,String[] operators){");
	    		out.println("        this.keyColumns=keyColumns;");
	    		out.println("        this.compareOperator=operators;");
	    		out.println("}");
	    		out.println("	public String[] getOldColumns() {");
	    		out.println("	    return oldColumns;");
	    		out.println("	}");
	    		// columnTy, methods and allMethods start empty, and the generated constructor
	    		// fills all three. Any generated method that looks up a type or accessor depends
	    		// on that constructor having run.
	    		out.println("	private HashMap columnTy=new HashMap();");
	    		out.println("	private HashMap methods=new HashMap();");
	    		out.println("	private HashMap allMethods=new HashMap();");
	    		out.println("    private HashSet bigObj=new HashSet();//大对象");
	    		out.println("    public boolean isBigObj(String index){");
	    		out.println("    	boolean ret=false;");
	    		out.println("    	ret=bigObj.contains(index);");
	    		out.println("    	return ret;");
	    		out.println("    }");
	    		out.println("    ");

	    		for(int i=0;i<columns.length;i++){
	    			String column=columns[i];
	    			String capColumn=makeFirstUp(column);
	    			out.println("	public void set"+capColumn+"(String "+column+"){");
		    		// A null or empty value is ignored entirely, so a field cannot be cleared
		    		// through its setter, and the column is not marked as changed.
		    		out.println("        if ("+column+"==null||"+column+".equals(\"\")) return;");
	    			out.println("	this."+column+"="+column+";");
	    			// Each successful set records the column for getUpdateSql and getEffectCr. A
	    			// column named exactly "id" is never recorded.
	    			out.println("	addEffectColumn(\""+column+"\");");
	    			out.println("	}");
	    			out.println("	public String get"+capColumn+"(){");
	    			out.println("		return "+column+";");
	    			out.println("	}");
	    		}
	    		
	    		
	    		
	    		
	    		
	    		
	    		
	    		// The SET part comes from the changed columns and the WHERE part from the key
	    		// columns. If getKeyColumnCond returns an empty string, the statement has no WHERE
	    		// clause.
	    		out.println("	public String getUpdateSql() throws TransException{");
	    		out.println("		String tmp=\"\";");
	    		out.println("		String[] effComs=getEffectColumn();");
	    		out.println("		String update_str=CombinTools.getUpdateStr(effComs,this.getKeyColumns());");
	    		out.println("		tmp+=\"update \"+this.getTableName()+\" \"+update_str;");
	    		out.println("		String condSql=this.getKeyColumnCond(this.getKeyColumns());");
	    		out.println("		if(condSql!=null&&!\"\".equals(condSql)){");
	    		out.println("		tmp+=\" where \"+condSql;");
	    		out.println("        }");
	    		out.println("		return tmp;");
	    		out.println("	}");
	    		// self_initColumns is filled only by initSelf_initColumns, which is called by
	    		// getInsertCr and rowSetsToList. getInsertSql therefore sees the changed columns
	    		// only after one of those has run.
	    		out.println("	public String getInsertSql(){");
	    		out.println("	    String tmp=\"\";");
	    		out.println("        int size=self_initColumns.size();");
	    		out.println("	    String[] effComs=new String[size];");
	    		out.println("        for(int i=0;i<size;i++){");
	    		out.println("        	effComs[i]=(String)self_initColumns.get(i);");
	    		out.println("        }");
	    		out.println("        ");
	    		out.println("	    String insert_str=CombinTools.getInsertStr(effComs);");
	    		out.println("	    tmp+=\"insert into \"+this.getTableName()+\" \"+insert_str;");
	    		out.println("	    return tmp;");
	    		out.println("	}");
	    		out.println("	public String getDeleteSql() throws TransException{");
	    		out.println("	    String tmp=\"\";");
	    		out.println("	    String condSql=this.getKeyColumnCond(this.getKeyColumns());");
	    		out.println("	    tmp+=\"delete from \"+this.getTableName();");
	    		out.println("        if(condSql!=null&&!\"\".equals(condSql)){");
	    		out.println("        tmp+=\" where \"+condSql;");
	    		out.println("        }");
	    		out.println("	    return tmp;");
	    		out.println("	}");
	    		out.println("	public String[] getEffectColumn(){");
	    		out.println("		String[] strs=new String[effectColumns.size()];");
	    		out.println("		for(int i=0;i<strs.length;i++){");
	    		out.println("		strs[i]=(String)effectColumns.get(i);");
	    		out.println("		}");
	    		out.println("		return strs;");
	    		out.println("	}");
	    		// The column must be one of the table's lowercased names. For any other name the
	    		// map lookup gives null, and Integer.parseInt throws NumberFormatException.
	    		out.println("	public int getColumnType(String columnName){");
	    		out.println("		int type=0;");
	    		out.println("		String str=(String)columnTy.get(columnName);");
	    		out.println("		type=Integer.parseInt(str);");
	    		out.println("		return type;");
	    		out.println("	}");
	    		// Each value is read through the column's getter: the column name maps to a getter
	    		// name in methods, that name maps to a Method in allMethods, and
	    		// InvokeProxyFactory.getVu invokes it.
	    		out.println("	public CommonRecord getEffectCr() throws TransException{");
	    		out.println("		CommonRecord cr=new CommonRecord();");
	    		out.println("		String[] effectClumns=getEffectColumn();");
	    		out.println("		if(effectClumns!=null){");
	    		out.println("			for(int i=0;i<effectClumns.length;i++){");
	    		out.println("				String clum_name=effectClumns[i];");
	    		out.println("				int type=getColumnType(clum_name);");
	    		out.println("				String M_name=(String)methods.get(clum_name);");
	    		out.println("				Method m=(Method)allMethods.get(M_name);");
	    		out.println("				String vu=InvokeProxyFactory.getVu(this,m)+\"\";");
	    		out.println("				Field f=new Field(clum_name,type,vu);");
	    		out.println("				cr.addField(f);");
	    		out.println("			}");
	    		out.println("		}");
	    		out.println("		return cr;");
	    		out.println("	}");

	    		// This method first copies the changed columns into self_initColumns, which also
	    		// prepares getInsertSql. It then builds one Field per insert column, including
	    		// columns marked earlier by rowSetsToList.
	    		out.println("    public CommonRecord getInsertCr() throws TransException{");
	    		out.println("		CommonRecord cr=new CommonRecord();");
	    		out.println("		String[] effectClumns=getEffectColumn();");
	    		out.println("		if(effectClumns!=null){");
	    		out.println("			for(int i=0;i<effectClumns.length;i++){");
	    		out.println("				initSelf_initColumns(effectClumns[i]);");
	    		out.println("			}");
	    		out.println("		}");
	    		out.println("		for(int i=0;i<self_initColumns.size();i++){");
	    		out.println("			String clum_name=(String)self_initColumns.get(i);");
	    		out.println("			int type=getColumnType(clum_name);");
	    		out.println("			String M_name=(String)methods.get(clum_name);");
	    		out.println("			Method m=(Method)allMethods.get(M_name);");
	    		out.println("			String vu=InvokeProxyFactory.getVu(this,m)+\"\";");
	    		out.println("			Field f=new Field(clum_name,type,vu);");
	    		out.println("			cr.addField(f);");
	    		out.println("		}");
	    		out.println("		return cr;");
	    		out.println("	}");
	    		out.println("");
	    		// For keys id (INTEGER) and name (VARCHAR), with the initial " = " operators, the
	    		// result is " id  = ? and  name  = ?". The operator array is indexed by key
	    		// position, so it must be at least as long as keyClums.
	    		out.println("	public String getKeyColumnCond(String[] keyClums) throws TransException{");
	    		out.println("		String str=\"\";");
	    		out.println("		if(keyClums!=null){");
	    		out.println("			for(int i=0;i<keyClums.length;i++){");
	    		out.println("			String clum_name=keyClums[i];");
	    		out.println("			int type=getColumnType(clum_name);");
	    		out.println("			String temp_str=\"\";");
	    		out.println("			//值作为?参数，由表session按主键顺序绑定");
	    		// Numeric types and all non-time types produce the same plain placeholder. Only
	    		// TIME and TIMESTAMP keys wrap the placeholder in date(?).
	    		out.println("			if(type==Types.DECIMAL||type==Types.DOUBLE||type==Types.FLOAT");
	    		out.println("					||type==Types.INTEGER||type==Types.TINYINT||type==Types.BIT||type==Types.SMALLINT||type==Types.BIGINT||type==Types.NUMERIC){");
	    		out.println("				temp_str=clum_name+\" \"+ compareOperator[i]+\"?\";");
	    		out.println("			}else if(type==Types.TIME||type==Types.TIMESTAMP){");
	    		out.println("				temp_str=clum_name+\" \"+compareOperator[i]+\"date(?)\";");
	    		out.println("			}else{");
	    		out.println("				temp_str=clum_name+\" \"+compareOperator[i]+\"?\";");
	    		out.println("			}");
	    		out.println("			str+=\" \"+temp_str;");
	    		out.println("			if(i!=keyClums.length-1){");
	    		out.println("				str+=\" and \";");
	    		out.println("			}");
	    		out.println("		    }");
	    		out.println("		}");
	    		out.println("		return str;");
	    		out.println("	}");
	    		out.println("	public String getSelectSql() throws TransException{");
	    		out.println("		String str=\"\";");
	    		out.println("		str+=\"select \"+CombinTools.getSelectStr(this.getSelectColumns())+\" from \"+this.getTableName();");
	    		out.println("		String[] key_columns=this.getKeyColumns();");
	    		out.println("		String selectCond=this.getKeyColumnCond(key_columns);");
	    		out.println("        if(selectCond!=null&&!\"\".equals(selectCond)){");
	    		out.println("		str+=\" where \"+selectCond;");
	    		out.println("        }");
	    		out.println("		return str;");
	    		out.println("	}");	    		
	    		
	    		
	    		
	    		
	    		out.println("	public String[] getSelectColumns() {");
	    		out.println(" 	   return selectColumns;");
	    		out.println("	}");
	    		out.println("	public void setSelectColumns(String[] columns){");
	    		out.println("		this.selectColumns=columns;");
	    		out.println("	}");
	    		// Builds one new generated instance per row. For each column with a non-empty
	    		// value, it calls the setter reflectively and marks the column for insert.
	    		out.println("	public List rowSetsToList(RowSets rs)throws TransException{");
	    		out.println("		List l=new ArrayList();");
	    		out.println("		if(rs!=null){");
	    		out.println("			int len=rs.recordCount();");
	    		out.println("			ViewBean[] vbs=rs.toViewBeans();");
	    		out.println("			for(int i=0;i<vbs.length;i++){");
	    		out.println("			"+className+" smg=new "+className+"();");
	    		
	    		out.println("			for(int j=0;j<dbColums.length;j++){");
	    		out.println("				String vu=vbs[i].getString(dbColums[j]);");
	    		out.println("					if(vu!=null&&!\"\".equals(vu)){");
	    		out.println("						String methodNames=\"set\"+CombinTools.makeFirstUp(dbColums[j]);");
	    		out.println("						InvokeProxyFactory.getVu(smg,(Method)allMethods.get(methodNames),vu);");
	    		// A setter call marks the column as changed. The initEffectColumn call below then
	    		// discards those marks and keeps only the key columns, so a loaded row updates by
	    		// key alone until new setter calls are made.
	    		out.println("                        smg.initSelf_initColumns(dbColums[j]);//内部初始化受影响字段");
	    		out.println("					}");
	    		out.println("				}");
	    		out.println("            smg.initEffectColumn();");
	    		out.println("			l.add(smg);");
	    		out.println("		}");
	    		out.println("		}");
	    		out.println("		return l;");
	    		out.println("	}");
	    		// The constructor fills all lookup maps, so every other reflective method in the
	    		// generated class assumes an instance created through this constructor.
	    		out.println("	public "+className+"(){");
	    		for(int i=0;i<columns.length;i++){
	    			String column=columns[i];
	    		    out.println("	columnTy.put(\""+column+"\",\""+types[i]+"\");");
	    		    int type=Integer.parseInt(types[i]);
	    		    // Binary, large-object and long character types are recorded in bigObj, which
	    		    // isBigObj checks by column name.
	    		    if(type==Types.BINARY||type==Types.BLOB||type==Types.CLOB||type==Types.LONGVARBINARY||type==Types.LONGVARCHAR||type==Types.VARBINARY){
	    		    	out.println("    bigObj.add(\""+column+"\");");
	    		    }
	    		}
	    		for(int i=0;i<columns.length;i++){
	    			String column=columns[i];
	    			// Maps each column to the name of its getter, for example "user_name" to
	    			// "getUser_name". getEffectCr, getInsertCr and getMethodByColumnName resolve
	    			// these names through allMethods.
	    			out.println("	methods.put(\""+column+"\",\"get"+CombinTools.makeFirstUp(column)+"\");");
	    		}
	    		// allMethods keeps one Method per name. For an overloaded name such as
	    		// setKeyColumns, the entry that survives depends on the order getMethods returns;
	    		// the per-column accessors are not overloaded.
	    		out.println("	Method[] mthods=this.getClass().getMethods();");
	    		out.println("	for(int i=0;i<mthods.length;i++){");
	    		out.println("		Method m=mthods[i];");
	    		out.println("		String mName=m.getName();");
	    		out.println("		allMethods.put(mName,m);");
	    		out.println("	}");
	    		out.println("}");
	    		out.println("	public String getTableName() {");
	    		out.println("    	return tableName;");
	    		out.println("	}");
	    		// The "id" column is always excluded from the changed-column list, so update SET
	    		// clauses never include it.
	    		out.println("	private void addEffectColumn(String column){");
	    		out.println("		if(!column.equals(\"id\")){");
	    		out.println("		if(!effectColumns.contains(column)){");
	    		out.println("			effectColumns.add(column);");
	    		out.println("		}}");
	    		out.println("	}");
	    		out.println("    public void initEffectColumn(){");
	    		out.println("        String[] keyColumns_1=this.getKeyColumns();");
	    		out.println("        effectColumns.clear();");
	    		out.println("        for(int i=0;i<keyColumns.length;i++){");
	    		out.println("            addEffectColumn(keyColumns[i]);");
	    		out.println("         }");
	    		out.println("    }");
	    		out.println("    public void initSelf_initColumns(String column){");
	    		out.println("        if(!column.equals(\"id\")){");
	    		out.println("		if(!self_initColumns.contains(column)){");
	    		out.println("			self_initColumns.add(column);");
	    		out.println("		}}");
	    		out.println("	}");
	    		// Returns null if there is no getId method or if the reflective call fails,
	    		// because the exception is swallowed.
	    		out.println("    public Object keyNameIdVu(){");
	    		out.println("        	Object vu=null;");
	    		out.println("        try{");
	    		out.println("       		Method m=(Method)allMethods.get(\"getId\");");
	    		out.println("        	vu=InvokeProxyFactory.getVu(this,m);");
	    		out.println("         }catch(Exception e){");
	    		out.println("         }");
	    		out.println("        return vu;");
	    		out.println("    }");
	    		// Returns the setter for a column, whereas getMethodByColumnName below returns its
	    		// getter.
	    		out.println("    public Method getMethodByName(String column){");
	    		out.println("        Method m=null;");
	    		out.println("        m=(Method)allMethods.get(\"set\"+CombinTools.makeFirstUp(column));");
	    		out.println("        return m;");
	    		out.println("    }");
	    		out.println("");
	    		out.println("    public String[] getAllColumns() {");
	    		out.println("    	return this.dbColums;");
	    		out.println("    }");
	    		out.println("    ");
	    		out.println("    public Method getMethodByColumnName(String columnName){");
	    		out.println("    	String M_name=(String)methods.get(columnName);");
	    		out.println("    	Method m=(Method)allMethods.get(M_name);");
	    		out.println("    	return m;");
	    		out.println("    }");
	    		out.println("    public String showContent(){");
	    		out.println("    	StringBuffer sb=new StringBuffer();");
	    		out.println("    	try{");
	    		out.println("    		String[] allColumns=getAllColumns();");
	    		out.println("    		for(int i=0;i<allColumns.length;i++){");
	    		out.println("    			Method m=getMethodByColumnName(allColumns[i]);");
	    		out.println("    			Object vu=InvokeProxyFactory.getVu(this,m);");
	    		out.println("    			sb.append(allColumns[i]+\" = \"+vu+\";\");");
	    		// A line break follows the column at index 0 and then the columns at indices 5, 10
	    		// and so on, so the first line holds one column and later lines hold five.
	    		out.println("    			if(i % 5 ==0){");
	    		out.println("    			   sb.append(\"\\n\");");
	    		out.println("    			}");
	    		out.println("    		}");
	    		out.println("    	}catch(Exception e){");
	    		out.println("    	}");
	    		out.println("    	return sb.toString();");
	    		out.println("    }");
	    		out.println("    			");
	    		out.println("}");
		    	// PrintWriter reports write errors through checkError instead of throwing. The
		    	// catch below therefore handles failures from makeFirstUp, opening the file, the
		    	// query and the metadata calls.
		    	out.flush();
		    	
		}catch(Exception e){
			e.printStackTrace();
			//生成失败时不留下不完整的类文件
			DBUtil.closeWriter(fw);
			// The writer is closed first so that the file can be deleted on platforms that refuse
			// to delete open files. When fw is null the FileWriter was never created, so any
			// existing file at that path is left alone.
			if(fw!=null) new File(filePath).delete();
		}finally{
			// This runs after both success and failure, so on the failure path the writer is
			// closed a second time.
			DBUtil.closeRs(rs);
			DBUtil.closeStmt(st);
			DBUtil.closeWriter(fw);
		}
		
	}

	
	
	
    /**
     * Uppercases only the first character and keeps the rest unchanged, so "user_name" gives
     * "User_name". A null or empty string makes this method throw.
     */
    public static String makeFirstUp(String str){
    	String ret="";
    	String firstUpChar=str.substring(0,1).toUpperCase();
    	ret+=firstUpChar;
    	ret+=str.substring(1);
    	return ret;
    }
    
	
	
}
