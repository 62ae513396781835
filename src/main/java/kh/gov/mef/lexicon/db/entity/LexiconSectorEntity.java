/*
 * Room table row in lexiconSectors that links a lexicon id to a sector id, read through the
 * LexiconSector interface and filled in through plain setters.
 */
package kh.gov.mef.lexicon.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import kh.gov.mef.lexicon.model.LexiconSector;

@Entity(tableName = "lexiconSectors")
public class LexiconSectorEntity implements LexiconSector, Serializable {

    @PrimaryKey
    private int id;
    private int lexiconId;
    private int sectorId;

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getLexiconId() {
        return this.lexiconId;
    }

    @Override
    public int getSectorId() {
        return this.sectorId;
    }

    public void setId(int id){
        this.id=id;
    }

    public void setLexiconId(int lexiconId){
        this.lexiconId=lexiconId;
    }

    public void setSectorId(int sectorId){
        this.sectorId=sectorId;
    }

}
