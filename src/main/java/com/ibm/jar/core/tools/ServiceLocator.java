/*
 * Looks up container resources through JNDI (EJB home interfaces, data sources and string values)
 * and keeps the results of local lookups in a map keyed by name, so repeat requests skip the
 * naming service. A single instance is built in the static initializer, using a context made from
 * the factory and provider URL that AppConfig supplies. If that build fails, the error is only
 * logged, instance stays null, and getInstance tries again on the next call. lookupHome,
 * lookupDataSource and lookupString share one context and one cache, while lookupRemoteHome opens
 * its own context against the online URL on each call and caches nothing.
 */
package com.ibm.jar.core.tools;

import com.ibm.jar.core.exception.ServiceLocatorException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * <p>Description:服务定位器，提供容器服务（EJB、数据源） </p>
 * <p>此类实现为单例模式，通过getInstance方法获取唯一实例</p>
 */
public class ServiceLocator {
    /**
     * Built once in the constructor and reused by every cached lookup; nothing in this class
     * closes it.
     */
    private Context context;
    /**
     * One map serves all three kinds of cached lookup and is keyed only by JNDI name, so a name
     * stored by one method and read by another expects the same object type. The synchronized
     * wrapper makes each single get or put thread-safe, and clearCache empties it for every kind
     * at once.
     */
    private Map cache;
    private static ServiceLocator instance = null; //唯一实例
    private static final Logger logger = Logger.getLogger(ServiceLocator.class);

    static {
        // A failure here is logged but not rethrown, so class loading still succeeds and instance
        // is left null for getInstance to retry.
        try {
            instance = new ServiceLocator();
        } catch (ServiceLocatorException e) {
            e.printStackTrace(); 
            logger.error( e );          
        }
    }

