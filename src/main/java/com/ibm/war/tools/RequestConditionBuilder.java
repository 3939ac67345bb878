/*
 * Turns HTTP request parameters into a Condition that holds filter criteria, an order-by clause
 * and paging settings. buildCondition reads pipe-separated parallel lists of field names, types,
 * operators, relations and values, and checks that their lengths agree. It builds one Critical for
 * each position whose field and value are both non-blank, then adds sort items, and calls
 * applyPaging last. Field, sort and key names must match NAME_PATTERN, while relations, sort
 * direction and operators are checked against fixed word lists; any mismatch throws
 * IllegalArgumentException.
 */
package com.ibm.war.tools;

import com.ibm.jar.core.database.Collection;
import com.ibm.jar.core.database.Condition;
import com.ibm.jar.core.database.Critical;
import com.ibm.jar.core.database.OrderItem;
import com.ibm.jar.core.tools.StringSplitter;

import javax.servlet.http.HttpServletRequest;

/**
 * 基于http request 对象创建通用的查询条件
 * 
 */
public class RequestConditionBuilder {
	public static final String PAGE_NO = "pageno";
	public static final String PAGE_SIZE = "pagesize";

	public static final String QRY_NAME = "qryName";

	/**
	 * Entry i of each of these pipe-separated lists describes the same criterion.
	 */
	public static final String QRY_LOGIC_FIELDS = "qryLogicFields";
	public static final String QRY_FIELD_TYPES = "qryFieldTypes";
	public static final String QRY_OPERATORS = "qryOperators";
	public static final String QRY_LOGIC_RELATIONS = "qryLogicRelations";
	public static final String QRY_LOGIC_VALUES = "qryLogicValues";
	public static final String QRY_SORT_FIELDS = "qrySortFields";
	public static final String QRY_SORT_TYPE = "qrySortType";
	public static final String QRY_KEY_COLUMN = "qryKeyColumn";

	public static final String BASIC_COUNT = "basicCount";
	public static final String TOTAL_SIZE = "totalSize";

	// 字段名只能是标识符(可带表名前缀)，不能是其他SQL文本
	private static final String NAME_PATTERN = "[A-Za-z_][A-Za-z0-9_.]*";

	/**
	 * 设置分页信息
	 * 
	 * @param request
	 *            http的request
	 * @param queryCondition
	 *            要设置分页信息的查询条件
	 */
	public static void applyPaging(HttpServletRequest request,
			Condition queryCondition) {
		// A missing parameter leaves the Condition's current value unchanged, while a present but
		// non-numeric value makes parseInt throw NumberFormatException.
		String strPageNo = request.getParameter(PAGE_NO);
		if (strPageNo != null) {
			queryCondition.setPageNo(Integer.parseInt(strPageNo));
		}
		String strPageSize = request.getParameter(PAGE_SIZE);
		if (strPageSize != null) {
			queryCondition.setPageSize(Integer.parseInt(strPageSize));
		}

		String qryKeyColumn = request.getParameter(QRY_KEY_COLUMN);
		if (qryKeyColumn != null && !"".equals(qryKeyColumn)) {
			// Validation uses the trimmed text, but setKeyColumn receives the value as sent.
			if (!qryKeyColumn.trim().matches(NAME_PATTERN)) {
				throw new IllegalArgumentException("查询的参数 按键字段 有错误!");
			}
			queryCondition.setIsPageSearchByOrder(1);
			queryCondition.setKeyColumn(qryKeyColumn);
		}
	}

