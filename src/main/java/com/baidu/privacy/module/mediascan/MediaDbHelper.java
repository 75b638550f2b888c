/*
 * Holds one SQLite table that stores folders and their image, audio and video entries as a tree,
 * plus views that split it by kind. The helper gets a null name, which makes the database
 * in-memory, so its rows last only while the helper stays open. The type column holds MediaKind
 * ordinals, and the views filter on those ordinals, so reordering the enum would remap stored
 * rows.
 */
package com.baidu.privacy.module.mediascan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MediaDbHelper extends SQLiteOpenHelper {

    static final String TABLE = "mediainfo";

    public MediaDbHelper(Context context) {
        super(context, null, null, 200);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder mainSql = new StringBuilder();
        mainSql.append("CREATE TABLE ").append(TABLE).append(" (");
        mainSql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // pid holds the _id of the parent row in the same table, so a media row hangs under its
        // folder row; the column is nullable, so a row can have no parent.
        mainSql.append("pid")
                .append(" INTEGER REFERENCES ").append(TABLE).append(" (_id) ON DELETE CASCADE ON UPDATE CASCADE, ");
        // 0 to 3 are the four MediaKind ordinals: FOLDER 0, IMAGE 1, AUDIO 2, VIDEO 3.
        mainSql.append("type").append(" INTEGER NOT NULL CHECK (type IN (0, 1, 2, 3)), ");
        // NOCASE makes comparisons on name ignore ASCII case, including the provider's name=?
        // folder filter.
        mainSql.append("name").append(" TEXT NOT NULL COLLATE NOCASE, ");
        mainSql.append("nhash").append(" INTEGER NOT NULL, ");
        mainSql.append("lmodify").append(" INTEGER NOT NULL DEFAULT (0), ");
        mainSql.append("duration").append(" INTEGER NOT NULL DEFAULT (0));");
        db.execSQL(mainSql.toString());

        db.execSQL("CREATE INDEX index_pid ON " + TABLE + " (pid);");
        db.execSQL("CREATE INDEX index_type ON " + TABLE + " (type);");

        // Joins each row d to its children f. Because this is an inner join, rows with no children
        // are left out. For each row, media counts all its children, and image, audio and video
        // add 1 for each child of type 1, 2 or 3. Example: a folder with two images and one video
        // gives media 3, image 2, audio 0, video 1.
        String summary = "CREATE VIEW %s AS SELECT DISTINCT "
                + "d._id, d.lmodify, d.name, "
                + "count(*) AS media, sum(f.type=1) AS image, "
                + "sum(f.type=2) AS audio, sum(f.type=3) AS video "
                + "FROM mediainfo AS d INNER JOIN mediainfo AS f ON d._id = f.pid GROUP BY d._id";
        db.execSQL(String.format(summary, "summary"));
        db.execSQL(String.format("CREATE VIEW %s AS SELECT _id, name, nhash, lmodify FROM mediainfo WHERE type = %d;", "view_folder", MediaKind.FOLDER.ordinal()));
        db.execSQL(String.format("CREATE VIEW %s AS SELECT _id, pid, name, nhash, lmodify FROM mediainfo WHERE type = %d;", "view_image", MediaKind.IMAGE.ordinal()));
        db.execSQL(String.format("CREATE VIEW %s AS SELECT _id, pid, name, nhash, lmodify, duration FROM mediainfo WHERE type = %d;", "view_audio", MediaKind.AUDIO.ordinal()));
        db.execSQL(String.format("CREATE VIEW %s AS SELECT _id, pid, name, nhash, lmodify, duration FROM mediainfo WHERE type = %d;", "view_video", MediaKind.VIDEO.ordinal()));
        db.execSQL(String.format("CREATE VIEW %s AS SELECT * FROM mediainfo WHERE type IN (%d, %d, %d);",
                "view_media", MediaKind.IMAGE.ordinal(), MediaKind.AUDIO.ordinal(), MediaKind.VIDEO.ordinal()));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