    /**
     * 私有构造方法，原因实现单例模式中
     * @throws ServiceLocatorException
     */
    private ServiceLocator() throws ServiceLocatorException {
        try {
            // A NamingException while building the context is reported as a naming error and any
            // other failure falls to the second catch. Both reach the caller only as
            // ServiceLocatorException, with the original cause logged but not attached.
            context = createContext();
            cache = Collections.synchronizedMap(new HashMap());
        }
        catch (NamingException ne) {
        	ne.printStackTrace();
        	logger.error( "********获取命名空间错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( ne );        	
        	throw new ServiceLocatorException( "获取命名空间错误" );        		        	
        }
        catch (Exception e){
        	e.printStackTrace();
        	logger.error( "********获取容器上下文错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( e );
            throw new ServiceLocatorException( "获取容器上下文错误" );            
        }
    }

    /**
     * 获取ServiceLocator类唯一实例
     * @return ServiceLocator
     * @throws ServiceLocatorException
     */
    public static ServiceLocator getInstance() throws ServiceLocatorException {
        // Only reached with a null instance when the static initializer failed; a failure on this
        // path propagates to the caller instead of being swallowed.
        if (instance == null) {
           instance = new ServiceLocator();
        }
        
        return instance;
    }

    /**
     * 获取EJB容器资源句柄
     * @param jndiName EJB容器资源JNDI名字
     * @param className 包含EJB容器资源路径的类名
     * @return EJBHome接口对象
     * @throws ServiceLocatorException
     */
    public EJBHome lookupHome(String jndiName, Class className)	throws ServiceLocatorException 
    {
        EJBHome home = null;
        try {
            // A hit returns the stored home without narrowing it again. On a miss the looked-up
            // stub is narrowed to className before it is stored, so the cache holds only narrowed
            // homes.
            if (cache.containsKey(jndiName)) {
                home = (EJBHome) cache.get(jndiName);
            }
            else {
                Object objref = context.lookup(jndiName);
                home = (EJBHome) PortableRemoteObject.narrow(objref, className);
                cache.put(jndiName, home);
            }
            return home;
        }
        catch (NamingException ne) {        	
        	System.out.println("获取命名错误:" + jndiName + "．详细信息：" + ne.getMessage() );
        	ne.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( ne ); 
             
        	throw new ServiceLocatorException( "获取容器资源错误" );    		
        }
        catch (Exception e){
        	e.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( e );
        	throw new ServiceLocatorException( "获取容器资源错误" );            
        }        
    }

    /**
     * Resolves an EJB home on the server at AppConfig's online URL rather than through the shared
     * context. Each call builds, uses and closes its own InitialContext, and nothing from here
     * enters the cache.
     */
    public EJBHome lookupRemoteHome(String jndiName, Class className)	throws ServiceLocatorException 
    {
        EJBHome home = null;
		InitialContext initctx = null;
        try {

		Hashtable jndiProps = new Hashtable();
		jndiProps.put( Context.INITIAL_CONTEXT_FACTORY, AppConfig.getJNDI_INITIAL_CONTEXT_FACTORY());
            jndiProps.put( Context.PROVIDER_URL, AppConfig.getONLINE_URL() );
            System.out.println( "调用EJB连接符为="+AppConfig.getONLINE_URL());
		
		// Assigned inside the try so the finally block can tell whether a context was opened; if
		// construction throws, initctx stays null and there is nothing to close.
		initctx = new InitialContext(jndiProps);
		
		        
                Object objref = initctx.lookup(jndiName);
                home = (EJBHome) PortableRemoteObject.narrow(objref, className);

            return home;
        }
        catch (NamingException ne) {        	
        	System.out.println("获取命名错误:" + jndiName + "．详细信息：" + ne.getMessage() );
        	ne.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( ne ); 
             
        	throw new ServiceLocatorException( "获取容器资源错误" );    		
        }
        catch (Exception e){
        	System.out.println("获取命名错误:" + jndiName + "．详细信息：" + e.getMessage() );
        	e.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
        	logger.error( "********异常信息如下:********" );
        	logger.error( e );
        	throw new ServiceLocatorException( "获取容器资源错误" );            
        }        
        finally {
        	// A close failure is only logged, so it never replaces the home being returned or the
        	// exception already being thrown.
        	if (initctx != null) {
        		try {
        			initctx.close();
        		} catch (NamingException ne) {
        			logger.error( ne );
        		}
        	}
        }
    }
    /**
     * 获取源容器资源句柄（即数据源）
     * @param dataSourceName 数据源的JNDI名
     * @return DataSource接口对象
     * @throws ServiceLocatorException
     */
    public DataSource lookupDataSource(String dataSourceName) throws ServiceLocatorException {
        DataSource datasource = null;
        try {
            // Same cache pattern as lookupHome, but the looked-up object is cast straight to
            // DataSource with no narrowing.
            if (cache.containsKey(dataSourceName)) {
                datasource = (DataSource) cache.get(dataSourceName);
            }
            else {
                datasource = (DataSource) context.lookup(dataSourceName);
                cache.put(dataSourceName, datasource);
            }
            return datasource;
        }
        catch (NamingException ne) {     	
    		System.out.println("获取命名错误，dataSourceName：" + dataSourceName + "．详细信息：" + ne.getMessage() );
        	ne.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
    		logger.error( "********异常信息如下:********" );
    		logger.error( ne );		
    		
    		throw new ServiceLocatorException( "获取容器资源错误" );    		
        }
        catch (Exception e){
        	e.printStackTrace();
        	logger.error( "********获取容器资源错误********" );
    		logger.error( "********异常信息如下:********" );
    		logger.error( e );		
    		
        	throw new ServiceLocatorException( "获取容器资源错误" );            
        }
        
    }

    /**
     * 获取容器上下文对象
     * @return Context
     * @throws NamingException
     */
    private Context createContext() throws NamingException {
        // Builds the context behind all cached lookups from the JNDI factory class and provider
        // URL held by AppConfig.
        Hashtable p = new Hashtable();
        p.put( Context.INITIAL_CONTEXT_FACTORY, AppConfig.getJNDI_INITIAL_CONTEXT_FACTORY());
        p.put( Context.PROVIDER_URL, AppConfig.getJNDI_PROVIDER_URL() );
   
        return new InitialContext(p);
    }

    /**
     * Same as createContext but pointed at the online URL, the same address lookupRemoteHome uses.
     */
    private Context createOnlineContext() throws NamingException {
        Hashtable p = new Hashtable();
        p.put( Context.INITIAL_CONTEXT_FACTORY, AppConfig.getJNDI_INITIAL_CONTEXT_FACTORY() );
        p.put( Context.PROVIDER_URL, AppConfig.getONLINE_URL() );

        return new InitialContext(p);
    }

    /**
     * 清空缓存
     */
    public synchronized void clearCache() {
        // Entries for every lookup type go at once; the next request for any name goes back to the
        // naming service.
        cache.clear();
    }
    
    /**
     * 获取字符串资源
     * @param stringName 字符串资源名
     * @return 字符串
     * @throws ServiceLocatorException
     */
    public String lookupString(String stringName) throws ServiceLocatorException {
        Object  value = null;
        String result=null;
        try {
            // Only NamingException is converted here. A cached value of another type makes the
            // cast throw a ClassCastException that reaches the caller unwrapped, and on a miss the
            // cast runs before put, so a non-string value is never cached.
            if (cache.containsKey(stringName)) {
                value = cache.get(stringName);
                result=(String)value;
            }
            else {
                value=context.lookup(stringName);
                result=(String)value;
                cache.put(stringName, value);
            }
            return result;
        }
        catch (NamingException ne) {        	
        	logger.error( "********获取容器资源错误********" );
    		logger.error( "********异常信息如下:********" );
    		logger.error( ne );		
    		
    		throw new ServiceLocatorException( "获取容器资源错误" );    		
        }
        
    }    
}