	/**
	 * 根据http的request创建通用的查询条件，包括排序、分页的属性
	 * 
	 * @param request
	 *            http的request
	 * @return 查询条件
	 */
	public static Condition buildCondition(HttpServletRequest request) {
		// (1)查询的参数 类型值 系列

		Collection queryCriticals = null;
		String logicFields = request.getParameter(QRY_LOGIC_FIELDS);
		// Both fall back to -1 when absent or not an integer; since -1 never equals a loop index,
		// no criterion is then marked combined.
		int basicCombinNum = parseBasicCount(request);
		int totalSize = parseTotalSize(request);

		// With no field list, queryCriticals stays null and the Condition is built with null
		// criteria.
		if (logicFields != null && logicFields.trim().length() > 0) {
			// 以|分隔的字段
			String[] fields = StringSplitter.splitToArray(logicFields, "|");
			int fieldCount = fields.length;
			queryCriticals = new Collection(fieldCount);
			// ///////////////类型//////////////////////////////////

			String fieldTypesStr = request.getParameter(QRY_FIELD_TYPES);
			if (fieldTypesStr == null) {
				throw new IllegalArgumentException("查询的参数 类型值 系列不能为空!");
			}
			String[] fieldTypes = StringSplitter.splitToArray(fieldTypesStr,
					"|");
			int fieldTypeCount = fieldTypes.length;
			// Each parallel list needs exactly one entry per field; for example, fields a|b|c
			// needs three types.
			if (fieldTypeCount != fieldCount) {
				throw new IllegalArgumentException("查询的参数 类型格式 系列有错误!");
			}

			// //////////////比较符////////////////////////////
			String operatorStr = request.getParameter(QRY_OPERATORS);
			String[] operators = null;
			// Without operators every field defaults to equality; the loop bound fieldTypeCount
			// already equals fieldCount because of the earlier check.
			if ((operatorStr == null) || (operatorStr.trim().length() == 0)) {
				operators = new String[fieldCount];
				for (int i = 0; i < fieldTypeCount; i++) {
					operators[i] = " = ";
				}
			} else {
				operators = StringSplitter.splitToArray(operatorStr, "|");
			}

			int operatorCount = operators.length;
			if ((operatorCount != fieldCount)) {
				throw new IllegalArgumentException("查询的参数 比较关系 系列有错误!");
			}

			// //////////////验证字段之间的逻辑关系 start////////////////////////////

			String logicRelationsStr = request
					.getParameter(QRY_LOGIC_RELATIONS);
			String[] logicRelations = null;
			if ((logicRelationsStr == null)
					|| (logicRelationsStr.trim().length() == 0)) {
				// Relations join neighbouring fields, so n fields need n-1 of them, and the
				// default puts AND between each pair; a single field gets an empty array.
				logicRelations = new String[fieldCount - 1];
				for (int i = 0; i < fieldTypeCount - 1; i++) {
					logicRelations[i] = " AND ";
				}
			} else {
				// When the first field is blank, the first relation entry is dropped; for example,
				// fields " |a|b" with relations "x|AND|OR" yield AND, OR.
				if (fields[0].trim().length() == 0) {
					// 此时只适合于中键逻辑查询
					String[] tempStrs = StringSplitter.splitToArray(
							logicRelationsStr, "|");
					logicRelations = new String[fieldCount - 1];
					for (int i = 0; i < fieldTypeCount - 1; i++) {
						logicRelations[i] = tempStrs[i + 1];
					}
				} else {
					String[] tempStrs = StringSplitter.splitToArray(
							logicRelationsStr, "|");
					// A leading empty relation is skipped in the same way; otherwise the list is
					// used whole and must already hold fieldCount-1 entries.
					if (tempStrs[0].length() == 0) {
						// logicRelations[0]:没有意义 --
						// 此时只适合于中键逻辑查询(前面有非指定查询项)
						logicRelations = new String[fieldCount - 1];
						for (int i = 0; i < fieldTypeCount - 1; i++) {
							logicRelations[i] = tempStrs[i + 1];
						}
					} else {
						// 此时单键逻辑查询(每项都有后续的查询条件)或者多键逻辑查询
						logicRelations = tempStrs;
					}
				}
			}

			// 逻辑关系验证
			int logicRelationCount = logicRelations.length;
			if ((logicRelationCount) != (fieldCount - 1)) {
				throw new IllegalArgumentException("查询的参数 字段之间的逻辑关系 系列有错误!");
			}
			// //////////////验证字段之间的逻辑关系 end////////////////////////////

			String valuesStr = request.getParameter(QRY_LOGIC_VALUES);
			String[] values = null;
			if (valuesStr == null) {
				throw new IllegalArgumentException("查询的参数 内容值 系列不能为空!");
			}
			values = StringSplitter.splitToArray(valuesStr, "|");
			int valueCount = values.length;
			if ((valueCount != fieldCount)) {
				throw new IllegalArgumentException("查询的参数 内容格式 系列有错误!");
			}

			boolean isCombin = false;
			for (int key = 0; key < fieldCount; key++) {
				String curValue = values[key].trim();

				// 当前字段或者值对应的内容为空时不做任何操作
				if ((fields[key].trim().length() == 0) || (curValue.length() == 0)) {
					continue;
				}

				if (!fields[key].trim().matches(NAME_PATTERN)) {
					throw new IllegalArgumentException("查询的参数 字段 系列有错误!");
				}
				// The untrimmed field and value are stored, and each type must be integer text or
				// parseInt throws.
				Critical qryCritical = new Critical(fields[key], Integer
						.parseInt(fieldTypes[key]), values[key]);
				// 设置比较关系
				String op = toCompareOperator(operators[key]);
				qryCritical.setCritical(op);

				// The criterion at basicCombinNum and the last field are flagged combined; for
				// example, basicCount 1 with three fields flags indices 1 and 2. If the criterion
				// at basicCombinNum was skipped as blank, nothing is flagged.
				if (key == basicCombinNum) {
					qryCritical.setCombin(true);
					isCombin = true;
				}
				if (isCombin && (key == fieldCount - 1)) {
					qryCritical.setCombin(true);
				}
				// The last field has no following relation; each earlier one must be AND or OR in
				// any letter case.
				if (key != fieldCount - 1) {
					if (!logicRelations[key].trim().matches("(?i)AND|OR")) {
						throw new IllegalArgumentException("查询的参数 字段之间的逻辑关系 系列有错误!");
					}
					qryCritical.setNextCritical(logicRelations[key]);
				}
				queryCriticals.addElement(qryCritical);
			}
		}

		// 开始创建通用的查询条件
		Condition queryCondition = new Condition(queryCriticals);
		// The parsed values are passed on as they are, including the -1 fallback.
		queryCondition.setCombinNum(basicCombinNum);
		queryCondition.setTotalSize(totalSize);

		// ///////构造查询条件中排序处理/////////////////////////////////////////////////////////////////////////
		// (2)排序的字段
		String sortFields = request.getParameter(QRY_SORT_FIELDS);
		if (sortFields != null && sortFields.trim().length() > 0) {
			String sortType = request.getParameter(QRY_SORT_TYPE);
			if (sortType == null || sortType.trim().length() == 0) {
				// 默认的顺序为升序
				sortType = "ASC";
			}
			if (!sortType.trim().matches("(?i)ASC|DESC")) {
				throw new IllegalArgumentException("查询的参数 排序类型 有错误!");
			}
			// Sort fields are comma-separated and the direction is appended once, so "a,b" with
			// DESC gives "a,b DESC".
			queryCondition.setStaticOrderByCondition(sortFields + " "
					+ sortType);// 设置sql语句中order by
			// 后面的排序字段
			String[] sortFieldArray = StringSplitter.splitToArray(sortFields,
					",");
			int cnt = sortFieldArray.length;
			Collection orders = new Collection(cnt);
			for (int sortCnt = 0; sortCnt < cnt; sortCnt++) {
				if (!sortFieldArray[sortCnt].trim().matches(NAME_PATTERN)) {
					throw new IllegalArgumentException("查询的参数 排序字段 有错误!");
				}
				OrderItem order = new OrderItem();
				order.setName(sortFieldArray[sortCnt]);
				// Only the last item carries the direction, which matches the single direction in
				// the static clause; earlier items get an empty direction.
				if (sortCnt == cnt - 1) {// 判断是否为最后一项
					order.setDirection(sortType);
				} else {
					order.setDirection("");
				}
				orders.addElement(order);
			}
			queryCondition.setOrders(orders);
		}

		// 设置分页信息
		applyPaging(request, queryCondition);

		return queryCondition;
	}

