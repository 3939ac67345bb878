/*
 * Maps a data model onto LDAP entries that sit one level below a fixed base DN, and creates,
 * updates, queries, pages and deletes them. The model built at construction fixes the base DN and
 * the RDN prefix, and its attribute descriptors are cached in fields. Those descriptors are copied
 * into any other model passed in whose column list is still null. That model's own modelToFilter,
 * modelToAttribute and attrsToList calls turn it into filters and attributes, and turn results
 * back into lists. All directory work goes through the static connection from LdapBase.
 */
package com.ibm.jar.core.ldap;

import com.ibm.jar.core.common.ldap.LdapAttributeSet;
import com.ibm.jar.core.common.ldap.LdapEntry;
import com.ibm.jar.core.common.ldap.LdapSearchResult;
import com.ibm.jar.core.common.ldap.LdapUtil;
import com.ibm.jar.core.network.PageControl;
import com.ibm.jar.core.strutsdef.LdapInterface;
import com.ibm.jar.core.strutsdef.ModelInterface;
import com.ibm.jar.core.tools.Const;
import com.ibm.jar.core.tools.StringSplitter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LdapEntryManager extends LdapBase implements LdapInterface,Serializable{

	private static final long serialVersionUID = 6617270447398215565L;

	//数据模型

		private HashMap allMethods;

		private HashMap eKeys;

		private List multiKeys;

		private List excludeKeys;

		private List colsList;
		
		private List binaryKeys;
		
		private HashMap operKeys;
		
		private String ldapPrefix;
	
		//数据模型接口
		
		private ModelInterface model;
		
		//数据库BASEDN
		
		private String baseDn;
		
		/**
		 * Prepended to a model id to form the entry RDN. With "*" appended, it is also the
		 * fallback filter.
		 */
		private String preFix;
		
		/**
		 * Paging state for the constructing model. pageControlForModel keeps separate state for
		 * models passed in, so the two paging sequences do not disturb each other.
		 */
		private PageControl pageControl;
		
		private PageControl pageControlForModel;
		

		@SuppressWarnings("unchecked")
		private void  loadFromModel(ModelInterface model){
			allMethods = model.getAllMethods();
			eKeys = model.getEkeys();
			multiKeys = model.getMutikeys();
			excludeKeys = model.getExcludekeys();
			colsList = model.getColsList();
			ldapPrefix = model.getLdapPreFix();
			binaryKeys = model.getBinarykeys();
			operKeys = model.getOperKeys();
		}
		
		@SuppressWarnings("unchecked")
		private void  saveToModel(ModelInterface model){
			model.setAllMethods(allMethods);
			model.setEkeys(eKeys);
			model.setMutikeys(multiKeys);
			model.setExcludekeys(excludeKeys);
			model.setColsList(colsList);
			model.setLdapPreFix(ldapPrefix);
			model.setBinarykeys(binaryKeys);
			model.setOperKeys(operKeys);
		}
	
	
		/**
		 * InitModel must run before loadFromModel so the descriptors exist when they are copied.
		 * baseDn and preFix come from this model only, so every overload taking another model
		 * still works under this base DN with this prefix.
		 */
		private LdapEntryManager(ModelInterface model){
			model.InitModel();
			this.loadFromModel(model);
			this.model = model;
			baseDn=model.baseDn();
			preFix=model.preFixKey();	
		}
		

		public static LdapEntryManager getInstance(ModelInterface model) {

			return new LdapEntryManager(model);

		}
	public boolean updateLdapEntry() throws Exception
		
		{
			return this.updateLdapEntry(this.model);
			
		}
	
		public boolean createLdapEntry() throws Exception
		{
			return this.createLdapEntry(this.model);
			
		}
		public List queryLdapPageEntry() throws Exception
		
		{
			// Each call starts a new control, resetting paging to its first page with
			// Const.MaxPageSize entries.
			pageControl = new PageControl();
			pageControl.setPagesize(Const.MaxPageSize);
			return this.queryLdapEntry(pageControl);
			
		}	
		
		public List queryLdapNextPageEntry() throws Exception
		
		{	if(pageControl==null)
			{
				return null;
			}
			int p = pageControl.getCpage();
			// Returns null instead of running the query when the control's next page equals its
			// current page.
			if(pageControl.getNextpage()==p){
				return null;
			}
			return this.queryLdapEntry(pageControl);
			
		}
		
		public List queryLdapPageEntry(ModelInterface model) throws Exception
		
		{
			pageControlForModel = new PageControl();
			pageControlForModel.setPagesize(Const.MaxPageSize);
			return this.queryLdapEntry(model,pageControlForModel);
			
		}	
		
		public List queryLdapNextPageEntry(ModelInterface model) throws Exception
		
		{	if(pageControlForModel==null)
			{
				return null;
			}
			int p = pageControlForModel.getCpage();
			if(pageControlForModel.getNextpage()==p){
				return null;
			}
			return this.queryLdapEntry(model,pageControlForModel);
			
		}
		
	public List queryLdapMaxEntry() throws Exception
		
		{
			// Page 0 with Const.MaxPageSize entries, with no PageControl kept.
			return this.queryLdapEntry(this.model,0,Const.MaxPageSize);
			
		}	
		public List queryLdapMaxEntry(ModelInterface model) throws Exception
		
		{
			return this.queryLdapEntry(model,0,Const.MaxPageSize);
			
		}
		
	public Object queryLdapEntry() throws Exception
		
		{
			return this.queryLdapEntry(this.model);
			
		}	
	
	public List queryLdapEntry(int cpage, int pagesize) throws Exception
		
		{
			return this.queryLdapEntry(this.model,cpage,pagesize);
			
		}	
	public List queryLdapEntry(PageControl pageControl) throws Exception
		
		{
			if(pageControl==null)
				return this.queryLdapMaxEntry();
			return this.queryLdapEntry(this.model,pageControl);
			
		}	
	public List queryLdapEntry(ModelInterface model,PageControl pageControl) throws Exception
		
		{
			if(pageControl==null)
				return this.queryLdapMaxEntry(model);
			
			if(model.getColsList()==null)
			{
				this.saveToModel(model);
			}
			// Records the search's total match count on the caller's control.
			LdapSearchResult result = getConn().searchEntries(baseDn, this.buildFilter(model),LdapUtil.ONELEVEL_SCOPE,  null, pageControl.getCpage(),	pageControl.getPagesize());
			pageControl.setTotalitem(result.getResultAllCount());

				return model.attrsToList(result);
			
		}
	
	public boolean deleteLdapEntry() throws Exception
		
		{
			
			return this.deleteLdapEntry(this.model);
			
		}	
	public boolean createLdapEntry(ModelInterface model) throws Exception
		
		{
			// Nothing is written when the model or its id is missing.
			if(model==null||model.getId()==null)
			{
				return false;
			}
			
			// For example, prefix "uid=" and id "jdoe" give RDN "uid=jdoe", created under baseDn.
			String entryID=preFix + model.getId();

		
			LdapAttributeSet attrset = new LdapAttributeSet();
			// An entry cannot be created without object classes, so a null set returns false.
			if(model.objectClass()==null)
			{
				return false;
			}
			attrset.addAttribute(this.setAttribute("objectclass", model.objectClass()));
	
			this.fillAttributes(attrset, model);
	
				LdapEntry entry = new LdapEntry(entryID,baseDn);
				entry.addAttributes(attrset);
				getConn().createEntry(entry);
				return true;
			
		}	
	
		public boolean updateLdapEntry(ModelInterface model) throws Exception
		
		{
			if(model==null||model.getId()==null)
			{
				return false;
			}
			// A model that fails its own checkIntExt check is not written.
			if(!model.checkIntExt())
				return false;
			String entryID=preFix + model.getId();
			
			// Only existing entries are updated. A missing entry returns false instead of being
			// created.
			if(!this.isExistEntry(entryID, baseDn))
			{
				return false;
			}
			
			LdapAttributeSet attrset = new LdapAttributeSet();

	
			this.fillAttributes(attrset, model);
	
			// If the model produced no attributes, no update is sent and the result is false.
			if(!attrset.isEmpty())
			{
				LdapEntry entry = new LdapEntry(entryID,baseDn);
				entry.addAttributes(attrset);
				getConn().updateEntry(entry);
				return true;
			}
			return false;
			
		
			
		}	
	
	
	public String buildFilter(ModelInterface model)  throws Exception
	
	{
		String filterstr="";
		if(model==null)
			return filterstr;
		// The model appends its terms inside "(&" and ")". If it adds none, the result is "(&)",
		// which is replaced by the prefix plus "*" (for example "uid=*"), so every entry with that
		// attribute matches. A null model yields an empty string.
		StringBuffer filter = new StringBuffer("(&");

			model.modelToFilter(filter);

			filterstr=filter.append(")").toString();
			if("(&)".equals(filterstr))
			{
				filterstr=preFix + "*";
			}
		return filterstr;
		
}

	
		public Object queryLdapEntry(ModelInterface model) throws Exception
		
		{
				// Asks for page 0 with one entry and returns that first result, or null when
				// nothing matches.
				List list=this.queryLdapEntry(model, 0, 1);
				if(list==null||list.isEmpty())
					return null;
				else
				return list.get(0);
			
		}
		
		public List queryLdapEntry(ModelInterface model,int cpage, int pagesize) throws Exception
		
		{
			if(model.getColsList()==null)
			{
				this.saveToModel(model);
			}
			return model.attrsToList(getConn().searchEntries(baseDn, this.buildFilter(model),LdapUtil.ONELEVEL_SCOPE,  null, cpage,
					pagesize));
			
		}	

	public boolean deleteLdapEntryById(String id) throws Exception
	
	{   
		// An entry that is not found returns false before any delete. Otherwise the DN is built as
		// prefix+id,baseDn.
		if(!this.isExistEntry(preFix + id, baseDn))
		{
			return false;
		}
		    
			StringBuilder sb=new StringBuilder();
			sb.append(preFix).append(id).append(",").append(baseDn);
			return this.deleteLdapEntryByDn(sb.toString());

		
	}	
	
	public boolean deleteLdapEntryByIds(String ids,String split) throws Exception
	
	{   
		List idlist=StringSplitter.splitToList(ids, split);
		// The result of each single delete is ignored, so this returns true even if no id existed.
		// It returns false only when splitting yields no ids.
		if(idlist!=null&&!idlist.isEmpty()){
			for(Iterator i=idlist.iterator();i.hasNext();){
				String id=(String)i.next();
				this.deleteLdapEntryById(id);
			}
		}
		else{
			return false;
		}
		    
			return true;

		
	}	
	
	public boolean deleteLdapEntryByDn(String dn) throws Exception
	
	{   
		// Removes the entry together with everything below it. Failures surface only as
		// exceptions, so the return is always true.
		getConn().destroySubtree(dn);
		return true;
	}	
	
	public boolean deleteLdapEntry(ModelInterface model) throws Exception
	
	{
		if(model==null||model.getId()==null)
		{
			return false;
		}
		// Returns true even when deleteLdapEntryById found nothing to delete.
		this.deleteLdapEntryById(model.getId());
		return true;
		
	}
	
	private void fillAttributes(LdapAttributeSet attrset, ModelInterface pmodel) throws Exception
	  {
	    // Passing a null entry means the model writes only into the attribute set.
	    this.fillEntry(null,attrset, pmodel);
	  }
	
	 private void fillEntry(LdapEntry entry, LdapAttributeSet attrset, ModelInterface pmodel) throws Exception
	  {
		 // Gives the model this manager's descriptors before it converts itself to attributes.
		 if(pmodel.getColsList()==null)
			{
				this.saveToModel(pmodel);
			}
		 pmodel.modelToAttribute(entry, attrset);
		
	

	  }


}
