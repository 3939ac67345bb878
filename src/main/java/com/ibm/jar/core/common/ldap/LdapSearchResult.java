package com.ibm.jar.core.common.ldap;

import com.ibm.jar.core.common.ldap.control.SearchControlOptions;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * <i>LaJar</i> LDAP search result class
 * 
 */
public class LdapSearchResult
{

    /** errors and operators logger **/
    protected static AppLogger log = LoggerFactory.newLogger(LdapSearchResult.class);

    private List entries = new ArrayList(); // entry list

    private String baseDN; // search operator base dn

    private int scope; // search operator scope

    private String filter; // search operator filter

    private int pageSize; // search result by page size

    private boolean isControled = false; // if is controled

    private SearchControlOptions searchCtrl; // search control

    private int allCount; // indicate all entries contains result entry

    /**
     * create a LDAP search result instance, create by DirContext search method
     * 
     * @param basedn
     * @param namingEnum
     * @throws LdapException
     */
    protected LdapSearchResult(String baseDN, NamingEnumeration namingEnum, int scope, String filter,
            int pageNum, int pageSize) throws LdapException
    {

        if (baseDN == null || baseDN.trim().length() < 1)
        {
            log.error("LdapSearchResult error: invalid search base dn");
            throw new LdapException("LdapSearchResult error: invalid search base dn");
        }

        this.baseDN = baseDN;
        // pageSize is only set here. A controlled result keeps it at 0.
        this.pageSize = pageSize;
        this.scope = scope;
        this.filter = filter;
        allCount = 0;

        // process the naming enumeration result
        if (namingEnum != null)
        {
            // A null enumeration gives an empty result with allCount 0.
            parseNamingEnumeration(namingEnum, pageNum, pageSize);
        }
    }

    /**
     * new a controled search result
     * 
     * @param baseDN
     * @param namingEnum
     * @param scope
     * @param filter
     * @param searchCtrl
     * @throws LdapException
     */
    protected LdapSearchResult(String baseDN, NamingEnumeration namingEnum, int scope, String filter,
            SearchControlOptions searchCtrl) throws LdapException
    {

        if (baseDN == null || baseDN.trim().length() < 1)
        {
            log.error("LdapSearchResult error: invalid search base dn");
            throw new LdapException("LdapSearchResult error: invalid search base dn");
        }

        this.baseDN = baseDN;

        // The base DN is checked first, so an invalid DN is reported even when the control is also
        // null.
        if (searchCtrl == null)
        {
            log.error("LdapSearchResult error: invalid LdapSearchControl");
            throw new LdapException("LdapSearchResult error: invalid LdapSearchControl");
        }

        this.isControled = true;
        this.searchCtrl = searchCtrl;

        this.scope = scope;
        this.filter = filter;
        allCount = 0;

        // process the naming enumeration result
        if (namingEnum != null)
        {
            // With -1 for both values, paging is off and every entry with attributes is kept.
            parseNamingEnumeration(namingEnum, -1, -1);
        }
    }

    /**
     * parse LDAP search results
     * 
     * @param namingEnum
     * @param pageNum
     * @param pageSize
     */
    private void parseNamingEnumeration(NamingEnumeration namingEnum, int pageNum, int pageSize)
            throws LdapException
    {
        try
        {
            // get start index according to page size and number
            int startindx = pageNum * pageSize;

            // go through the entry result field
            while (namingEnum.hasMore())
            {
                // get search entry
                SearchResult entry = (SearchResult) namingEnum.next();

                // judge if the entrys satisify the count and page conditions

                if (pageNum != -1 && pageSize != -1
                        && (allCount < startindx // if is before start index record
                        || allCount >= startindx + pageSize)) // if exceeds search record
                {
                    // Skipped entries are still counted, so allCount ends as the total number of
                    // matches, not the number kept. The enumeration is always read to the end,
                    // even after the page is full.
                    allCount++; // increase entry count
                    continue; // skip
                }

                // get attributes set of LdapEntry
                Attributes attrs = entry.getAttributes();

                // skip entry contains illegal attributes set, but still count it
                if (attrs == null || attrs.size() < 1) { allCount++; continue; }

                // new LdapAttributeSet for the entry attributes
                LdapAttributeSet attrSet = new LdapAttributeSet();

                // process one result entry attributes
                NamingEnumeration attrsEnum = attrs.getAll();
                while (attrsEnum.hasMoreElements())
                {
                    // get attribute
                    Attribute attr = (Attribute) attrsEnum.next();
                    attrSet.addAttribute(new LdapAttribute(attr));
                }

                // add new LdapEntry into current LDAP search result, at the front when sorted
                if (isControled && searchCtrl.isSorted())
                {
                    entries.add(0, new LdapEntry(entry.getName(), baseDN, attrSet));
                }
                else
                {
                    entries.add(new LdapEntry(entry.getName(), baseDN, attrSet));
                }

                // increase entry count
                allCount++;
            }
        }
        catch (NamingException ne)
        {
            log.error("parseNamingEnumeration error: " + ne.getMessage(), ne);
            // The NamingException is kept as the cause, and the constructor fails, so no partial
            // result is returned.
            throw new LdapException("parseNamingEnumeration error: " + ne.getMessage(), ne);
        }
    }

