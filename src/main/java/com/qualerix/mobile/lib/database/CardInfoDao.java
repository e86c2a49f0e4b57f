/*
 * Maps CardInfo entities to the CARD_INFO table for greenDAO. The four columns keep one fixed
 * order everywhere: the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes
 * and the cursor offsets must all agree. Adding or moving a column therefore means changing each
 * of these together. The key is the autoincremented _id, which is written into the entity after
 * insert.
 */
package com.qualerix.mobile.lib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualerix.mobile.lib.database.entity.CardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARD_INFO" (as greenDAO's generator writes it).
 */
public class CardInfoDao extends AbstractDao<CardInfo, Long> {

    public static final String TABLENAME = "CARD_INFO";

    public static class Properties {
        /**
         * Ordinals 0..3 are the column positions that bindValues and readEntity use; Id is marked
         * as the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MasterId = new Property(1, String.class, "masterId", false, "MASTER_ID");
        public final static Property CardJson = new Property(2, String.class, "cardJson", false, "CARD_JSON");
        public final static Property Date = new Property(3, Long.class, "date", false, "DATE");
    }

    public CardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MASTER_ID\" TEXT," +
                "\"CARD_JSON\" TEXT," +
                "\"DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardInfo entity) {
        // Clearing first leaves a skipped null field bound as SQL NULL rather than holding a value
        // from the statement's previous use.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getMasterId() != null) stmt.bindString(2, entity.getMasterId());
        if (entity.getCardJson() != null) stmt.bindString(3, entity.getCardJson());
        if (entity.getDate() != null) stmt.bindLong(4, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardInfo entity) {
        // The same bindings for a raw SQLiteStatement; both overloads must stay in step.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getMasterId() != null) stmt.bindString(2, entity.getMasterId());
        if (entity.getCardJson() != null) stmt.bindString(3, entity.getCardJson());
        if (entity.getDate() != null) stmt.bindLong(4, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of _id, and the other columns follow at offset + 1 to offset
        // + 3; for example, offset 0 reads DATE at index 3.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CardInfo readEntity(Cursor cursor, int offset) {
        CardInfo entity = new CardInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMasterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CardInfo entity, long rowId) {
        // The row id SQLite assigns becomes the entity's id, so the same object can be updated or
        // deleted after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CardInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CardInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() write changed entities back by their key.
        return true;
    }
}
