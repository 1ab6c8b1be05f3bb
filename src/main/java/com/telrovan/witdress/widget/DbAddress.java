/*
 * Looks up rows of the SQLite table area, which ships as the raw resource wit_citys and is copied
 * on first use to addr.db in the app's databases directory. initDatabase must succeed before any
 * query, since every query returns null while database is null. queryByCode turns a code into an
 * inclusive id range for queryRange, which maps each row to an AddressEntity through
 * cursorToEntity, setting mleve and one name field by the id's size. getNamesByIds joins the names
 * of the given ids with dashes.
 */
package com.telrovan.witdress.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrovan.witdress.R;
import com.telrovan.witdress.model.AddressEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbAddress {
    SQLiteDatabase database;
    String dbPath = "";
    String dbDir = "";

    AddressEntity cursorToEntity(Cursor cursor) {
        AddressEntity c = new AddressEntity();
        c.output_value = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        if (name == null) name = "";
        c.output_txt = name;

        // Examples: id 44 gives mleve 1; id 110101 has 11 as its first two digits and gives mleve
        // 2, while 440101 gives mleve 3; above 999999, id / 10000000 is tested the same way, so
        // 440101001 gives 44 and mleve 4. Ids 99, 9999 and 999999, and ids below 10, match no
        // branch and leave mleve and the name fields at their defaults.
        if ((c.output_value > 9) && (c.output_value < 99)) {
            c.mleve = 1;
            c.mpro = name;
        } else if ((c.output_value > 99) && (c.output_value < 9999)) {
            int val = c.output_value / 10000;
            if ((val == 11) || (val == 12) || (val == 31) || (val == 50)) {
                c.mleve = 3;
                c.mtown = name;
            } else {
                c.mleve = 2;
                c.mcity = name;
            }
        } else if ((c.output_value > 9999) && (c.output_value < 999999)) {
            int val = c.output_value / 10000;
            if ((val == 11) || (val == 12) || (val == 31) || (val == 50)) {
                c.mleve = 2;
                c.mcity = name;
            } else {
                c.mleve = 3;
                c.mtown = name;
            }
        } else if (c.output_value > 999999) {
            int val = c.output_value / 10000000;
            if ((val == 11) || (val == 12) || (val == 31) || (val == 50)) {
                c.mleve = 3;
                c.mtown = name;
            } else {
                c.mleve = 4;
                c.mviage = name;
            }
        }
        return c;
    }

    public String getNamesByIds(List<Integer> ids) {
        if (database == null) return null;

        // Example: ids [11, 1101] give "id in(11,1101)", no ids "id in()". Since the ids are ints,
        // only digits and commas go into the SQL.
        String idsStr = "(";
        int size = ids.size();
        if (size == 0) idsStr += ")";
        for(int i=0; i<size; i++){
            idsStr += String.valueOf(ids.get(i));
            idsStr += i==size-1?")":",";
        }
        String strwhere = "id in"+idsStr;

        Cursor cursor = database.query("area", null, strwhere, null, null, null, null);
        try {
            if (cursor.getCount() < 1){
                cursor.close();
                return null;
            }
        } catch (Exception ex) {
            cursor.close();
            return null;
        }

        // Names are joined in the order the rows come back, which is not necessarily the order of
        // the ids; a duplicate id matches its row only once.
        String result = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result += cursor.getString(cursor.getColumnIndex("name")) + "-";
            cursor.moveToNext();
        }
        cursor.close();
        // Drops the trailing dash, so "A-B-" becomes "A-B"; at least one row exists here, so the
        // string is never empty.
        return result.substring(0,result.length()-1);
    }

    public List<AddressEntity> queryByCode(int code) {
        if (database == null) return null;

        int startId = 0, endId = 0;
        // Examples: 11, one of the four listed codes, gives 110000 to 119999; 44 gives 4400 to
        // 4499; 4401 gives 440100 to 440199; 110101 gives 110101000 to 110101999.
        if ((code > 9) && (code < 99)) {
            if ((code == 11) || (code == 12) || (code == 31) || (code == 50)) {
                startId = code * 10000;
                endId = startId + 9999;
            } else {
                startId = code * 100;
                endId = startId + 99;
            }
        } else if ((code > 99) && (code < 9999)) {
            int val = code / 10000;
            if ((val == 11) || (val == 12) || (val == 31) || (val == 50)) {
                startId = code * 1000;
                endId = startId + 999;
            } else {
                startId = code * 100;
                endId = startId + 99;
            }
        } else if ((code > 9999) && (code < 999999)) {
            startId = code * 1000;
            endId = startId + 999;
        }
        // Codes that match no branch leave endId at 0.
        if (endId < 1) return null;
        return queryRange(startId, endId);
    }

    public List<AddressEntity> queryRange(int startId, int endId) {
        if (database == null) return null;

        try {
            // Both ends are included, so 4400 to 4499 are returned for code 44.
            String strwhere = "id>=" + startId + " and id<=" + endId;
            Cursor cursor = database.query("area", null, strwhere, null, null, null, null);
            try {
                // An empty range gives null rather than an empty list.
                if (cursor.getCount() < 1){
                    cursor.close();
                    return null;
                }
            } catch (Exception ex) {
                cursor.close();
                return null;
            }

            List<AddressEntity> results = new ArrayList<AddressEntity>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                results.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return results;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * After close, every query returns null until initDatabase opens the file again.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Copies the resource only when addr.db is missing; an existing file is opened as it is.
     */
    public void initDatabase(Context mContext) {
        dbDir = mContext.getDatabasePath("addr.db").getParent() + "/";
        dbPath = dbDir + "/" + "addr.db";
        System.out.println("filePath:" + dbPath);
        File jhPath = new File(dbPath);

        if (jhPath.exists()) {
            Log.i("test", "存在数据库");
        } else {
            File path = new File(dbDir);
            Log.i("test", "pathStr=" + path);
            // mkdir fails when the directory already exists; the copy is attempted either way, and
            // its own failure is handled below.
            boolean mkdir = path.mkdir();
            Log.i("test", mkdir ? "创建成功" : "创建失败");
            try (InputStream is = mContext.getResources().openRawResource(R.raw.wit_citys);
                 FileOutputStream fos = new FileOutputStream(jhPath)) {
                Log.i("test", is + "");
                Log.i("test", "fos=" + fos);
                Log.i("test", "jhPath=" + jhPath);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks; read returns -1 at the end of the stream, which stops the
                // loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed and database stays null, so a later call copies again.
                jhPath.delete();
                return;
            }
        }
        // Reached only when the file existed or was copied whole.
        database = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
    }

}
