/*
 * Holds query parameters as strings, mostly pipe-separated series, and turns them into a Condition
 * made of Critical items, sort order and paging. createQueryCondition() splits fields, types,
 * operators, logic relations and values on "|" and requires matching counts, defaulting operators
 * to " = " and relations to " AND "; field, sort and key column names must match NAME_PATTERN, and
 * relations must be AND or OR. The PageControl overload lets that object's page values override
 * the string ones, and setQueryPageCondition applies only paging and the key column to an existing
 * Condition. Malformed input raises IllegalArgumentException or NumberFormatException.
 */
package com.ibm.war.tools;

import com.ibm.jar.core.database.Collection;
import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.database.Critical;
import com.ibm.jar.core.database.OrderItem;
import com.ibm.jar.core.network.PageControl;
import com.ibm.jar.core.tools.StringSplitter;

/**
 * <strong>文件名称: </strong>
 * <ul>QueryCond.java</ul>
 * <strong>内容摘要: </strong>
 * <ul>简单查询条件封装</ul>
 */
public class QueryCond {

		// 字段名只能是标识符(可带表名前缀)，不能是其他SQL文本
		private static final String NAME_PATTERN = "[A-Za-z_][A-Za-z0-9_.]*";


		/**
		 * 页号
		 */
		private String pageno;

		/**
		 * 页大小
		 */
		private String pagesize;
		/**
		 * 查询名称
		 */
		private String qryName;

		/**
		 * 查询的字段系列
		 */
		private String qryLogicFields;

		/**
		 * 查询的字段类型值
		 */
		private String qryFieldTypes;

		/**
		 * 查询的字段比较关系运算符系列（可选项）
		 */
		private String qryOperators;

		/**
		 * 查询的字段之间的逻辑关系运算符系列(可选项)
		 */
		private String qryLogicRelations;

		/**
		 * 查询的字段对应值系列
		 */
		private String qryLogicValues;

		/**
		 *  查询的字段排序属性（可选项）
		 */
		private String qrySortFields;

		/**
		 *  查询的字段排序属性类型（可选项）
		 */
		private String qrySortType;


		/**
		 * 查询的按键字段属性（可选项）
		 */
		private String qryKeyColumn;


		/**
		 * 基本查询条件个数
		 */
		private String basicCount;

		/**
		 * 查询的总记录大小
		 */
		private String totalSize;



		/**
		 * @return Returns the qrySortType.
		 */
		public java.lang.String getQrySortType() {
			return qrySortType;
		}
		/**
		 * @param qrySortType The qrySortType to set.
		 */
		public void setQrySortType(java.lang.String qrySortType) {
			this.qrySortType = qrySortType;
		}

		/**
		 * 设置分页查询的条件
		 * @param cond Condition
		 */
		public void setQueryPageCondition(Condition cond){
			//这里做页大小等页属性的设置

				String qryPageno=getPageno();
				// Parsed with Integer.parseInt, so a non-numeric page string throws
				// NumberFormatException; null leaves that property of the Condition untouched.
				if(qryPageno!=null){
					cond.setPageNo(Integer.parseInt(qryPageno));
				}
				String qryPagesize=getPagesize();
				if(qryPagesize!=null){
					cond.setPageSize((Integer.parseInt(qryPagesize)));
				}
				//按键排序查询字段
				String qryKeyColumn=getQryKeyColumn();
				// A key column switches the Condition to key-ordered paging; it is checked after
				// trimming against NAME_PATTERN and then stored as given.
				if(qryKeyColumn!=null&&!"".equals(qryKeyColumn)){
					if(!qryKeyColumn.trim().matches(NAME_PATTERN)){
						throw new IllegalArgumentException("查询的参数 按键字段 有错误!");
					}
					cond.setIsPageSearchByOrder(1);
					cond.setKeyColumn(qryKeyColumn);
				}

		}
		/**
		 * 根据页控制对象自动分析简单查询条件
		 * @param pc PageControl
		 * @return Condition
		 */
		public Condition createQueryCondition(PageControl pc) {

			// Builds from the string fields first, then overwrites page number and size from pc,
			// so pc wins over pageno and pagesize.
			Condition cond = createQueryCondition();

			//这里做页大小等页属性的设置
			if(pc!=null){
				cond.setPageNo(pc.getCpage());
				cond.setPageSize(pc.getPagesize());
			}
			return cond;
		}