	/**
	 * 解析请求中的基本条件的个数，无法解析时返回-1
	 * 
	 * @param request
	 *            http的request
	 * @return 基本条件的个数
	 */
	private static int parseBasicCount(HttpServletRequest request) {
		int basicCount = -1;
		try {
			// A missing parameter makes parseInt throw on null; that is caught like any other
			// parse failure, leaving -1.
			basicCount = Integer.parseInt(request.getParameter(BASIC_COUNT));
		} catch (Exception e) {
		}
		return basicCount;
	}

	/**
	 * 解析请求中的总数量，无法解析时返回-1
	 * 
	 * @param request
	 *            http的request
	 * @return 总数量
	 */
	private static int parseTotalSize(HttpServletRequest request) {
		int totalSize = -1;
		try {
			totalSize = Integer.parseInt(request.getParameter(TOTAL_SIZE));
		} catch (Exception e) {
		}
		return totalSize;
	}

	/**
	 * 比较操作符，将前台界面上的操作符，转化为标准的操作符
	 * 
	 * @param operator
	 *            前台界面上的操作符
	 * @return 标准的操作符
	 * @throws IllegalArgumentException
	 *             不认识的操作符
	 */
	static String toCompareOperator(String operator) {
		// An operator containing "like" in any letter case becomes LIKE, and one containing
		// "llike" is then overridden to LLIKE, because "llike" also contains "like". Any other
		// operator passes through unchanged and, once trimmed, must be one of the listed symbols;
		// for example, " <= " is kept and "in" throws.
		String op = operator;
		String lOp = operator.toLowerCase();
		if (lOp.indexOf("like") != -1) {
			op = " LIKE ";
		}

		if (lOp.indexOf("llike") != -1) {
			op = " LLIKE ";
		}
		if (!op.trim().matches("=|!=|<>|<|<=|>|>=|LIKE|LLIKE")) {
			throw new IllegalArgumentException("查询的参数 比较关系 系列有错误!");
		}
		return op;
	}
}
