package com.example.beans;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import com.ibm.jar.core.strutsdef.ITableStruts;
import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.Field;
import com.ibm.jar.core.database.Critical;
import com.ibm.jar.core.database.RowSets;
import com.ibm.jar.core.database.ViewBean;
import com.ibm.jar.core.database.SqlHandler;
import com.ibm.jar.core.database.SqlHandlerTest;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.factory.InvokeProxyFactory;
import com.ibm.jar.core.tools.DBUtil;
import com.ibm.jar.core.tools.CombinTools;
public class T_user implements ITableStruts{
	private String[] dbColums=new String[]{
"id","name","age","created"
};
	private String[] keyColumns=new String[]{
	"id"
	};
private String[] compareOperator=new String[]{
	" = "
	};
	private String[] oldColumns=new String[]{
	"id"
	};
	private String tableName="t_user";
	private String[] selectColumns=dbColums;
    private Vector self_initColumns=new Vector();
	private Vector effectColumns=new Vector();
	private String id;
	private String name;
	private String age;
	private String created;
	public String[] getKeyColumns() {
	    return keyColumns;
	}
	public void setKeyColumns(String[] keyColumns) {
	    this.keyColumns = keyColumns;
        if(keyColumns!=null){
            compareOperator=new String[keyColumns.length];
            for(int i=0;i<keyColumns.length;i++){
                compareOperator[i]=Critical.EQUAL;
            }
        }
	}
    public void setKeyColumns(String[] keyColumns,String[] operators){
        this.keyColumns=keyColumns;
        this.compareOperator=operators;
}
	public String[] getOldColumns() {
	    return oldColumns;
	}
	private HashMap columnTy=new HashMap();
	private HashMap methods=new HashMap();
	private HashMap allMethods=new HashMap();
    private HashSet bigObj=new HashSet();//大对象
    public boolean isBigObj(String index){
    	boolean ret=false;
    	ret=bigObj.contains(index);
    	return ret;
    }
    
	public void setId(String id){
        if (id==null||id.equals("")) return;
	this.id=id;
	addEffectColumn("id");
	}
	public String getId(){
		return id;
	}
	public void setName(String name){
        if (name==null||name.equals("")) return;
	this.name=name;
	addEffectColumn("name");
	}
	public String getName(){
		return name;
	}
	public void setAge(String age){
        if (age==null||age.equals("")) return;
	this.age=age;
	addEffectColumn("age");
	}
	public String getAge(){
		return age;
	}
	public void setCreated(String created){
        if (created==null||created.equals("")) return;
	this.created=created;
	addEffectColumn("created");
	}
	public String getCreated(){
		return created;
	}
	public String getUpdateSql() throws TransException{
		String tmp="";
		String[] effComs=getEffectColumn();
		String update_str=CombinTools.getUpdateStr(effComs,this.getKeyColumns());
		tmp+="update "+this.getTableName()+" "+update_str;
		String condSql=this.getKeyColumnCond(this.getKeyColumns());
		if(condSql!=null&&!"".equals(condSql)){
		tmp+=" where "+condSql;
        }
		return tmp;
	}
	public String getInsertSql(){
	    String tmp="";
        int size=self_initColumns.size();
	    String[] effComs=new String[size];
        for(int i=0;i<size;i++){
        	effComs[i]=(String)self_initColumns.get(i);
        }
        
	    String insert_str=CombinTools.getInsertStr(effComs);
	    tmp+="insert into "+this.getTableName()+" "+insert_str;
	    return tmp;
	}
	public String getDeleteSql() throws TransException{
	    String tmp="";
	    String condSql=this.getKeyColumnCond(this.getKeyColumns());
	    tmp+="delete from "+this.getTableName();
        if(condSql!=null&&!"".equals(condSql)){
        tmp+=" where "+condSql;
        }
	    return tmp;
	}
	public String[] getEffectColumn(){
		String[] strs=new String[effectColumns.size()];
		for(int i=0;i<strs.length;i++){
		strs[i]=(String)effectColumns.get(i);
		}
		return strs;
	}
	public int getColumnType(String columnName){
		int type=0;
		String str=(String)columnTy.get(columnName);
		type=Integer.parseInt(str);
		return type;
	}
	public CommonRecord getEffectCr() throws TransException{
		CommonRecord cr=new CommonRecord();
		String[] effectClumns=getEffectColumn();
		if(effectClumns!=null){
			for(int i=0;i<effectClumns.length;i++){
				String clum_name=effectClumns[i];
				int type=getColumnType(clum_name);
				String M_name=(String)methods.get(clum_name);
				Method m=(Method)allMethods.get(M_name);
				String vu=InvokeProxyFactory.getVu(this,m)+"";
				Field f=new Field(clum_name,type,vu);
				cr.addField(f);
			}
		}
		return cr;
	}
    public CommonRecord getInsertCr() throws TransException{
		CommonRecord cr=new CommonRecord();
		String[] effectClumns=getEffectColumn();
		if(effectClumns!=null){
			for(int i=0;i<effectClumns.length;i++){
				initSelf_initColumns(effectClumns[i]);
			}
		}
		for(int i=0;i<self_initColumns.size();i++){
			String clum_name=(String)self_initColumns.get(i);
			int type=getColumnType(clum_name);
			String M_name=(String)methods.get(clum_name);
			Method m=(Method)allMethods.get(M_name);
			String vu=InvokeProxyFactory.getVu(this,m)+"";
			Field f=new Field(clum_name,type,vu);
			cr.addField(f);
		}
		return cr;
	}

