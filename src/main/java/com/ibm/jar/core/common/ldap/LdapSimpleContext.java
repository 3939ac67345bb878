package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.table.VirtualTable;
import com.ibm.jar.core.common.ldap.table.TableConverter;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * <i>LaJar</i> LDAP context default simple implementation<br>
 * 
 */
public class LdapSimpleContext
{

    /** errors and operators logger **/
    protected static AppLogger log = LoggerFactory.newLogger(LdapSimpleContext.class);

    protected LdapContext context = null; // LDAP context

    LdapEnvironment environment = null; // environment

    /**
     * new LDAP context according to LDAP environment
     * 
     * @param env
     */
    protected LdapSimpleContext(LdapEnvironment env) throws LdapException
    {
        // validate the environment, must exist and can't be empty
        if (env == null || env.isEmpty())
        {
            log.error("LdapSimpleContext error: invalid ldap environment");
            throw new LdapException("LdapSimpleContext error: invalid ldap environment");
        }

        // get initial context factory
        try
        {
            context = new InitialLdapContext(env, null);
            environment = env;
        }
        catch (NamingException ne)
        {
            log.error("LdapSimpleContext error: " + ne.getMessage(), ne);
            throw new LdapException("LdapSimpleContext error: " + ne.getMessage(), ne);
        }
    }

    /**
     * search LDAP entries
     * 
     * @param basedn
     * @param filter
     * @param scope
     * @param returnAttrs
     * @return
     */
    public LdapSearchResult searchEntries(String baseDN, String filter, int scope,
            String[] returnAttrs, int pageNum, int pageSize) throws LdapException
    {
        // correct page number
        if (pageNum > 0) pageNum -= 1;

        if (baseDN == null || baseDN.trim().length() < 1)
        {
            log.error("searchEntries error: invalid base dn");
            throw new LdapException("searchEntries error: invalid base dn");
        }

        if (filter == null || filter.trim().length() < 1)
        {
            log.error("searchEntries error: invalid search filter");
            throw new LdapException("searchEntries error: invalid search filter");
        }

        if (!LdapUtil.isValidScope(scope))
        {
            log.error("searchEntries error: invalid search scope");
            throw new LdapException("searchEntries error: invalid search scope");
        }

        SearchControls searchCtrl = new SearchControls();

        // set the search scope
        searchCtrl.setSearchScope(scope);

        // set the search return attributes
        if (returnAttrs != null && returnAttrs.length > 0)
        {
            searchCtrl.setReturningAttributes(returnAttrs);
        }

        try
        {

            // search
            NamingEnumeration searchResult = context.search(baseDN, filter, searchCtrl);

            // pack search result into LDAP search result class and return
            return new LdapSearchResult(baseDN, searchResult, scope, filter, pageNum, pageSize);
        }
        catch (NamingException e)
        {
            log.error("searchEntries error: " + e.getMessage(), e);
            throw new LdapException("searchEntries error: " + e.getMessage(), e);
        }

    }

    /**
     * search entries count according to LDAP search condition
     * 
     * @param baseDN : search base dn
     * @param filter : search search filter
     * @param scope : search scope
     * @return search result count
     * @throws LdapException
     */
    public int countEntries(String baseDN, String filter, int scope) throws LdapException
    {
        if (baseDN == null || baseDN.trim().length() < 1)
        {
            log.error("searchEntries error: invalid base dn");
            throw new LdapException("searchEntries error: invalid base dn");
        }

        if (filter == null || filter.trim().length() < 1)
        {
            log.error("searchEntries error: invalid search filter");
            throw new LdapException("searchEntries error: invalid search filter");
        }

        if (!LdapUtil.isValidScope(scope))
        {
            log.error("searchEntries error: invalid search scope");
            throw new LdapException("searchEntries error: invalid search scope");
        }

        SearchControls searchCtrl = new SearchControls();

        // set the search scope
        searchCtrl.setSearchScope(scope);

        // set the search return attributes
        searchCtrl.setReturningAttributes(new String[] { "objectclass" });

        try
        {

            // search
            NamingEnumeration searchResult = context.search(baseDN, filter, searchCtrl);

            // calculate the count
            int count = 0;
            while (searchResult.hasMore())
            {
                searchResult.next();
                count++;
            }

            return count;

        }
        catch (NamingException e)
        {
            log.error("searchEntriesCount error: " + e.getMessage(), e);
            throw new LdapException("searchEntriesCount error: " + e.getMessage(), e);
        }
    }

