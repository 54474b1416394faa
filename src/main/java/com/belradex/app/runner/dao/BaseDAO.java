/*
 * Base class for the app's SQLite helpers. The no-argument constructor opens a database named "t_"
 * plus the lowercased app name at version 2, using the application singleton as its context.
 * Subclasses supply the schema through onCreate and onUpgrade.
 */
package com.belradex.app.runner.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belradex.app.runner.context.AndroidApplication;
import com.belradex.app.runner.util.Applications;

public abstract class BaseDAO extends SQLiteOpenHelper {

    public static final int DEFAULT_DATABASE_VERSION = 2;
    /**
     * Built when the class loads, from Applications.getAppName(). Applications' static initializer
     * reads the application instance, so that instance must exist before this class is first
     * touched.
     */
    protected static final String DATABASE_NAME = "t_" + Applications.getAppName().toLowerCase();

    protected BaseDAO() {
        this (DATABASE_NAME);
    }

    protected BaseDAO(String databaseName) {
        this (AndroidApplication.getInstance(), databaseName, null, DEFAULT_DATABASE_VERSION);
    }

    protected BaseDAO(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int newVersion) {
        super (context, databaseName, factory, newVersion);
    }

}
