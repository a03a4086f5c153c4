/*
 * Creates and upgrades the app's local SQLite schema, and hands out one shared database handle.
 * init must run once with a Context before getInstance, which otherwise throws. getDatabase then
 * opens the database on first use and caches the handle. When the framework opens the file,
 * onCreate builds all seven tables from scratch, while onUpgrade falls through its version cases
 * to rebuild only the tables changed since the stored version. Every table builder writes its
 * CREATE TABLE statement into one shared buffer, which executeSql runs and then empties.
 */
package com.garvoza.client.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Set once by init and shared process-wide; the constructor is private and only init calls it,
     * so this is the only SqliteHelper that can exist.
     */
    private static SqliteHelper instance;

    /**
     * Handle opened by the first getDatabase call; every later call returns this same object.
     */
    private SQLiteDatabase database;
    /**
     * Scratch buffer shared by every create method: each one appends one complete statement and
     * relies on executeSql to empty the buffer afterwards.
     */
    private StringBuffer sql = new StringBuffer();

    private SqliteHelper(Context context) {
        // The file is data.db at schema version 18. SQLiteOpenHelper runs onCreate when no file
        // exists and onUpgrade when the stored version is lower, so raising this number needs a
        // matching case in onUpgrade.
        super(context, "data.db", null, 18);
    }

    /**
     * Only the first call builds the helper; later calls, even with another Context, keep the
     * first one.
     */
    public static void init(Context context) {
        if (null == instance) {
            instance = new SqliteHelper(context);
        }
    }

    public static SqliteHelper getInstance() {
        if (null == instance) {
            // Reached when getInstance runs before init, so the caller gets this message instead
            // of a null.
            throw new NullPointerException("SqliteHelper init function not call");
        }
        return instance;
    }

    /**
     * synchronized, so two threads cannot both see null and open the file twice; the file is
     * opened here on first call, not in init.
     */
    public synchronized SQLiteDatabase getDatabase() throws SQLiteException {
        if (null == database) {
            database = instance.getReadableDatabase();
        } else if (database.isDbLockedByCurrentThread()) {
            // If this thread already holds the database lock, it pauses 10 ms and then returns the
            // same handle either way; an interrupt is printed and the method still returns.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a brand-new file and builds each table at its current layout, one
        // statement per helper.
        createMemberTable(db);
        createCarTypeTable(db);
        createApptelsTable(db);

        createFreightTable(db);
        createPaotuiTable(db);
        // 地址
        createSiteTable(db);

        createContactsTable(db);

    }

    /**
     * Runs the buffered statement, then clears the buffer so the next create method starts empty;
     * without the reset, each statement would also carry the previous one's text and fail to
     * parse.
     */
    private void executeSql(SQLiteDatabase db) {
        db.execSQL(sql.toString());
        sql.setLength(0);
    }

    private void createMemberTable(SQLiteDatabase db) {
        // memberID INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so ids are
        // unique. This table appears in no onUpgrade step, so upgrades keep its first layout and
        // rows.
        sql.append("CREATE TABLE ").append("t_memberinfo").append(" (").append("memberID");
        sql.append(" INTEGER PRIMARY KEY, ").append("memberHead").append(" ").append("TEXT");
        sql.append(",").append("memberCompanyId").append(" ").append("LONG");
        sql.append(",").append("memberName").append(" ").append("TEXT");
        sql.append(",").append("memberGender").append(" ").append("TEXT");
        sql.append(",").append("memberBalance").append(" ").append("TEXT");
        sql.append(",").append("memberCoupon").append(" ").append("TEXT");
        sql.append(",").append("memberType").append(" ").append("TEXT");
        sql.append(",").append("memberAccount").append(" ").append("TEXT");
        sql.append(",").append("memberCarId").append(" ").append("TEXT");
        sql.append(",").append("memberEcn").append(" ").append("TEXT");
        sql.append(",").append("memberEcp").append(" ").append("INTEGER");
        sql.append(",").append("memberUsual").append(" ").append("TEXT");
        sql.append(",").append("memberCanSign").append(" ").append("INTEGER");
        sql.append(",").append("memberMileage").append(" ").append("TEXT");
        sql.append(",").append("memberCompanyName").append(" ").append("TEXT");
        sql.append(");");
        executeSql(db);
    }


    /** 车型表 * */
    private void createCarTypeTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps id values rising and never reuses ids of deleted rows. LONG is not a
        // native SQLite type, and by SQLite's affinity rules it gives the column NUMERIC affinity.
        sql.append("CREATE TABLE ").append("t_cartypeinfo").append(" (").append("id")
           .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append("name").append(" ").append("TEXT")
           .append(",").append("areaId").append(" ").append("LONG")
           .append(",").append("carTypeCompanyId").append(" ").append("LONG")
           .append(",").append("carTypeCompanyName").append(" ").append("TEXT")
           .append(",").append("carTypeId").append(" ").append("LONG")
           .append(");");
        executeSql(db);
    }


    /** 电话表 * */
    private void createApptelsTable(SQLiteDatabase db) {
        sql.append("CREATE TABLE ").append("t_apptelsinfo")
            .append(" (").append("companyID").append(" INTEGER PRIMARY KEY, ")
            .append("city").append(" ").append("TEXT")
            .append(",").append("tel").append(" ").append("TEXT")
            .append(",").append("emergencyPhone").append(" ").append("TEXT")
            .append(",").append("isMain").append(" ").append("TEXT")
            .append(");");
        executeSql(db);
    }

    /**货运表**/
    private void createFreightTable(SQLiteDatabase db) {
        // Columns declared DOUBLE get REAL affinity under SQLite's rules, and LONG columns get
        // NUMERIC affinity.
        sql.append("CREATE TABLE ").append("t_freighttable").append(" (").append("id")
                .append(" INTEGER PRIMARY KEY, ").append("areaId").append(" ").append("LONG")
                .append(",").append("companyId").append(" ").append("LONG")
                .append(",").append("cangointotown").append(" ").append("INTEGER")
                .append(",").append("carryingCapacity").append(" ").append("DOUBLE")
                .append(",").append("height").append(" ").append("DOUBLE")
                .append(",").append("len").append(" ").append("DOUBLE")
                .append(",").append("typeName").append(" ").append("TEXT")
                .append(",").append("sequence").append(" ").append("INTEGER")
                .append(",").append("width").append(" ").append("DOUBLE")
                .append(");");

        executeSql(db);
    }

    /**跑腿表**/
    private void createPaotuiTable(SQLiteDatabase db) {
        sql.append("CREATE TABLE ").append("t_paotuitable").append(" (").append("id")
                .append(" INTEGER PRIMARY KEY, ").append("areaId").append(" ").append("LONG")
                .append(",").append("companyId").append(" ").append("LONG")
                .append(",").append("endAddress").append(" ").append("INTEGER")
                .append(",").append("startHint").append(" ").append("TEXT")
                .append(",").append("endHint").append(" ").append("TEXT")
                .append(",").append("companyName").append(" ").append("TEXT")
                .append(",").append("typeName").append(" ").append("TEXT")
                .append(");");

        executeSql(db);
    }

    /**
     * The table has no primary key, so identical rows may be stored; rows are told apart only by
     * SQLite's hidden rowid.
     */
    private void createSiteTable(SQLiteDatabase db) {
        sql.append("CREATE TABLE ").append("t_sitetable").append(" (")
                .append("address").append(" ").append("TEXT")
                .append(",").append("detailAddress").append(" ").append("TEXT")
                .append(",").append("latitude").append(" ").append("DOUBLE")
                .append(",").append("longitude").append(" ").append("DOUBLE")
                .append(",").append("rate").append(" ").append("INTEGER")
                .append(");");

        executeSql(db);
    }

    /**
     * Like the site table, this has no key, so the same name and phone can appear more than once.
     */
    private void createContactsTable(SQLiteDatabase db) {
        sql.append("CREATE TABLE ").append("t_contacts").append(" (")
                .append("name").append(" ").append("TEXT")
                .append(",").append("phone").append(" ").append("TEXT")
                .append(");");
        executeSql(db);
    }

    /**
     * Cases have no break, so execution starts at the stored version and runs every later step to
     * the end. For example, oldVersion 15 rebuilds t_cartypeinfo, then t_contacts and
     * t_apptelsinfo, then t_freighttable. Dropped tables lose their rows, and an oldVersion
     * matching no case, such as 10, changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 依次执行从旧版本到最新版本的全部升级步骤
        switch (oldVersion) {
            // Creates t_paotuitable with no DROP first, so this step expects the table to be
            // absent; if it exists, CREATE TABLE throws SQLiteException.
            case 11:
                createPaotuiTable(db);
            case 12:
                db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
                createCarTypeTable(db);
            case 13:
                db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
                createCarTypeTable(db);
            case 14:
                db.execSQL("DROP TABLE IF EXISTS t_sitetable");
                createSiteTable(db);
            case 15:
                db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
                createCarTypeTable(db);
            case 16:
                // DROP TABLE IF EXISTS lets the step continue when a table is already missing.
                db.execSQL("DROP TABLE IF EXISTS t_contacts");
                db.execSQL("DROP TABLE IF EXISTS t_apptelsinfo");
                createApptelsTable(db);
                createContactsTable(db);
            case 17:
                db.execSQL("DROP TABLE IF EXISTS t_freighttable");
                createFreightTable(db);
        }
    }
}
