/*
 * Builds and upgrades the media database schema from the create_mdb.sql script on the classpath.
 * The constructor parses the script once into statement lists keyed by table name, and it keeps
 * the table names in script order. createTables runs the statements of each missing table and
 * seeds default playlists when PLAYLIST was new. It then moves stored versions 1.0, 1.2, 1.4 and
 * 1.5 to 1.6. getTableDescription reuses the parsed CREATE TABLE text to list column names and
 * types.
 */
package net.sf.brarevel.db;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.brarevel.io.config.ConfigMarshaller;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public final class MediaDBSetup {

    /** the logger instance */
    private static Logger LOG = Logger.getLogger(MediaDBSetup.class);
    
    /** contains all statement to create the tables */
    private final Map<String,List<String>> statementMap
                            = new HashMap<String,List<String>>();
    /** contains all tables to validate */
    private final List<String> tableList
                            = new ArrayList<String>();
    
    private static final String SQL_SEL_INFORMATION_SCHEMA =
            "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_TABLES WHERE " +
            "TABLE_SCHEM = ? AND TABLE_NAME = ?";
    
    /**
     * Parsing here fills statementMap and tableList before any method reads them, and a missing or
     * unreadable script makes the constructor throw.
     */
    public MediaDBSetup() throws MediaDBException {
        readCreateTableStatements();
    }
    
    public void createTables() throws MediaDBException {
        
        LOG.info("checking mediadb tables...");
        
        try {
            // create all standard tables
            for (String table : tableList) {
                
                // Tables are checked in script order, so a missing table is created after the
                // tables listed before it; existing tables are left as they are, even if their
                // columns differ.
                if (!existsTable(table)) {
                    // Runs every statement filed under this table: its CREATE TABLE first, then
                    // each later statement up to the next CREATE TABLE.
                    for (String stm : statementMap.get(table)) {
                        LOG.info("creating missing table "+table);
                        MediaDBHelper.executeUpdate(stm, new Object[]{});
                    }
                    // Playlists are seeded only when PLAYLIST was just created, so playlists a
                    // user deleted do not come back on later startups.
                    if ("PLAYLIST".equals(table)) {
                        createDefaultPlaylists();
                    }
                }
            }
            
            LOG.info("all mediadb tables are present!");
            
            // read db version
            final String version = readDBVersion();
            LOG.info("found db version: "+version);
            
            // Each branch goes to 1.6 in one step. 1.0 also gains PLAYLIST.POSITION, 1.0 and 1.2
            // gain both media flags, and 1.0 to 1.4 gain FILE_ARTWORK_ID and lose ARTWORK. Any
            // other value, including 1.6, changes nothing, and the new version is written only
            // after every earlier step has succeeded.
            if ("1.0".equals(version)) {
                
                // upgrade to db version 1.6
                LOG.info("upgrade to db version 1.6");
                
                // alter table: playlist
                LOG.info("alter playlist table...");
                MediaDBHelper.executeUpdate(
                    "ALTER TABLE PLAYLIST ADD POSITION INTEGER", new Object[]{});
                
                // alter table: media add set monitoring, instrumental and artwork id
                LOG.info("alter media table...");
                MediaDBHelper.executeUpdate(
                    "ALTER TABLE MEDIA ADD SET_MONITORING BOOLEAN DEFAULT TRUE", new Object[]{});
                MediaDBHelper.executeUpdate(
                        "ALTER TABLE MEDIA ADD SET_INSTRUMENTAL BOOLEAN DEFAULT FALSE", new Object[]{});
                MediaDBHelper.executeUpdate(
                        "ALTER TABLE MEDIA ADD FILE_ARTWORK_ID CHAR(32)", new Object[]{});
                
                // drop table: artwork
                LOG.info("drop artwork table...");
                MediaDBHelper.executeUpdate("DROP TABLE ARTWORK", new Object[]{});
                
                // set db version to 1.6
                MediaDBHelper.executeUpdate("UPDATE MEDIADB SET VERSION = ?", new String[]{"1.6"});
                
                LOG.info("successful, reached version 1.6");
            } else if ("1.2".equals(version)) {
                
                // upgrade to db version 1.6
                LOG.info("upgrade to db version 1.6");
                
                // alter table: media add set monitoring, instrumental and artwork id
                LOG.info("alter media table...");
                MediaDBHelper.executeUpdate(
                    "ALTER TABLE MEDIA ADD SET_MONITORING BOOLEAN DEFAULT TRUE", new Object[]{});
                MediaDBHelper.executeUpdate(
                        "ALTER TABLE MEDIA ADD SET_INSTRUMENTAL BOOLEAN DEFAULT FALSE", new Object[]{});
                MediaDBHelper.executeUpdate(
                        "ALTER TABLE MEDIA ADD FILE_ARTWORK_ID CHAR(32)", new Object[]{});
                
                // drop table: artwork
                LOG.info("drop artwork table...");
                MediaDBHelper.executeUpdate("DROP TABLE ARTWORK", new Object[]{});
                
                // set db version to 1.6
                MediaDBHelper.executeUpdate("UPDATE MEDIADB SET VERSION = ?", new String[]{"1.6"});
                
                LOG.info("successful, reached version 1.6");
            } else if ("1.4".equals(version)) {
                
                // upgrade to db version 1.6
                LOG.info("upgrade to db version 1.6");
                
                // alter table: media add artwork id
                LOG.info("alter media table...");
                MediaDBHelper.executeUpdate(
                        "ALTER TABLE MEDIA ADD FILE_ARTWORK_ID CHAR(32)", new Object[]{});
                
                // drop table: artwork
                LOG.info("drop artwork table...");
                MediaDBHelper.executeUpdate("DROP TABLE ARTWORK", new Object[]{});
                
                // set db version to 1.6
                MediaDBHelper.executeUpdate("UPDATE MEDIADB SET VERSION = ?", new String[]{"1.6"});
                
                LOG.info("successful, reached version 1.6");
            } else if ("1.5".equals(version)) {
                // For 1.5 only the stored version number is raised.
                LOG.info("upgrade to db version 1.6");
                // set db version to 1.6
                MediaDBHelper.executeUpdate("UPDATE MEDIADB SET VERSION = ?", new String[]{"1.6"});
                LOG.info("successful, reached version 1.6");
            }
           
        } catch (final MediaDBException e) {
            // Any failure from creation, seeding or upgrade is rethrown with one message, and the
            // original exception stays as the cause.
            final String msg = "an sql error occurred while creating the mediadb tables!";
            LOG.error(msg);
            throw new MediaDBException(msg, e);
        }
    }
    
    /**
     * Adds two playlists named from the resource bundle, with QUERY holding condition text that is
     * not run here. The first selects media kind 0 items that were added in the last three months
     * and were rated or played, and keeps the top 30 by play count. The second drops the
     * rated-or-played test and keeps up to 300 items ordered by album, disc and track.
     */
    public void createDefaultPlaylists() throws MediaDBException {
        
        LOG.info("start (re-)creating default playlists");
        
        createPL(
                ResourceBundle.get("0162"),
                "META_YEAR >= YEAR(CURRENT_DATE - 3 MONTH) AND\n" +
                "(META_RATING > 0 OR STAT_PLAYCOUNT > 0) AND\n" +
                "(STAT_DATE_ADDED > (CURRENT_TIMESTAMP - 3 MONTH)) AND\n" +
                "META_MEDIA_KIND = 0\n" +
                "ORDER BY STAT_PLAYCOUNT DESC, META_RATING DESC\n" +
                "FETCH FIRST 30 ROWS ONLY",
                ConfigMarshaller.createPaylistLayoutXML("2,3,4,5,6,7,10,8,20"));
        
        createPL(
                ResourceBundle.get("0163"),
                "META_YEAR >= YEAR(CURRENT_DATE - 3 MONTH) AND\n" +
                "(STAT_DATE_ADDED > (CURRENT_TIMESTAMP - 3 MONTH)) AND\n" +
                "META_MEDIA_KIND = 0\n" +
                "ORDER BY META_ALBUM, META_DISC, META_TRACK\n" +
                "FETCH FIRST 300 ROWS ONLY",
                ConfigMarshaller.createPaylistLayoutXML("2,3,4,5,6,7,10,8,20"));
        
        LOG.info("default playlists has been successfully created");
    }
    
    public String readDBVersion() throws MediaDBException {

        // The version is compared as exact text in createTables.
        return MediaDBHelper.executeQueryRead(String.class, "SELECT VERSION FROM MEDIADB");
    }
    
    private void createPL(
            final String name,
            final String query,
            final String layout) throws MediaDBException {
        
        final String sql = "INSERT INTO PLAYLIST (NAME, QUERY, LAYOUT) VALUES(?,?,?)";
        
        // A playlist with the same name is left unchanged, so repeat calls add nothing and restore
        // only missing ones.
        if (!MediaDBFinder.containsPlaylist(name)) {
            MediaDBHelper.executeUpdate(sql, new String[]{name,query,layout});
        }
    }
    
   
    /**
     * Looks in the database for the given table to check if the table exists.
     * 
     * @param table
     *            the table name
     * @return true if the table is in the database
     * @throws MediaDBException
     *             if an sql exception occurred
     */
    private boolean existsTable(final String table) throws MediaDBException {

        // Any count above zero means the PUBLIC schema holds a table of that name.
        return (MediaDBHelper.executeQueryRead(Integer.class,
                        SQL_SEL_INFORMATION_SCHEMA,"PUBLIC",table) > 0);
    }
    
    /**
     * Lists columns by parsing the stored CREATE TABLE text between the first '(' and the last
     * ')', split on every comma. Script lines are trimmed and joined with newlines, so the lines
     * "ID INTEGER NOT NULL," and "NAME VARCHAR(20)" yield the pairs ID/INTEGER and
     * NAME/VARCHAR(20).
     */
    public List<MediaDBColumnDiscriptor> getTableDescription(final String table)
    													throws MediaDBException {

        final List<MediaDBColumnDiscriptor> columnList =
                        new ArrayList<MediaDBColumnDiscriptor>();

        String createSQL = readCreateTableStatement(table);
        createSQL = createSQL.substring(createSQL.indexOf('(')+1,
                                        createSQL.lastIndexOf(')'));

        final StringTokenizer tokenizer = new StringTokenizer(createSQL, ",");

        while (tokenizer.hasMoreTokens()) {

            final String token = tokenizer.nextToken();
            final int index = token.indexOf(' ');
            final String name = token.substring(0, index).trim();

            int index2 = token.indexOf(' ', index+1);

            // With no second space the type runs to the end of the piece, as for NAME VARCHAR(20).
            if (index2 == -1) {
                index2 = token.length();
            }

            final String type = token.substring(index, index2).trim();

            final MediaDBColumnDiscriptor discriptor =
                new MediaDBColumnDiscriptor(name,type);

            columnList.add(discriptor);
            
        }

        return columnList;
    }
    
    /**
     * Gets the original sql statement to create a table, as read from the
     * script file.
     * @param table
     *            the table name for the sql create statement
     * @return the create statement for the requested table
     */
    private String readCreateTableStatement(final String table) {

        // A table's first statement is the one begun on its CREATE TABLE line, and an unknown
        // table gives null.
        if ((statementMap != null) && (statementMap.containsKey(table)) && (!statementMap.get(table).isEmpty())) {
            return statementMap.get(table).get(0);
        }
        
        return null;

    }
    
    /**
     * Reads create table sql statements from a script file and put them into a
     * hash map structure. The key is the table name. The value is a list of all
     * sql statements to create the table.
     * 
     * @throws MediaDBException
     *             if an io error occurred while reading the script file
     */
    private void readCreateTableStatements() throws MediaDBException {

        // Collects lines of the current statement and is emptied after each line ending in ';'.
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;

        try {

            reader = new BufferedReader(
                new InputStreamReader(
                    ClassLoader.getSystemResourceAsStream("create_mdb.sql")));

            String line;
            List<String> lineList = new ArrayList<String>();

            while ((line = reader.readLine()) != null) {

                line = line.trim();

                // The table name is the rest of this line, so the name must stand alone there; a
                // line ending in "MEDIA (" would make "MEDIA (" the key.
                if (line.startsWith("CREATE TABLE")) {

                    buffer.append(line + "\n");
                    // Statements up to the next CREATE TABLE are filed under this table, and
                    // statements before the first CREATE TABLE go to a list that is never stored.
                    lineList = new ArrayList<String>();
                    final String table = line.substring(12).trim();
                    tableList.add(table);
                    statementMap.put(table, lineList);

                } else if(line.endsWith(";")) {

                    buffer.append(line + "\n");
                    // Stored text keeps the ';' and line breaks and is run unchanged through
                    // executeUpdate.
                    lineList.add(buffer.toString());
                    buffer = new StringBuilder();

                } else {

                    buffer.append(line + "\n");

                }
            }
            
            reader.close();

        } catch (Exception e) {
        	final String msg = "an io error occurred while reading create_mediadb.sql script file";
        	LOG.error(msg, e);
            throw new MediaDBException(msg,e);
        }
    }
    
    /**
     * Deletes all media from all tables.
     * @throws MediaDBException
     *           if a sql exception occurred.
     */
    public static void deleteMedia() throws MediaDBException {
        // delete all tables
        MediaDBHelper.executeUpdate("DELETE FROM LYRICS", new String[]{});
        // PLAYLIST_CONTENT is emptied before PLAYLIST and MEDIA last, while MEDIADB and TEXT_CACHE
        // are kept.
        MediaDBHelper.executeUpdate("DELETE FROM PLAYLIST_CONTENT", new String[]{});
        MediaDBHelper.executeUpdate("DELETE FROM PLAYLIST", new String[]{});
        MediaDBHelper.executeUpdate("DELETE FROM MEDIA", new String[]{});
    }

}
