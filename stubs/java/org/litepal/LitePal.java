// Stand-in for LitePal (org.litepal, not served): a small ORM over android.database.sqlite. The default
// database name, its version and the mapped classes come from assets/litepal.xml; every database opened
// gets one table per mapped class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {
    private static Context context;
    private static String defaultName;
    private static int version;
    private static final List<String> classNames = new ArrayList<>();
    /** Name of the database in use; null while the default one is used. */
    private static String dbName;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static synchronized void use(LitePalDB litePalDB) {
        close();
        // Only the name is taken from litePalDB, so the tables and version still come from
        // litePal.xml, where LitePal uses the version and classes listed in the LitePalDB.
        dbName = litePalDB.getDbName();
    }

    public static synchronized void useDefault() {
        close();
        dbName = null;
    }

    public static synchronized boolean deleteDatabase(String name) {
        readConfig();
        if (name.equals(dbName == null ? defaultName : dbName)) {
            close();
        }
        return context.deleteDatabase(name + ".db");
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            readConfig();
            database = context.openOrCreateDatabase((dbName == null ? defaultName : dbName) + ".db",
                    Context.MODE_PRIVATE, null);
            // The version is stored with no upgrade step here, whereas LitePal brings existing
            // tables up to date with the mapped classes when the version rises.
            database.setVersion(version);
            try {
                for (String className : classNames) {
                    DataHandler.createTable(database, Class.forName(className));
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return DataHandler.query(modelClass, null, null, null);
        }
        String[] args = new String[ids.length];
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
            marks.append(i == 0 ? "?" : ",?");
        }
        return DataHandler.query(modelClass, "id in (" + marks + ")", args, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(DataHandler.tableName(modelClass), conditions.length > 0 ? conditions[0] : null,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(DataHandler.tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                DataHandler.save(model);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private static void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Reads dbname, version and the mapping list of assets/litepal.xml once. */
    private static void readConfig() {
        if (defaultName != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    defaultName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    classNames.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read assets/litepal.xml", e);
        }
    }
}
