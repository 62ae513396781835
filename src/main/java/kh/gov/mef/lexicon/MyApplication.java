/*
 * Builds the process's single AppDatabase and one DataRepository over it on first request; both
 * getters are synchronized, so two threads asking at once still create only one of each.
 */
package kh.gov.mef.lexicon;

import android.app.Application;

import kh.gov.mef.lexicon.db.AppDatabase;

/**
 * Holds the one database of the process and the repository over it.
 */
public class MyApplication extends Application {

    private AppDatabase database;
    private DataRepository repository;

    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = AppDatabase.buildDatabase(this);
        }
        return database;
    }

    public synchronized DataRepository getRepository() {
        if (repository == null) {
            // Going through getDatabase rather than the field builds the database first if nothing
            // has asked for it yet.
            repository = new DataRepository(getDatabase());
        }
        return repository;
    }
}
