/*
 * Stores string content under a string key in the TEXT_CACHE table, using the calling thread's
 * connection through MediaDBHelper. Reads return null on a miss, and writes insert or update and
 * then commit. Old or all rows can be purged, and every database failure is logged and swallowed
 * rather than thrown.
 */
package net.sf.brarevel.db;

import org.apache.log4j.Logger;

public final class DatabaseCache {
    
    private static Logger LOG = Logger.getLogger(DatabaseCache.class);
    
    /**
     * Returns the CONTENT of the row whose KEY_ID equals the key, or null when no row matches or
     * the read fails, so callers cannot tell a failure from a miss.
     */
    public static String get(final String key) {
        
        String result = null;
        
        final String sql = "SELECT CONTENT FROM TEXT_CACHE WHERE KEY_ID = ?"; 
        
        try {
        result = MediaDBHelper.executeQueryRead(String.class, sql, key);
        } catch (MediaDBException e) {
            // cache read failed
            LOG.error("can't read cache element for key: "+key,e);
        }
        
        return result;
    }

    public static void put(final String key, String value) {
        
        try {
        // Selecting the constant 'Y' tells an existing key (result "Y") from a missing one (result
        // null) without reading the content.
        String sql = "SELECT 'Y' FROM TEXT_CACHE WHERE KEY_ID = ?";
        String result = MediaDBHelper.executeQueryRead(String.class, sql, key);
        
        if ("Y".equals(result)) {
            // cache element already exists
            // so update the current cache element
            sql = "UPDATE TEXT_CACHE SET CONTENT = ?, INSERT_DATE = CURRENT_TIMESTAMP WHERE KEY_ID = ?";
            // Setting INSERT_DATE again on update restarts the seven-day age that tidyUp checks
            // for this key.
            MediaDBHelper.executeUpdate(sql,new Object[]{value,key});
        } else {
            // insert a new cache element
            sql = "INSERT INTO TEXT_CACHE (KEY_ID, CONTENT) VALUES (?,?)";
            MediaDBHelper.executeUpdate(sql,new Object[]{key,value});
        }
        
        MediaDBHelper.commit();
        
        } catch (MediaDBException e) {
            LOG.error("can't put cache element for key: "+key,e);
        }
    }
    
    public static void tidyUp() {
        
        // Removes rows whose INSERT_DATE is more than seven days before now: a row stored eight
        // days ago goes, and one stored six days ago stays.
        String sql = "DELETE FROM TEXT_CACHE WHERE INSERT_DATE < TIMESTAMPADD(SQL_TSI_DAY, -7, CURRENT_TIMESTAMP)"; 
        
        try {
            MediaDBHelper.executeUpdate(sql, new Object[]{});
            MediaDBHelper.commit();
        } catch (MediaDBException e) {
            LOG.error("can't delete cache element: ",e);
        }
    }
    
    public static void clear() {
        
        String sql = "DELETE FROM TEXT_CACHE"; 
        
        try {
            MediaDBHelper.executeUpdate(sql, new Object[]{});
            MediaDBHelper.commit();
        } catch (MediaDBException e) {
            LOG.error("can't clear text cache:",e);
        }

    }

}
