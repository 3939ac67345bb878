/*
 * Reads generation settings from the classpath resource tm.xml and opens one JDBC connection with
 * them. It then asks TmGenTools to generate code for each table element, passing the package name,
 * output directory, table name and key column.
 */
package com.ibm.jar.core.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TableGenerator
{
    public static void main( String[] args )
    {
        Connection conn = null;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // JDOM's getChild returns null for a missing element, so an absent setting fails with
            // an exception that the catch below only prints.
            Element root = builder.build( TableGenerator.class.getClassLoader().getResourceAsStream( "tm.xml" ) ).getRootElement();
            String packagename = root.getChild( "packagename" ).getText();
            String conn_driver = root.getChild( "conn_driver" ).getText();
            String conn_url = root.getChild( "conn_url" ).getText();
            String conn_user = root.getChild( "conn_user" ).getText();
            String conn_pwd = root.getChild( "conn_pwd" ).getText();
            String gen_dir = root.getChild( "gen_dir" ).getText();
            System.out.println( packagename );
            System.out.println( conn_driver );
            System.out.println( conn_user );
            System.out.println( conn_url );
            List tables = root.getChildren( "table" );
            // Loads the driver class by name before DriverManager is asked for a connection.
            Class.forName( conn_driver );
            conn = DriverManager.getConnection( conn_url, conn_user, conn_pwd );
            for ( int i = 0; i < tables.size(); i++ )
            {
                Element table = (Element) tables.get( i );
                String tablename = table.getChild( "name" ).getText();
                String keycolumn = table.getChild( "keycolumn" ).getText();
                System.out.println( tablename + " " + keycolumn );
                // A new TmGenTools is made for each table, but all of them share the one
                // connection.
                TmGenTools genTools = new TmGenTools( conn );
                genTools.genTable( packagename, gen_dir, tablename, keycolumn );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and failure alike; conn is still null if the failure came before the
            // connection opened.
            DBUtil.closeConn( conn );
        }

    }

}
