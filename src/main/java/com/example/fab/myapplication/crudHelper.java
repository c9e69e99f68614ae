package com.example.fab.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class crudHelper {
    public FeedReaderDbHelper mDbHelper;

    public crudHelper(Context context){
        mDbHelper = new FeedReaderDbHelper(context);
    }

    public long put(String TABLE_NAME,ContentValues values){
        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(TABLE_NAME, null, values);
        return newRowId;
    }

    public String[] getColumns(String table){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor =db.rawQuery("PRAGMA table_info(" + table + ")", null);
        String[] cols=new String[cursor.getCount()];
        while(cursor.moveToNext()) {// one row a column of the table
            cols[cursor.getPosition()]=cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();
        return cols;
    }

    public long putAsJSON(String TABLE_NAME,String json){
        long newRowId=-1;// as db.insert gives on failure
        try {
            JSONObject jsonObj = new JSONObject(json);
            // set values to be inserted
            ContentValues values = new ContentValues();
            for (int i=0;i<jsonObj.names().length();i++){
                String na=jsonObj.names().getString(i);
                if(!na.equals("_id")) {
                    Object obj = jsonObj.get(na);
                    if (obj instanceof Integer) {
                        values.put(na, (Integer) obj);
                    }
                    if (obj instanceof String) {
                        values.put(na, (String) obj);
                    }
                }
            }
            // Gets the data repository in write mode
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            newRowId = db.insert(TABLE_NAME, null, values);
        }
        catch(Exception e){

        }
        return newRowId;
    }


    public List readAsJSON(String TABLE_NAME,String[] projection,String selection,String[] selectionArgs,String sortOrder){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );
        List items = new ArrayList();
        String json="";


        String[] cols=cursor.getColumnNames();

        while(cursor.moveToNext()) {
            json="{";
            int ty;
            for(int i=0;i<cols.length;i++){
                json+="\""+cursor.getColumnName(i)+"\":";
                ty=cursor.getType(i);
                if(ty==Cursor.FIELD_TYPE_NULL) {
                    json += "null,";
                }
                if(ty==Cursor.FIELD_TYPE_INTEGER) {
                    long a = cursor.getLong(i);
                    json += a+",";
                }
                if(ty==Cursor.FIELD_TYPE_FLOAT) {
                    json += cursor.getDouble(i)+",";
                }
                if(ty==Cursor.FIELD_TYPE_STRING) {
                    String s=cursor.getString(i);
                    json += JSONObject.quote(s)+",";
                }
            }
            json=json.substring(0,json.length()-1);
            json+="}";
            items.add(json);
        }
        cursor.close();
        return items;
    }

    public List read(String TABLE_NAME,String[] projection,String selection,String[] selectionArgs,String sortOrder){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List itemIds = new ArrayList();
        String[] cols=cursor.getColumnNames();
        String col="";
        while(cursor.moveToNext()) {
            for(int i=0;i<cols.length;i++){
                col=cursor.getString(i);
                itemIds.add(col);
            }
        }
        cursor.close();

        return itemIds;
    }

    public void delete(String TABLE_NAME,String selection,String[] selectionArgs){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Issue SQL statement.
        db.delete(TABLE_NAME, selection, selectionArgs);
    }

    public int update(String TABLE_NAME,ContentValues values,String selection,String[] selectionArgs){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        int count = db.update(
                TABLE_NAME,
                values,
                selection,
                selectionArgs);

        return count;
    }
}
