/*
 * Maps the User entity to the USER table for greenDAO's AbstractDao. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity into an insert or update
 * statement by 1-based parameter index, and the readEntity pair rebuild an entity from a cursor
 * row starting at a given offset. The column order must match in four places: the Properties
 * ordinals (0..6), the CREATE statement, the bind indexes (1..7) and the cursor offsets
 * (offset..offset+6). Moving a column in one place but not the others shifts every later value.
 * After an insert, updateKeyAfterInsert writes the new row id back, so getKey and hasKey see it.
 */
package com.qualerix.mobile.lib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qualerix.mobile.lib.database.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER" (as greenDAO's generator writes it).
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Each Property takes its ordinal, Java type, field name, primary-key flag and column name.
     * The ordinal is the column's position, the same k that readEntity adds to its offset.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, and it maps to the Android-conventional "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(3, String.class, "refreshToken", false, "REFRESH_TOKEN");
        /**
         * ExpiresIn is a primitive long. That is why the column is INTEGER NOT NULL and why it is
         * bound and read without a null check.
         */
        public final static Property ExpiresIn = new Property(4, long.class, "expiresIn", false, "EXPIRES_IN");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property PassWord = new Property(6, String.class, "passWord", false, "PASS_WORD");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table;
        // with false it fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite assign a fresh key whenever the id parameter is left
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"ACCESS_TOKEN\" TEXT," +
                "\"REFRESH_TOKEN\" TEXT," +
                "\"EXPIRES_IN\" INTEGER NOT NULL ," +
                "\"USER_NAME\" TEXT," +
                "\"PASS_WORD\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first is what makes each skipped null field go in as NULL, instead of a value
        // left over from an earlier entity bound to the same reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the key on insert.
        if (id != null) stmt.bindLong(1, id);
        bindString(stmt, 2, entity.getUserId());
        bindString(stmt, 3, entity.getAccessToken());
        bindString(stmt, 4, entity.getRefreshToken());
        stmt.bindLong(5, entity.getExpiresIn());
        bindString(stmt, 6, entity.getUserName());
        bindString(stmt, 7, entity.getPassWord());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String[] texts = {entity.getUserId(), entity.getAccessToken(), entity.getRefreshToken()};
        for (int i = 0; i < texts.length; i++) if (texts[i] != null) stmt.bindString(i + 2, texts[i]);
        stmt.bindLong(5, entity.getExpiresIn());
        if (entity.getUserName() != null) stmt.bindString(6, entity.getUserName());
        if (entity.getPassWord() != null) stmt.bindString(7, entity.getPassWord());
    }

    /**
     * Skipping null leaves the parameter as cleared, which stores NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Column offset + k holds property k. The offset lets the same code read a User whose
        // columns don't start at index 0 of the row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefreshToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpiresIn(cursor.getLong(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassWord(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Called after an insert with SQLite's row id. It sets the id on the entity so later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls be made on User entities.
        return true;
    }
}