    /**
     * create a new LDAP entry
     * 
     * @param entry
     */
    public void createEntry(LdapEntry entry) throws LdapException
    {

        // validate entry
        if (entry == null)
        {
            log.error("createEntry error: invalid entry");
            throw new LdapException("createEntry error: invalid entry");
        }
        entry.validate();

        // get entry attribute set
        LdapAttributeSet attrSet = entry.getAttributeSet();

        try
        {
            // create sub context
            context.createSubcontext(entry.getDn(), attrSet.toNamingAttributes());
        }
        catch (NamingException ne)
        {
            log.error("createEntry error: " + ne.getMessage(), ne);
            throw new LdapException("createEntry error: " + ne.getMessage(), ne);
        }
    }

    /**
     * update attribute of a existing ldap entry
     * 
     * @param entry
     */
    public void updateEntry(LdapEntry entry) throws LdapException
    {

        // valiadate entry
        if (entry == null)
        {
            log.error("updateEntry error: invalid entry");
            throw new LdapException("updateEntry error: invalid entry");
        }
        entry.validate();

        // get old entry from the directory
        System.out.println("updateEntry: " + entry.getDn());
        LdapSearchResult result = searchEntries(entry.getBaseDN(), entry.getName(),
                SearchControls.ONELEVEL_SCOPE, null, 0, 1);
        if (result.isEmpty())
        {
            log.error("updateEntry error: entry " + entry.getDn() + " is not exist");
            throw new LdapException("updateEntry error: entry " + entry.getDn()
                    + " is not exist");
        }

        // compare attibutes of new entry to old entry
        LdapAttributeSet oldEntryAttrSet = result.getEntry(0).getAttributeSet();
        LdapAttribute[] attrs = entry.getAttributeSet().getAttributes();

        // create the collections for save change atrribute operator type
        Attributes addAttrs = new BasicAttributes();

        Attributes replaceAttrs = new BasicAttributes();

        Attributes delAttrs = new BasicAttributes();

        for (int i = 0; i < attrs.length; i++)
        {

            if (oldEntryAttrSet.hasAttribute(attrs[i]))
            {
                // an existing attribute is replaced when valid, otherwise removed
                if (attrs[i].isValid())
                    replaceAttrs.put(attrs[i].toNamingAttribute());
                else
                    delAttrs.put(attrs[i].toNamingAttribute());

            }
            else
            {
                if (attrs[i].isValid()) addAttrs.put(attrs[i].toNamingAttribute());
            }
        }

        try
        {
            String dn = entry.getDn();

            // process the add atrributes, only when the collection is not empty
            if (addAttrs.size() > 0)
            {
                context.modifyAttributes(dn, DirContext.ADD_ATTRIBUTE, addAttrs);
            }

            // process the replace atrributes, only when the collection is not empty
            if (replaceAttrs.size() > 0)
            {
                context.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, replaceAttrs);
            }

            // process the removing atrributes, only when the collection is not empty
            if (delAttrs.size() > 0)
            {
                context.modifyAttributes(dn, DirContext.REMOVE_ATTRIBUTE, delAttrs);
            }
        }
        catch (NamingException ne)
        {
            log.error("updateEntry error: " + ne.getMessage(), ne);
            throw new LdapException("updateEntry error: " + ne.getMessage(), ne);
        }
    }

    /**
     * destroy subtree of a existing LDAP directory node
     * 
     * @param dn : LDAP directory node dn
     */
    public void destroySubtree(String dn) throws LdapException
    {

        if (dn == null || dn.trim().length() < 1)
        {
            log.error("destroySubcontext error: invalid dn");
            throw new LdapException("destroySubcontext error: invalid dn");
        }

        // get sub dns
        String[] subDns = searchEntries(dn, "(objectclass=*)", SearchControls.SUBTREE_SCOPE,
                null, -1, -1).getEntriesDN();

        if (subDns == null) return; // if no sub dn, then return

        try
        {
            // delete its sub dn from the bottom to the top on search result
            for (int i = subDns.length - 1; i > -1; i--)
            {
                context.destroySubcontext(subDns[i]);
            }
        }
        catch (NamingException ne)
        {
            log.error("destroySubcontext error: " + ne.getMessage(), ne);
            throw new LdapException("destroySubcontext error: " + ne.getMessage(), ne);
        }

    }

    /**
     * delete entry
     * 
     * @param entry
     * @throws LdapException
     */
    public void deleteEntry(LdapEntry entry) throws LdapException
    {

        // valiadate entry
        if (entry == null) return;
        entry.validate();

        // destroy tree
        destroySubtree(entry.getDn());
    }

    /**
     * rename a existing LDAP directory node entry
     * 
     * @param oldDN : old LDAP directory dn
     * @param newDN : new LDAP directory dn
     */
    public void renameEntry(String oldDN, String newDN) throws LdapException
    {

        if (oldDN == null || oldDN.trim().length() < 1)
        {
            log.error("renameEntry error: invalid old dn");
            throw new LdapException("renameEntry error: invalid old dn");
        }

        if (newDN == null || newDN.trim().length() < 1)
        {
            log.error("renameEntry error: invalid new dn");
            throw new LdapException("renameEntry error: invalid new dn");
        }

        try
        {
            // rename LDAP entry
            context.rename(oldDN, newDN);
        }
        catch (NamingException ne)
        {
            log.error("renameEntry error: " + ne.getMessage(), ne);
            throw new LdapException("renameEntry error: " + ne.getMessage(), ne);
        }
    }

    /**
     * disconnect current LDAP context
     * 
     */
    public void disconnect() throws LdapException
    {
        if (context != null)
        {
            try
            {
                context.close();
            }
            catch (NamingException ne)
            {
                log.error("disconnect error: " + ne.getMessage(), ne);
            }
        }
    }

    /**
     * judge if the current directory is available, use the environment ldap property
     * 
     * @return
     */
    public boolean isConnected()
    {
        // get validate dn
        String validateDn = (String) environment.getEnvProperty(LdapEnvironment.CON_VALIDATE_DN);

        if (validateDn == null || validateDn.trim().length() < 1)
        {
            log.error("isConnected error: validation DN not be defined");
            return false;
        }

        // validate the dn
        try
        {
            context.lookup(validateDn);
        }
        catch (NamingException ne)
        {
            log.error("isConnected error: " + ne.getMessage(), ne);
            return false;
        }
        return true;
    }

    /**
     * Search the object class description only according to the class name
     * 
     * @param className
     * @return
     * @throws LdapException
     */
    public LdapSchemaResult searchObjectSchemaClass(String className) throws LdapException
    {

        // validate class name
        if (className == null || className.trim().length() < 1)
        {
            log.error("searchObjectSchemaClass error: invalid schema class name");
            throw new LdapException("searchObjectSchemaClass error: invalid schema class name");
        }

        try
        {
            // get schema context
            DirContext schemaContext = (DirContext) context.getSchema("").lookup("ClassDefinition/"
                    + className);

            // return schema class definitions result
            return new LdapSchemaResult(schemaContext);
        }
        catch (NamingException ne)
        {
            log.error("searchObjectSchemaClass error: " + ne.getMessage(), ne);
            throw new LdapException("searchObjectSchemaClass error: " + ne.getMessage(), ne);
        }
    }

    /**
     * search ldap entry schema classes such as : person,orgnaizationlization etc
     * 
     * @param entryDn ldap entry dn
     * @return schema classes result
     * @throws LdapException
     */
    public LdapSchemaResult searchEntrySchemaClass(String entryDn) throws LdapException
    {

        // validate entry dn
        if (entryDn == null || entryDn.trim().length() < 1)
        {
            log.error("searchEntrySchemaClass error: invalid entry dn");
            throw new LdapException("searchEntrySchemaClass error: invalid entry dn");
        }

        try
        {
            // get the schema context by entry dn
            DirContext schemaContext = context.getSchemaClassDefinition(entryDn);

            // search all class information
            NamingEnumeration ne = schemaContext.search("", null);

            return new LdapSchemaResult(ne);

        }
        catch (NamingException ne)
        {
            log.error("searchEntrySchemaClass error: " + ne.getMessage(), ne);
            throw new LdapException("searchEntrySchemaClass error: " + ne.getMessage(), ne);
        }
    }

    /**
     * get current ldap context environment
     * 
     * @return return ldap context environment
     */
    public LdapEnvironment getEnvironment()
    {
        return environment;
    }

    /**
     * special for DEMO runn
     * 
     * @throws Exception
     */
    public static void runDemo(String[] args) throws Exception
    {

        LdapEnvironment env = new LdapEnvironment();

        env.setEnvProperty(LdapEnvironment.CON_INITIAL_CONTEXT_FACTORY,
                "com.sun.jndi.ldap.LdapCtxFactory");
        env.setEnvProperty(LdapEnvironment.CON_PROVIDER_URL, "ldap://203.0.113.53:389");
        env.setEnvProperty(LdapEnvironment.CON_AUTHORITATIVE, "simple");
        env.setEnvProperty(LdapEnvironment.CON_SECURITY_PRINCIPAL, "cn=root");
        env.setEnvProperty(LdapEnvironment.CON_SECURITY_CREDENTIALS, "PASSWORD_PLACEHOLDER");
        env.setEnvProperty(LdapEnvironment.CON_VALIDATE_DN, "ou=branch, cn=external, DC=EXAMPLE,DC=COM");

        LdapSimpleContext ls = new LdapSimpleContext(env);

        LdapSchemaResult sr = ls.searchEntrySchemaClass("uid=demo_user, ou=hq, cn=external, DC=EXAMPLE,DC=COM");

        VirtualTable vt = TableConverter.convertEntries(sr.getSchemaClasses());

        for (int i = 0; i < vt.getRecordCount(); i++)
        {
            System.out.println(vt.getValue("must", i));
        }
    }

}