    /**
     * get entry by index
     * 
     * @param index
     * @return
     */
    public LdapEntry getEntry(int index)
    {
        // An index past the end returns null. A negative index is passed to the list and throws
        // IndexOutOfBoundsException.
        if (index > entries.size() - 1)
        {
            return null;
        }
        return (LdapEntry) entries.get(index);
    }

    /**
     * add a new entry
     * 
     * @param entry
     * @throws LdapException
     */
    protected void addEntry(LdapEntry entry) throws LdapException
    {
        if (entry == null) return;
        // validate may throw before the entry is added. Adding an entry does not change allCount.
        entry.validate();
        entries.add(entry);
    }

    /**
     * get entries of current LDAP search result
     * 
     * @return
     */
    public LdapEntry[] getEntries()
    {
        // The returned array is a new array, so changing it does not change this result.
        return (LdapEntry[]) entries.toArray(new LdapEntry[0]);
    }

    /**
     * remove all entires
     */
    public void removeAllEntires()
    {
        entries.clear();
    }

    /**
     * remove entry at postion index
     * 
     * @param index
     */
    public void removeEntry(int index)
    {
        // A negative index is passed to the list and throws IndexOutOfBoundsException.
        if (entries.size() > index)
        {
            entries.remove(index);
        }
    }

    /**
     * remove an entry from current LDAP search result list
     * 
     * @param entry
     */
    public void removeEntry(LdapEntry entry)
    {
        if (entry != null && entries.contains(entry))
        {
            // Only the first entry equal to the given one is removed.
            entries.remove(entry);
        }
    }

    /**
     * get total entries
     * 
     * @return return total entry count
     */
    public int size()
    {
        // Counts only the entries held now. Use getResultAllCount for all matches, including
        // skipped ones.
        return entries.size();
    }

    /**
     * indicate if current LDAP search result is empty
     * 
     * @return
     */
    public boolean isEmpty()
    {
        return entries.isEmpty();
    }

    /**
     * get current LDAP search base dn
     * 
     * @return
     */
    public String getBaseDN()
    {
        return baseDN;
    }

    /**
     * get current LDAP search filter
     * 
     * @return
     */
    public String getSearchFilter()
    {
        return filter;
    }

    /**
     * get current search scope
     * 
     * @return
     */
    public int getScope()
    {
        return scope;
    }

    /**
     * get entries names list
     * 
     * @return
     */
    public String[] getEntriesName()
    {

        List names = new ArrayList();
        // This local array hides the entries field and is never null, because getEntries always
        // returns an array.
        LdapEntry[] entries = getEntries();

        if (entries != null)
        {
            for (int i = 0; i < entries.length; i++)
            {
                names.add(entries[i].getName());
            }
        }

        return (String[]) names.toArray(new String[0]);
    }

    /**
     * get entries dn list
     * 
     * @return
     */
    public String[] getEntriesDN()
    {

        List dirs = new ArrayList();
        LdapEntry[] entries = getEntries();

        if (entries != null)
        {
            for (int i = 0; i < entries.length; i++)
            {
                dirs.add(entries[i].getDn());
            }
        }

        return (String[]) dirs.toArray(new String[0]);
    }

    /**
     * judge is subtree scope
     * 
     * @return
     */
    public boolean isSubTreeScope()
    {
        if (scope == SearchControls.SUBTREE_SCOPE) return true;
        return false;
    }

    /**
     * judge is onelevel scope
     * 
     * @return
     */
    public boolean isOneLevelScope()
    {
        if (scope == SearchControls.ONELEVEL_SCOPE) return true;
        return false;
    }

    /**
     * judge is object scope
     * 
     * @return
     */
    public boolean isObjectScope()
    {
        if (scope == SearchControls.OBJECT_SCOPE) return true;
        return false;
    }

    /**
     * judge if it's a controled result
     * 
     * @return
     */
    public boolean isControled()
    {
        return isControled;
    }

    /**
     * get search control object
     * 
     * @return
     */
    public SearchControlOptions getSearchControl()
    {
        return searchCtrl;
    }

    /**
     * get all result entries count
     * 
     * @return
     */
    public int getResultAllCount()
    {
        return allCount;
    }

    /**
     * get pageSize information
     * 
     * @return
     */
    public int getPageSize()
    {
        return pageSize;
    }

}
