/*
 * Stores contacts as name/phone rows in the SQLite table t_contacts, using the shared database
 * from the SqliteHelper singleton. A static loader reads every row into beans, save inserts this
 * bean as a new row, and updateName rewrites the name of the rows whose phone equals this bean's
 * phone.
 */
package com.garvoza.client.zhuanxian.entry;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvoza.client.base.database.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 联系人
 */
public class ContactBean {

    //手机号
    public String phone;
    //昵称
    public String name;

    /**
     * 查询所有联系人
     */
    public static List<ContactBean> findAllContacts() {
        SQLiteDatabase database = SqliteHelper.getInstance().getDatabase();
        List<ContactBean> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            // Columns are found by name, not position, so their order in the table does not
            // matter. An empty table returns an empty list.
            cursor = database.rawQuery("select * from t_contacts", null);
            while (cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.name = cursor.getString(cursor.getColumnIndex("name"));
                bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
                list.add(bean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean save() {
        SQLiteDatabase database = SqliteHelper.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("phone", phone);
        // SQLiteDatabase.insert returns -1 on failure, so false means no row was added.
        return database.insert("t_contacts", null, values) != -1;
    }

    public boolean updateName(String name) {
        SQLiteDatabase database = SqliteHelper.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Returns true only when exactly one row changed. It is false if no stored row has this
        // phone, and also false if two rows share it, even though both were then updated.
        return database.update("t_contacts", values, "phone = ?", new String[]{phone}) == 1;
    }


}
