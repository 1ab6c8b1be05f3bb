// Stand-in for LitePal's LitePalDB (org.litepal, not served): names a database that uses the tables and
// version of assets/litepal.xml.
package org.litepal;

public class LitePalDB {
    private final String dbName;

    private LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Only the name is kept, while LitePal's fromDefault also copies the version and model classes
     * of litepal.xml.
     */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    public String getDbName() {
        return dbName;
    }
}