	public String getKeyColumnCond(String[] keyClums) throws TransException{
		String str="";
		if(keyClums!=null){
			for(int i=0;i<keyClums.length;i++){
			String clum_name=keyClums[i];
			int type=getColumnType(clum_name);
			String temp_str="";
			//值作为?参数，由表session按主键顺序绑定
			if(type==Types.DECIMAL||type==Types.DOUBLE||type==Types.FLOAT
					||type==Types.INTEGER||type==Types.TINYINT||type==Types.BIT||type==Types.SMALLINT||type==Types.BIGINT||type==Types.NUMERIC){
				temp_str=clum_name+" "+ compareOperator[i]+"?";
			}else if(type==Types.TIME||type==Types.TIMESTAMP){
				temp_str=clum_name+" "+compareOperator[i]+"date(?)";
			}else{
				temp_str=clum_name+" "+compareOperator[i]+"?";
			}
			str+=" "+temp_str;
			if(i!=keyClums.length-1){
				str+=" and ";
			}
		    }
		}
		return str;
	}
	public String getSelectSql() throws TransException{
		String str="";
		str+="select "+CombinTools.getSelectStr(this.getSelectColumns())+" from "+this.getTableName();
		String[] key_columns=this.getKeyColumns();
		String selectCond=this.getKeyColumnCond(key_columns);
        if(selectCond!=null&&!"".equals(selectCond)){
		str+=" where "+selectCond;
        }
		return str;
	}
	public String[] getSelectColumns() {
 	   return selectColumns;
	}
	public void setSelectColumns(String[] columns){
		this.selectColumns=columns;
	}
	public List rowSetsToList(RowSets rs)throws TransException{
		List l=new ArrayList();
		if(rs!=null){
			int len=rs.recordCount();
			ViewBean[] vbs=rs.toViewBeans();
			for(int i=0;i<vbs.length;i++){
			T_user smg=new T_user();
			for(int j=0;j<dbColums.length;j++){
				String vu=vbs[i].getString(dbColums[j]);
					if(vu!=null&&!"".equals(vu)){
						String methodNames="set"+CombinTools.makeFirstUp(dbColums[j]);
						InvokeProxyFactory.getVu(smg,(Method)allMethods.get(methodNames),vu);
                        smg.initSelf_initColumns(dbColums[j]);//内部初始化受影响字段
					}
				}
            smg.initEffectColumn();
			l.add(smg);
		}
		}
		return l;
	}
	public T_user(){
	columnTy.put("id","4");
	columnTy.put("name","12");
	columnTy.put("age","4");
	columnTy.put("created","93");
	methods.put("id","getId");
	methods.put("name","getName");
	methods.put("age","getAge");
	methods.put("created","getCreated");
	Method[] mthods=this.getClass().getMethods();
	for(int i=0;i<mthods.length;i++){
		Method m=mthods[i];
		String mName=m.getName();
		allMethods.put(mName,m);
	}
}
	public String getTableName() {
    	return tableName;
	}
	private void addEffectColumn(String column){
		if(!column.equals("id")){
		if(!effectColumns.contains(column)){
			effectColumns.add(column);
		}}
	}
    public void initEffectColumn(){
        String[] keyColumns_1=this.getKeyColumns();
        effectColumns.clear();
        for(int i=0;i<keyColumns.length;i++){
            addEffectColumn(keyColumns[i]);
         }
    }
    public void initSelf_initColumns(String column){
        if(!column.equals("id")){
		if(!self_initColumns.contains(column)){
			self_initColumns.add(column);
		}}
	}
    public Object keyNameIdVu(){
        	Object vu=null;
        try{
       		Method m=(Method)allMethods.get("getId");
        	vu=InvokeProxyFactory.getVu(this,m);
         }catch(Exception e){
         }
        return vu;
    }
    public Method getMethodByName(String column){
        Method m=null;
        m=(Method)allMethods.get("set"+CombinTools.makeFirstUp(column));
        return m;
    }

    public String[] getAllColumns() {
    	return this.dbColums;
    }
    
    public Method getMethodByColumnName(String columnName){
    	String M_name=(String)methods.get(columnName);
    	Method m=(Method)allMethods.get(M_name);
    	return m;
    }
    public String showContent(){
    	StringBuffer sb=new StringBuffer();
    	try{
    		String[] allColumns=getAllColumns();
    		for(int i=0;i<allColumns.length;i++){
    			Method m=getMethodByColumnName(allColumns[i]);
    			Object vu=InvokeProxyFactory.getVu(this,m);
    			sb.append(allColumns[i]+" = "+vu+";");
    			if(i % 5 ==0){
    			   sb.append("\n");
    			}
    		}
    	}catch(Exception e){
    	}
    	return sb.toString();
    }
    			
}