		/**
		 * 根据数据表逻辑字段的信息自动分析简单查询条件
		 * @return Condition
		 */
		public Condition createQueryCondition() {

				// Stays null when no fields are given, and the Condition is then built with a null
				// collection.
				Collection queryCriticals = null;
				String qryFields = getQryLogicFields();
				// Each of these parses to -1 when unset, empty or not numeric.
				int combinNum = parseBasicCount();
				int totalSize=parseTotalSize();
				if (qryFields != null && qryFields.trim().length() > 0) {
					//获得基本字段
					String[] fields = StringSplitter.splitToArray(qryFields, "|");
					int size = fields.length;
					queryCriticals = new Collection(size);

					//获得字段类型信息
					String qryFTypes = getQryFieldTypes();
					// A null type series is rejected, unlike operators and relations, which have
					// defaults.
					if (qryFTypes == null) {
						throw new IllegalArgumentException("查询的参数 类型值 系列不能为空!");
					}

					String[] types = StringSplitter.splitToArray(qryFTypes, "|");

					//判断类型信息是否正确
					int len = types.length;
					if (len != size) {
						throw new IllegalArgumentException("查询的参数 类型格式 系列有错误!");
					}

					//获得字段运算关系信息，如果不存在，默认为"="
					String qryOps = getQryOperators();
					String[] operators = null;
					// With no operators every field compares with " = "; three fields give three "
					// = " entries.
					if (qryOps == null || qryOps.trim().length() == 0) {
						operators = new String[size];
						for (int i = 0; i < len; i++) {
							operators[i] = " = ";
						}
					} else {
						operators = StringSplitter.splitToArray(qryOps, "|");
					}
					//判断运算信息是否有错误信息
					len = operators.length;
					if (len != size) {
						throw new IllegalArgumentException("查询的参数 比较关系 系列有错误!");
					}

					//获得字段逻辑关系信息，如果不存在，默认为"AND"
					String qryLR = getQryLogicRelations();
					String[] lastrelations = null;

					// Relations sit between fields, so n fields need n-1; by default each is " AND
					// ".
					if (qryLR == null || qryLR.trim().length() == 0) {
						lastrelations = new String[size - 1];
						for (int i = 0; i < len - 1; i++) {
							lastrelations[i] = " AND ";
						}
					} else {
						// When the first field is blank, relation entries from index 1 onward are
						// used: with size 3, lastrelations is tempLR[1] and tempLR[2], and a
						// series with fewer than 3 entries throws ArrayIndexOutOfBoundsException.
						if(fields[0].trim().length() ==0){
							String[] tempLR = StringSplitter.splitToArray(qryLR, "|");
							lastrelations = new String[size - 1];
							for (int i = 0; i < len - 1; i++) {
								lastrelations[i] = tempLR[i+1];
							}
						}else{
							String[] ret= StringSplitter.splitToArray(qryLR, "|");
							// A relation series that starts with an empty entry is shifted by one
							// in the same way; otherwise it is used whole and must already hold
							// size-1 entries.
							if(ret[0].length()==0){
								lastrelations = new String[size - 1];
								for (int i = 0; i < len - 1; i++) {
									lastrelations[i] = ret[i+1];
								}
							}else{
								lastrelations=ret;

							}
						}
					}
					//判断逻辑关系信息是否有错误信息
					int rlen = lastrelations.length;
					// For example, three fields with only one relation fail here.
					if (rlen != size - 1) {
						throw new IllegalArgumentException("查询的参数 字段之间的逻辑关系 系列有错误!");
					}

					//获得字段内容信息
					String qryValues = getQryLogicValues();
					if (qryValues == null) {
						throw new IllegalArgumentException("查询的参数 内容值 系列不能为空!");
					}
					String[] values = StringSplitter.splitToArray(qryValues, "|");

					//判断内容信息是否有错误信息
					len = values.length;
					if (len != size) {
						throw new IllegalArgumentException("查询的参数 内容格式 系列有错误!");
					}

					// Set once the item at index combinNum is marked, so the last item is marked
					// too: with combinNum 1 and four fields, items 1 and 3 get setCombin(true).
					// With the default -1, or if item combinNum was skipped as blank, no item is
					// marked.
					boolean needCombin=false;
					//构建查询条件
					for (int i = 0; i < size; i++) {
						//去掉字段名或值为空的项
						String val=values[i].trim();
						// Skipped entries drop their type, operator and relation as well, but i
						// still counts them, so combinNum refers to positions in the raw series.
						if(fields[i].trim().length()==0||val.length()==0){
							continue;
						}
						// Only identifiers with optional dots pass, so text such as "a=1 OR 1" is
						// rejected.
						if(!fields[i].trim().matches(NAME_PATTERN)){
							throw new IllegalArgumentException("查询的参数 字段 系列有错误!");
						}
						// The untrimmed field and value go into the Critical; types[i] must be
						// numeric or parseInt throws.
						Critical qryCritical = new Critical(fields[i],
								Integer.parseInt(types[i]),
								values[i]
									);
						qryCritical.setCritical(getOperator(operators[i]));
						if(i==combinNum){
							qryCritical.setCombin(true);
							needCombin=true;
						}
						if(needCombin&&i==size-1){
							qryCritical.setCombin(true);
						}
						// The last item carries no relation; every other kept item needs AND or
						// OR, in any letter case.
						if(i!= size - 1){
							if(!lastrelations[i].trim().matches("(?i)AND|OR")){
								throw new IllegalArgumentException("查询的参数 字段之间的逻辑关系 系列有错误!");
							}
							qryCritical.setNextCritical(lastrelations[i]);
						}

						queryCriticals.addElement(qryCritical);


					}

				}

				// The number of kept criteria can be lower than size because blank entries were
				// skipped.
				Condition cond = new Condition(queryCriticals);
				//设置基本条件个数
				cond.setCombinNum(combinNum);
				//设置总的查询记录大小
				cond.setTotalSize(totalSize);
				//排序查询字段
				String qryOrderfield = getQrySortFields();
				if (qryOrderfield != null&& qryOrderfield.trim().length()> 0) {
					//获取排序类型 ASC 或 DESC
					String qrySortType=getQrySortType();
					// The direction defaults to ASC and must be ASC or DESC in any letter case.
					if (qrySortType == null || qrySortType.trim().length()== 0) {
						qrySortType="ASC";
					}
					if(!qrySortType.trim().matches("(?i)ASC|DESC")){
						throw new IllegalArgumentException("查询的参数 排序类型 有错误!");
					}
					// The whole sort string becomes the static clause; "name,id" with DESC gives
					// "name,id DESC", and an invalid name below still aborts the call.
					cond.setStaticOrderByCondition(qryOrderfield+" "+qrySortType);

					String[] orders = StringSplitter.splitToArray(qryOrderfield,",");

					int size = orders.length;


					Collection orderItems = new Collection(size);
					for (int j = 0; j < size; j++) {
						if(!orders[j].trim().matches(NAME_PATTERN)){
							throw new IllegalArgumentException("查询的参数 排序字段 有错误!");
						}
						OrderItem item = new OrderItem();
						item.setName(orders[j]);
						// Only the last sort field gets the direction and earlier ones get an
						// empty string, in line with the single direction appended in the static
						// clause.
						if(j==size-1){
							//设置正序ASC or 反序DESC
							item.setDirection(qrySortType);
						}else{
							item.setDirection("");
						}


						orderItems.addElement(item);

					}
					cond.setOrders(orderItems);
				}

				//这里做页大小等页属性的设置
				String qryPageno=getPageno();
				if(qryPageno!=null){
					cond.setPageNo(Integer.parseInt(qryPageno));
				}
				String qryPagesize=getPagesize();
				if(qryPagesize!=null){
					cond.setPageSize((Integer.parseInt(qryPagesize)));
				}
				//按键排序查询字段
				String qryKeyColumn=getQryKeyColumn();
				if(qryKeyColumn!=null&&!"".equals(qryKeyColumn)){
					if(!qryKeyColumn.trim().matches(NAME_PATTERN)){
						throw new IllegalArgumentException("查询的参数 按键字段 有错误!");
					}
					cond.setIsPageSearchByOrder(1);
					cond.setKeyColumn(qryKeyColumn);
				}
				return cond;

			}
		/**
		 * Returns -1 when basicCount is null, empty or not a number; the parse exception is
		 * swallowed.
		 */
		private int parseBasicCount() {
			int n=-1;
			try{
				if(getBasicCount()!=null&&!"".equals(getBasicCount())){
					n=Integer.parseInt(getBasicCount());
				}
			}catch(Exception e){

			}
			return n;

		}
		/**
		 * Same rule for totalSize: -1 when absent or unparseable.
		 */
		private int parseTotalSize() {
			int totalSize=-1;
			try{
				if(getTotalSize()!=null&&!"".equals(getTotalSize())){
					totalSize=Integer.parseInt(getTotalSize());
				}
			}catch(Exception e){

			}
			return totalSize;

		}

