package kh.gov.mef.lexicon.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import kh.gov.mef.lexicon.db.entity.SectorEntity;

@Dao
public interface SectorDao {

    /**
     * Ordered by id, so "all" (id 0) comes first.
     */
    @Query("SELECT * FROM sectors ORDER BY id ASC")
    LiveData<List<SectorEntity>> loadSectors();
}