		/**
		 * 获取运算符号
		 * @param op String
		 * @return String
		 * @throws IllegalArgumentException 不认识的运算符
		 */
		private String getOperator(String op) {
			return RequestConditionBuilder.toCompareOperator(op);
		}



		public String getPageno() {
			return pageno;
		}
		public void setPageno(String pageno) {
			this.pageno = pageno;
		}


		public String getPagesize() {
			return pagesize;
		}
		public void setPagesize(String pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * @return Returns the qryName.
		 */
		public String getQryName() {
			return qryName;
		}
		/**
		 * @param qryName The qryName to set.
		 */
		public void setQryName(String qryName) {
			this.qryName = qryName;
		}
	public String getQryLogicFields() {
			return qryLogicFields;
		}
		public void setQryLogicFields(String qryLogicFields) {
			this.qryLogicFields = qryLogicFields;
		}
		public String getQryFieldTypes() {
			return qryFieldTypes;
		}
		public void setQryFieldTypes(String qryFieldTypes) {
			this.qryFieldTypes = qryFieldTypes;
		}
		public String getQryOperators() {
			return qryOperators;
		}
		public void setQryOperators(String qryOperators) {
			this.qryOperators = qryOperators;
		}
		public String getQryLogicRelations() {
			return qryLogicRelations;
		}
		public void setQryLogicRelations(String qryLogicRelations) {
			this.qryLogicRelations = qryLogicRelations;
		}
		public String getQryLogicValues() {
			return qryLogicValues;
		}
		public void setQryLogicValues(String qryLogicValues) {
			this.qryLogicValues = qryLogicValues;
		}
		public String getQrySortFields() {
			return qrySortFields;
		}
		public void setQrySortFields(String qrySortFields) {
			this.qrySortFields = qrySortFields;
		}
		/**
		 * @return Returns the qryKeyColumn.
		 */
		public String getQryKeyColumn() {
			return qryKeyColumn;
		}
		/**
		 * @param qryKeyColumn The qryKeyColumn to set.
		 */
		public void setQryKeyColumn(String qryKeyColumn) {
			this.qryKeyColumn = qryKeyColumn;
		}
		/**
		 * @return Returns the basicCount.
		 */
		public String getBasicCount() {
			return basicCount;
		}
		/**
		 * @param basicCount The basicCount to set.
		 */
		public void setBasicCount(String basicCount) {
			this.basicCount = basicCount;
		}


		/**
		 * @return Returns the totalSize.
		 */
		public String getTotalSize() {
			return totalSize;
		}
		/**
		 * @param totalSize The totalSize to set.
		 */
		public void setTotalSize(String totalSize) {
			this.totalSize = totalSize;
		}






}
