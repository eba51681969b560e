/*
 * Gives the app read-only access to a prebuilt SQLite database that ships as an asset:
 * createDataBase copies the asset to the app's database path, openDataBase opens that copy into
 * mDataBase, and the query methods turn rows into Sustancia, Producto, Patologia, Terapia,
 * Aparato, Laboratorio and Interaccion objects. Stored text is turned back into strings with
 * Decrypter.decrypt or Decrypter.decryptBase64, and search text goes through Decrypter.encrypt
 * before it is matched with LIKE. Most queries run on mDataBase, so openDataBase must have been
 * called first; searchSustancias, getInteractions and getInteraction instead use the helper's own
 * connection from getReadableDatabase. Most lists are re-sorted in Java by comparators that put
 * names starting with an ASCII letter first, and most list methods return null rather than an
 * empty list when no row matches.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Decrypter;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Opened with the name "database" and version 1; the schema and rows come from the copied asset,
 * not from SQL run by this helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    final static private String DEBUG_TAG = "DatabaseHelper";

    /**
     * Absolute path of the database file, set once in the constructor from
     * getDatabasePath(DB_NAME); delete, checkDataBase, copyDataBase and openDataBase all work on
     * this same file.
     */
    private String DB_PATH = null;
    /**
     * Used both as the file name under the app's database directory and as the asset name that
     * copyDataBase reads, so the asset and the installed copy share one name; the constructor
     * passes the same literal to the superclass.
     */
    private String DB_NAME = "database";
    /**
     * Connection opened by openDataBase and used by most query methods; it is null until
     * openDataBase runs, and close and delete close it without clearing the field.
     */
    private SQLiteDatabase mDataBase;
    private final Context mContext;

    /**
     * Used with String.matches, which must match the whole string, so it is true only when the
     * first character is an ASCII letter; an accented first letter such as "Á", a digit or an
     * empty string all count as not starting with a letter.
     */
    private String mRegexpBeginsLetter = "[a-zA-Z].*";

    /**
     * Orders products in two groups, descriptions starting with an ASCII letter first, then the
     * rest, and inside each group by String.compareTo, which compares UTF-16 code values and is
     * therefore case-sensitive. Example: "Zeta" sorts before "alfa" because 'Z' is 90 and 'a' is
     * 97, and both sort before "5-HT", which does not start with a letter.
     */
    private Comparator<Producto> mProductoComparator = new Comparator<Producto>() {
        @Override
        public int compare(Producto o1, Producto o2) {
            // Comparador que ordena primero los que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.getDescription().matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.getDescription().matches(mRegexpBeginsLetter);

            // Only one side starts with a letter, so the group alone decides and the descriptions
            // are not compared.
            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

    /**
     * Same two-group rule as the product comparator, applied to the nombre field; every caller
     * sorts before calling Tools.addSeparators, so the entries made by the tokenizer are not part
     * of this sort.
     */
    private Comparator<Sustancia> mSustanciaComparator = new Comparator<Sustancia>() {
        @Override
        public int compare(Sustancia o1, Sustancia o2) {
            // Comparador que ordena primero las que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.nombre.matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.nombre.matches(mRegexpBeginsLetter);

            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.nombre.compareTo(o2.nombre);
        }
    };

    /**
     * Same two-group rule, on the therapy description.
     */
    private Comparator<Terapia> mTerapiaComparator = new Comparator<Terapia>() {
        @Override
        public int compare(Terapia o1, Terapia o2) {
            // Comparador que ordena primero los que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.getDescription().matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.getDescription().matches(mRegexpBeginsLetter);

            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

    /**
     * Same two-group rule, on the lab description, which replaces the order from the SQL in
     * getLaboratorios.
     */
    private Comparator<Laboratorio> mLaboratorioComparator = new Comparator<Laboratorio>() {
        @Override
        public int compare(Laboratorio o1, Laboratorio o2) {
            // Comparador que ordena primero los que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.getDescription().matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.getDescription().matches(mRegexpBeginsLetter);

            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

    /**
     * Same two-group rule, on the pathology description.
     */
    private Comparator<Patologia> mPatologiaComparator = new Comparator<Patologia>() {
        @Override
        public int compare(Patologia o1, Patologia o2) {
            // Comparador que ordena primero los que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.getDescription().matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.getDescription().matches(mRegexpBeginsLetter);

            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

    /**
     * Same two-group rule, on the aparato description.
     */
    private Comparator<Aparato> mAparatoComparator = new Comparator<Aparato>() {
        @Override
        public int compare(Aparato o1, Aparato o2) {
            // Comparador que ordena primero los que empiezan con [A-Z]
            Boolean o1StartsWithLetter = o1.getDescription().matches(mRegexpBeginsLetter);
            Boolean o2StartsWithLetter = o2.getDescription().matches(mRegexpBeginsLetter);

            if (o1StartsWithLetter && !o2StartsWithLetter) return -1;

            if (!o1StartsWithLetter && o2StartsWithLetter) return 1;

            return o1.getDescription().compareTo(o2.getDescription());
        }
    };

    /**
     * Given to Tools.addSeparators together with a sorted substance list; getFirstChar calls
     * charAt(0), so every name passed through it must be non-empty.
     */
    private Tools.Tokenizer<Sustancia> mSustanciasTokenizer = new Tools.Tokenizer<Sustancia>() {

        @Override
        public char getFirstChar(Sustancia token) {
            return token.nombre.charAt(0);
        }

        @Override
        public void setName(Sustancia token, char newName) {
            // Rewrites the given object in place: its id becomes -1 and its name the single
            // character, so passing 'A' leaves nombre equal to "A".
            token.id = -1;
            token.nombre = String.valueOf(newName);
        }
    };

    public DatabaseHelper(Context context) {
        // Name and version go to SQLiteOpenHelper, which creates an empty file at this same path
        // the first time getReadableDatabase runs; DB_NAME is already set here because field
        // initializers run before the constructor body.
        super(context, "database", null, 1);
        DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
        this.mContext = context;
    }

    /**
     * Closes any open connection before removing the file at DB_PATH; every Throwable is caught
     * and printed, and the boolean from File.delete is ignored, so a missing file or a failed
     * delete is not reported to the caller.
     */
    public void delete() {
        try{
            //'s posible que ya este cerrada, pero habieno chequeado que
            //mDataBase no es nulo, no morira por un close de más
            if(mDataBase!=null){
                close();
            }
            (new File(DB_PATH)).delete();
            Log.d(DEBUG_TAG, "Database delete: " + DB_NAME);

        } catch(Throwable t){
            t.printStackTrace();
        }

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{

        // checkDataBase deletes the file before probing it, so after a successful delete the probe
        // finds nothing and the asset is copied again on this call.
        boolean dbExist = checkDataBase();

        if(!dbExist){
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase().close();

            try {
                Log.d(DEBUG_TAG, "copyDataBase TRUE");
                copyDataBase();
                Log.d(DEBUG_TAG, "copyDataBase FINISH");
            } catch (IOException e) {
                Log.d(DEBUG_TAG, e.getMessage());
                e.printStackTrace();
                // The IOException becomes an Error, so callers that catch only Exception do not
                // stop it.
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Deletes the current database file and then checks whether a database can still be opened at its path.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        // delete goes through close, which also closes the connection held in mDataBase, so
        // openDataBase has to be called again after createDataBase.
        delete();
        SQLiteDatabase checkDB = null;
        try {
            // OPEN_READONLY does not create a file, so a missing file raises SQLiteException,
            // which is caught and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        Log.d(DEBUG_TAG, "checkDataBase " + (checkDB!=null));
        if(checkDB != null){
            // The probe connection is closed at once; only whether the open succeeded is kept.
            checkDB.close();
        }

        return checkDB == null ? false : true;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop, and each pass writes only
        // the bytes just read. Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Must run after createDataBase and before any method that queries mDataBase, which would
     * otherwise hit a null or closed connection; a missing file at DB_PATH makes openDatabase
     * throw.
     */
    public void openDataBase() throws SQLException {
        //Open the database
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Both connections need closing because the class uses two: the one from openDataBase and the
     * one SQLiteOpenHelper keeps for getReadableDatabase, which super.close releases.
     */
    @Override
    public synchronized void close() {
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    /**
     * Left empty because the tables arrive with the copied asset; createDataBase only needs
     * getReadableDatabase to create the empty file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The version passed to the superclass stays 1, so nothing is migrated here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Sorts in place and returns the same list, passing null through so callers can apply it to a
     * result that may be null.
     */
    private ArrayList<Sustancia> sortSustancias(ArrayList<Sustancia> sustanciasList) {
        if (sustanciasList != null) {
            Collections.sort(sustanciasList, mSustanciaComparator);
        }
        return sustanciasList;
    }

    /**
     * Builds one list from two queries on the helper's own connection: first the rows whose type
     * column is not 'B', then, if searchSynonymous, the 'B' rows joined to the second table, whose
     * column C becomes the sinonimo value. The list is created only once a row is found, so with
     * no match in either query the method returns null.
     */
    public ArrayList<Sustancia> searchSustancias(String text, boolean searchSynonymous) {

        Cursor c = null;
        Cursor cs = null;
        ArrayList<Sustancia> sustanciasList = null;

        try {
            final SQLiteDatabase db = getReadableDatabase();

            // The pattern is the encrypted search text followed by wildcards, so rows whose stored
            // name begins with that value match; the synonym query binds the same pattern.
            c = db.rawQuery("SELECT * FROM rSRtAAHTlFMbvkAwjDnW WHERE ( ( rSRtAAHTlFMbvkAwjDnW.RYwsYxuAuRjfGFWKpqlF LIKE ? ) AND ( ( rSRtAAHTlFMbvkAwjDnW.qiRyBdycEENTHemsGzJl ) <> 'B' ) )",
                    new String[]{Decrypter.encrypt(text) + "%%"});

            if (c.moveToFirst()) {
                sustanciasList = new ArrayList<Sustancia>();
            }

            while (!c.isAfterLast()) {
                final int idIndex = c.getColumnIndexOrThrow("VXgytjUThZEvUeuJiSIk");
                final int nombreIndex = c.getColumnIndexOrThrow("RYwsYxuAuRjfGFWKpqlF");

                // Direct matches get sinonimo 0, so getInteractions looks them up by their own id.
                Sustancia s = new Sustancia(Decrypter.decrypt(c.getString(idIndex)), Decrypter.decrypt(c.getString(nombreIndex)), 0);

                sustanciasList.add(s);
                c.moveToNext();
            }
            c.close();

            if (searchSynonymous) {

                cs = db.rawQuery("SELECT rSRtAAHTlFMbvkAwjDnW.VXgytjUThZEvUeuJiSIk A, rSRtAAHTlFMbvkAwjDnW.RYwsYxuAuRjfGFWKpqlF B, FbcsxQQlhOiQtSqKvOzg.BFsRbypCxEAcSUGjUmqc C " +
                        "FROM rSRtAAHTlFMbvkAwjDnW INNER JOIN FbcsxQQlhOiQtSqKvOzg ON rSRtAAHTlFMbvkAwjDnW.VXgytjUThZEvUeuJiSIk = FbcsxQQlhOiQtSqKvOzg.xqXYYhBdpVIlHViXqbtc " +
                        "WHERE (rSRtAAHTlFMbvkAwjDnW.RYwsYxuAuRjfGFWKpqlF LIKE ? AND rSRtAAHTlFMbvkAwjDnW.qiRyBdycEENTHemsGzJl = 'B')",
                        new String[]{Decrypter.encrypt(text) + "%%"});

                // The list is created here only when the first query found nothing; synonym rows
                // are appended after the direct matches and both are sorted together below.
                if (cs.moveToFirst() && sustanciasList == null) {
                    sustanciasList = new ArrayList<Sustancia>();
                }

                // los sinonimos se agregan a la misma lista
                while (!cs.isAfterLast()) {
                    final int idIndex = cs.getColumnIndexOrThrow("A");
                    final int nombreIndex = cs.getColumnIndexOrThrow("B");
                    final int sinonimoIndex = cs.getColumnIndexOrThrow("C");

                    Sustancia si = new Sustancia(Decrypter.decrypt(cs.getString(idIndex)), Decrypter.decrypt(cs.getString(nombreIndex)), cs.getInt(sinonimoIndex));

                    sustanciasList.add(si);
                    cs.moveToNext();
                }
            }

            // On the normal path the result is the sorted list with separators; this return runs
            // before the finally block, which still closes both cursors.
            if (sustanciasList != null) {
                Collections.sort(sustanciasList, mSustanciaComparator);
                return Tools.addSeparators(sustanciasList, mSustanciasTokenizer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (cs != null)
                cs.close();
        }

        // Reached when nothing matched, which returns null, or after a caught exception, which
        // returns whatever rows were collected, sorted but without separators.
        return sortSustancias(sustanciasList);
    }

    /**
     * Concatenates the id into the SQL and decodes only the first row of the ordered result with
     * decryptBase64; returns null when no row exists, unlike getProductText, which joins all rows
     * and returns "" when empty.
     */
    public String getSustanciaText(int sustanciaID) {

        String monografia = null;
        Cursor cs = null;
        cs = mDataBase.rawQuery("SELECT ts.nGKVtLhXKrVHmMGgVreC" +
                " FROM QqvSGmVvfDgWqtjYsxPl ts" +
                " WHERE ts.dThUFOILoDklpRSemfiI = " + sustanciaID + " ORDER BY ts.lKjohvscteKsAwAenJYx", null);

        if (cs.moveToFirst()) {
            monografia = Decrypter.decryptBase64(cs.getString(0));
        }

        cs.close();
        return monografia;
    }

    public ArrayList<Producto> getProductosForSustancia(int sustanciaId) {
        // Joins the link table twice: sp keeps this substance's links and sp2 every link of the
        // same product, so the grouped count is the number of links that product has. Example: a
        // product linked to this substance and two others counts 3, and
        // getProductosForSustanciaFromCursor sets isMonodroga false; a count of 1 sets it true.
        Cursor cs = mDataBase.rawQuery("SELECT p.AgFKaQiOHsMwUwuehpLm _id, p.AyznyRZvwoSKQfBtClPS" +
                ", p.asJOCyNMENRGFZWOVaXx, count(sp.FkbaijCqNWZaChFZmjig) " +
                "FROM rZxuPuPUoOcHyDTNMFkd p, OoLMjOSVhZBfjWubQSDP sp2 INNER JOIN OoLMjOSVhZBfjWubQSDP sp ON p.AgFKaQiOHsMwUwuehpLm = sp.vuVoDQHMeLbQrVxvZpFd " +
                "WHERE sp.FkbaijCqNWZaChFZmjig = " + sustanciaId + " and sp2.vuVoDQHMeLbQrVxvZpFd = sp.vuVoDQHMeLbQrVxvZpFd " +
                " group by p.AgFKaQiOHsMwUwuehpLm, p.AyznyRZvwoSKQfBtClPS, p.asJOCyNMENRGFZWOVaXx " +
                "ORDER BY p.zQdSQyruNvALpEpbiGpa", null);

        return getProductosForSustanciaFromCursor(cs);
    }

    public ArrayList<Producto> getProductosEstrellaForSustancia(int sustanciaId) {

        Cursor cLab = null;
        // The lab is chosen by the resource string laboratorio_estrella, encrypted and compared
        // with a lab column; with no matching lab or a NULL id, labId stays -1 and the method
        // returns null without running the product query.
        String starLab = mContext.getResources().getString(R.string.laboratorio_estrella);

        cLab = mDataBase.rawQuery("SELECT fwFRYKdiFIzjjzcsoxbp FROM DAQqGtUrlPVmzarAxAcq WHERE DPCAYXUghKUCqqMkfbpq = \"" + Decrypter.encrypt(starLab) + "\"", null);

        int labId = -1;

        if (cLab.moveToFirst() && !cLab.isNull(0)) {
            labId = cLab.getInt(0);
        }
        cLab.close();

        if (labId < 0)
            return null;

        // Same join and count as getProductosForSustancia, restricted to the products of that one
        // lab.
        Cursor cs = mDataBase.rawQuery("SELECT p.AgFKaQiOHsMwUwuehpLm _id, p.AyznyRZvwoSKQfBtClPS" +
                ", p.asJOCyNMENRGFZWOVaXx, count(sp.FkbaijCqNWZaChFZmjig) " +
                "FROM rZxuPuPUoOcHyDTNMFkd p, OoLMjOSVhZBfjWubQSDP sp2 INNER JOIN OoLMjOSVhZBfjWubQSDP sp ON p.AgFKaQiOHsMwUwuehpLm = sp.vuVoDQHMeLbQrVxvZpFd " +
                "WHERE sp.FkbaijCqNWZaChFZmjig = " + sustanciaId + " AND " +
                "sp2.vuVoDQHMeLbQrVxvZpFd = sp.vuVoDQHMeLbQrVxvZpFd" +
                " AND p.asJOCyNMENRGFZWOVaXx = " + labId +
                " group by p.AgFKaQiOHsMwUwuehpLm, p.AyznyRZvwoSKQfBtClPS, p.asJOCyNMENRGFZWOVaXx " +
                "ORDER BY p.zQdSQyruNvALpEpbiGpa", null);

        return getProductosForSustanciaFromCursor(cs);
    }

    public ArrayList<Sustancia> searchSustancia(String text, boolean includeNotVisible) {

        // The default condition leaves out rows holding that stored value; includeNotVisible swaps
        // it for a condition that is always true. It applies only to the first branch of the UNION
        // ALL, so synonym rows are never filtered by it.
        String whereDisableCondition = "(s.oNMvUkTKYCrxHKVKDREI <> 'Rg==')";

        if (includeNotVisible)
            whereDisableCondition = "(1=1)";

        // A single trailing wildcard gives a prefix match on the stored name; the same value is
        // bound to both placeholders.
        final String pattern = Decrypter.encrypt(text) + "%";

        // The first branch selects null as its third column, so direct matches leave sinonimo as
        // the no-argument Sustancia constructor set it, while synonym rows carry the joined value.
        Cursor cs = mDataBase.rawQuery("SELECT s.VXgytjUThZEvUeuJiSIk _id, s.RYwsYxuAuRjfGFWKpqlF, null FROM rSRtAAHTlFMbvkAwjDnW s WHERE " +
                "( ( s.RYwsYxuAuRjfGFWKpqlF LIKE ? ) AND ( " +
                "( s.qiRyBdycEENTHemsGzJl ) <> 'B' ) AND ( ( "+whereDisableCondition+" ) ) ) " +
                "UNION ALL " +
                "SELECT s.VXgytjUThZEvUeuJiSIk, s.RYwsYxuAuRjfGFWKpqlF,  ss.BFsRbypCxEAcSUGjUmqc " +
                "FROM rSRtAAHTlFMbvkAwjDnW s INNER JOIN FbcsxQQlhOiQtSqKvOzg ss ON s.VXgytjUThZEvUeuJiSIk = ss.xqXYYhBdpVIlHViXqbtc " +
                "WHERE s.RYwsYxuAuRjfGFWKpqlF LIKE ? AND s.qiRyBdycEENTHemsGzJl = 'B'",
                new String[]{pattern, pattern});

        ArrayList<Sustancia> sustancias = null;

        if (cs.moveToFirst()) {
            sustancias = new ArrayList<Sustancia>();

            do {
                Sustancia sustancia = new Sustancia();

                if (!cs.isNull(0))
                    sustancia.id = cs.getInt(0);

                if (!cs.isNull(1))
                    sustancia.nombre = Decrypter.decrypt(cs.getString(1));

                if (!cs.isNull(2))
                    sustancia.sinonimo = cs.getInt(2);

                sustancias.add(sustancia);
            } while (cs.moveToNext());
        }
        cs.close();

        // Unlike searchSustancias, this always passes through addSeparators, even when sustancias
        // is null because nothing matched.
        sustancias = sortSustancias(sustancias);
        sustancias = Tools.addSeparators(sustancias, mSustanciasTokenizer);

        return sustancias;
    }

    public Cursor interSubstance(int sustanciaId) {
        // Returns the cursor still open and already moved to its first row; the caller owns it and
        // must close it. The id comes from the interaction table and the name from the joined
        // substance.
        Cursor c = mDataBase.rawQuery("SELECT ti.zWdOAOAKWXvMqNRfgWYI _id, s.RYwsYxuAuRjfGFWKpqlF " +
                "FROM rSRtAAHTlFMbvkAwjDnW s INNER JOIN YMQHCuGYyVzGUcKBKShR ti ON s.VXgytjUThZEvUeuJiSIk = ti.zWdOAOAKWXvMqNRfgWYI " +
                "WHERE ti.xYWxhclrIaaiZxFBGaHy" +
                " =" + sustanciaId +
                " ORDER BY s.uuWyXNVwMNXOKPMfuXPr", null);
        c.moveToFirst();
        return c;
    }

    /**
     * Each column is read only when it is not NULL, otherwise the Producto keeps its default;
     * column 3 is the link count from the product-for-substance queries, and exactly 1 marks a
     * single-substance product. The cursor is closed here, so callers hand over ownership.
     */
    private ArrayList<Producto> getProductosForSustanciaFromCursor(Cursor cs) {
        ArrayList<Producto> productos = null;

        if (cs.moveToFirst()) {
            productos = new ArrayList<Producto>();

            do {
                Producto producto = new Producto();

                if (!cs.isNull(0))
                    producto.setId(cs.getInt(0));

                if (!cs.isNull(1))
                    producto.setDescription(Decrypter.decrypt(cs.getString(1)));

                if (!cs.isNull(2))
                    producto.setLabId(cs.getInt(2));

                if (!cs.isNull(3))
                    producto.setIsMonodroga(cs.getInt(3) == 1);

                productos.add(producto);
            } while (cs.moveToNext());
        }

        cs.close();
        return sortProductos(productos);
    }

    private ArrayList<Producto> sortProductos(ArrayList<Producto> productos) {
        if (productos != null) {
            Collections.sort(productos, mProductoComparator);
        }
        return productos;
    }

    /**
     * The lookup key is drug.sinonimo when it is not 0, otherwise drug.id, so a synonym entry
     * shows the interactions of the substance it refers to: id 42 with sinonimo 0 queries 42, with
     * sinonimo 17 queries 17. Each Interaccion still records drug.id as its first id.
     */
    public ArrayList<Interaccion> getInteractions(Sustancia drug, boolean sortByImportance) {
        Cursor c = null;
        ArrayList<Interaccion> interactions = null;

        try {
            // open database and get info of the record
            SQLiteDatabase db = getReadableDatabase();

            String select = "SELECT DISTINCT YMQHCuGYyVzGUcKBKShR.zWdOAOAKWXvMqNRfgWYI A, " +
                    "VZaRgKNMBWdhBtEiZCis IMPORTANCIA, " +
                    "rSRtAAHTlFMbvkAwjDnW.RYwsYxuAuRjfGFWKpqlF B " +
                    "FROM rSRtAAHTlFMbvkAwjDnW INNER JOIN YMQHCuGYyVzGUcKBKShR ON " +
                    "rSRtAAHTlFMbvkAwjDnW.VXgytjUThZEvUeuJiSIk = YMQHCuGYyVzGUcKBKShR.zWdOAOAKWXvMqNRfgWYI" +
                    " WHERE xYWxhclrIaaiZxFBGaHy = " + (drug.sinonimo == 0 ? drug.id : drug.sinonimo);

            // Without this clause the row order is whatever SQLite returns, and unlike the other
            // lists this result is not re-sorted in Java.
            if (sortByImportance)
                select += " ORDER BY VZaRgKNMBWdhBtEiZCis";

            c = db.rawQuery(select, null);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                // The list is created on the first row, so no rows, or an exception before the
                // first row, yields null.
                if (interactions == null) {
                    interactions = new ArrayList<Interaccion>();
                }
                // Columns are found by alias with getColumnIndex, so the aliases in the query and
                // these names must change together.
                final String importance = c.getString(c.getColumnIndex("IMPORTANCIA"));
                final Interaccion interaccion = new Interaccion(drug.id, c.getInt(c.getColumnIndex("A")), Decrypter.decrypt(c.getString(c.getColumnIndex("B"))), importance);
                interactions.add(interaccion);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interactions;
    }

    /**
     * Appends the decoded text of every matching row in the order of the third column, so all
     * matching rows come back as one string; with no rows the result is the empty string.
     */
    public String getInteraction(int idSustancia, int idInteraccion) {

        String result = new String("");
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            String select = "SELECT CmBmULUBpVFUvjnNvnzT" +
                    " FROM YMQHCuGYyVzGUcKBKShR" +
                    " where xYWxhclrIaaiZxFBGaHy = " + idSustancia +
                    " AND zWdOAOAKWXvMqNRfgWYI = " + idInteraccion +
                    " order by xYWxhclrIaaiZxFBGaHy, zWdOAOAKWXvMqNRfgWYI, SwzftzMylgguXDbBjgVX";
            c = db.rawQuery(select, null);

            c.moveToFirst();

            while (!c.isAfterLast()) {
                result += Decrypter.decryptBase64(c.getString(0));
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * Same table and filter as getInteraction but on mDataBase, and only the first row is decoded;
     * returns null when there is no row.
     */
    public String getSustanciasInteraccionText(int idSustancia, int idInteraccion) {
        Cursor cs = null;

        cs = mDataBase.rawQuery("SELECT ti.CmBmULUBpVFUvjnNvnzT" +
                " FROM YMQHCuGYyVzGUcKBKShR ti" +
                " WHERE ti.xYWxhclrIaaiZxFBGaHy = " + idSustancia + " AND ti.zWdOAOAKWXvMqNRfgWYI = " + idInteraccion +
                " order by SwzftzMylgguXDbBjgVX", null);

        String interaccion = null;

        if (cs.moveToFirst()) {
            interaccion = Decrypter.decryptBase64(cs.getString(0));
        }

        cs.close();
        return interaccion;
    }

    public String getProductText(int productoID) {

        String monografia = "";
        Cursor cs = null;
        cs = mDataBase.rawQuery("SELECT ZZsKJHXDcXItoHHdDTCc" +
                " FROM OvUltkcghinsyyFsiRvH" +
                " WHERE xEGWyGtCkTCTZOVdHbtK=" + productoID +
                " ORDER BY mvxVPMHrkgHeaPQvjpRu", null);

        // A fresh cursor sits before the first row, so moveToNext visits every row including the
        // first; all decoded pieces are joined in order, and "" means no row.
        while (cs.moveToNext()) {
            monografia += Decrypter.decryptBase64(cs.getString(0));
        }

        cs.close();
        return monografia;
    }

    public ArrayList<Producto> getProductos() {
        // The inner join leaves out products without a matching lab row; the fourth column gives
        // getProductosFromCursor the lab abbreviation.
        Cursor cs = mDataBase.rawQuery("SELECT AgFKaQiOHsMwUwuehpLm, AyznyRZvwoSKQfBtClPS, fwFRYKdiFIzjjzcsoxbp, DPCAYXUghKUCqqMkfbpq" +
                " FROM DAQqGtUrlPVmzarAxAcq" +
                " INNER JOIN rZxuPuPUoOcHyDTNMFkd ON fwFRYKdiFIzjjzcsoxbp = asJOCyNMENRGFZWOVaXx" +
                " ORDER BY zQdSQyruNvALpEpbiGpa"
                , null);

        return getProductosFromCursor(cs);
    }

    public ArrayList<Producto> searchProducts(String text) {

        // Wildcards on both sides give a contains-match on the encrypted text, and the WHERE
        // refers to the alias dsc; the two columns aliased _id do not matter to
        // getProductosFromCursor, which reads by position.
        Cursor cs = mDataBase.rawQuery("SELECT AgFKaQiOHsMwUwuehpLm _id, AyznyRZvwoSKQfBtClPS  dsc, fwFRYKdiFIzjjzcsoxbp _id, DPCAYXUghKUCqqMkfbpq" +
                " FROM DAQqGtUrlPVmzarAxAcq" +
                " INNER JOIN rZxuPuPUoOcHyDTNMFkd ON fwFRYKdiFIzjjzcsoxbp = asJOCyNMENRGFZWOVaXx" +
                " WHERE dsc LIKE ?" +
                " ORDER BY zQdSQyruNvALpEpbiGpa", new String[]{"%" + Decrypter.encrypt(text) + "%"});

        return getProductosFromCursor(cs);
    }

    public Producto searchProductById(int id) {

        // Only the first product of the sorted list is returned, or null when the query finds
        // none.
        Cursor cs = mDataBase.rawQuery("SELECT AgFKaQiOHsMwUwuehpLm _id, AyznyRZvwoSKQfBtClPS  dsc, fwFRYKdiFIzjjzcsoxbp _id, DPCAYXUghKUCqqMkfbpq" +
                " FROM DAQqGtUrlPVmzarAxAcq" +
                " INNER JOIN rZxuPuPUoOcHyDTNMFkd ON fwFRYKdiFIzjjzcsoxbp = asJOCyNMENRGFZWOVaXx" +
                " WHERE _id = " + id
                , null);

        ArrayList<Producto> productos = getProductosFromCursor(cs);

        if (productos != null && productos.size() > 0)
            return productos.get(0);
        else
            return null;
    }

    public ArrayList<Sustancia> getSustanciasForProduct(int productId) {
        Cursor cs = mDataBase.rawQuery(
                "SELECT DISTINCT s.VXgytjUThZEvUeuJiSIk _id, s.RYwsYxuAuRjfGFWKpqlF FROM OoLMjOSVhZBfjWubQSDP sp INNER JOIN rSRtAAHTlFMbvkAwjDnW s ON sp.FkbaijCqNWZaChFZmjig = s.VXgytjUThZEvUeuJiSIk WHERE sp." +
                        "vuVoDQHMeLbQrVxvZpFd = " + productId + " ORDER BY s.uuWyXNVwMNXOKPMfuXPr"
                , null);

        ArrayList<Sustancia> sustancias = null;

        // moveToNext on a fresh cursor lands on the first row, so this acts like moveToFirst; with
        // no rows the list stays null.
        if (cs.moveToNext()) {
            sustancias = new ArrayList<Sustancia>();

            do {
                final int id = cs.getInt(0);
                final String name = Decrypter.decrypt(cs.getString(1));
                // 0 in the third argument, as in the search methods, so getInteractions uses the
                // id.
                final Sustancia s = new Sustancia(id, name, 0);
                sustancias.add(s);
            } while (cs.moveToNext());
        }

        cs.close();
        // The SQL ORDER BY is replaced by the comparator order; Collections.sort is stable, so the
        // SQL order survives only among equal names.
        return sortSustancias(sustancias);
    }

    /**
     * Reads as many leading columns as the query supplied, by position: id, description, lab id,
     * lab abbreviation. Example: getProductosForPatologia selects three columns, so count is 3,
     * the check 3 < count fails and no abbreviation is set. Column 3 is decoded as text here but
     * read as a count by getProductosForSustanciaFromCursor, so each query must go to the matching
     * reader.
     */
    private ArrayList<Producto> getProductosFromCursor(Cursor cs) {
        ArrayList<Producto> productos = null;

        if (cs.moveToFirst()) {
            productos = new ArrayList<Producto>();
            int count = cs.getColumnCount();
            do {
                Producto p = new Producto();
                if (0 < count)
                    p.setId(cs.getInt(0));
                if (1 < count)
                    p.setDescription(Decrypter.decrypt(cs.getString(1)));
                if (2 < count)
                    p.setLabId(cs.getInt(2));
                if (3 < count)
                    p.setLabAbbreviation(Decrypter.decrypt(cs.getString(3)));

                productos.add(p);
            } while (cs.moveToNext());
        }

        cs.close();
        return sortProductos(productos);
    }

    public ArrayList<Patologia> getPathologiesForProduct(int productId) {
        // Leaves out pathologies whose flag column is 'B', the same exclusion value the substance,
        // therapy and aparato queries use.
        Cursor cp = mDataBase.rawQuery("SELECT p.DmscOyBNBQTwgoZDhMTO _id, p.niFaGsaddQTcbatmoVgD " +
                "FROM VpYqCrAxKcRJmcydifnM pp " +
                "INNER JOIN rrcarwKzDBBAYHOAIAQv p ON pp.mYpYOoZUUj = p.DmscOyBNBQTwgoZDhMTO " +
                "WHERE ( pp.uwbvSpSuuk = " + productId + " ) AND ( p.hnhygEOWWHRNLLswVNQI <> 'B' )", null);

        return getPatologiasFromCursor(cp);
    }

    /**
     * Column 0 is the id and column 1 the decoded description; the cursor is closed here and the
     * list sorted, or null when there are no rows.
     */
    private ArrayList<Patologia> getPatologiasFromCursor(Cursor cursor) {
        ArrayList<Patologia> patologias = null;

        if (cursor.moveToFirst()) {
            patologias = new ArrayList<Patologia>();
            do {
                final int id = cursor.getInt(0);
                final String dsc = Decrypter.decrypt(cursor.getString(1));
                Patologia p = new Patologia(id, dsc);
                patologias.add(p);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sortPatologias(patologias);
    }

    private ArrayList<Patologia> sortPatologias(ArrayList<Patologia> patologias) {
        if (patologias != null) {
            Collections.sort(patologias, mPatologiaComparator);
        }
        return patologias;
    }

    public ArrayList<Patologia> getPatologias() {
        // The SQL order is replaced by the comparator order in getPatologiasFromCursor; the query
        // text is also logged under the tag "ExampleLab".
        Cursor cp = mDataBase.rawQuery("SELECT p.DmscOyBNBQTwgoZDhMTO _id, p.niFaGsaddQTcbatmoVgD FROM rrcarwKzDBBAYHOAIAQv p WHERE p.hnhygEOWWHRNLLswVNQI <> 'B' order by p.PtyifASXkqdMqhcSEdTV", null);
        Log.d("ExampleLab", "SELECT p.DmscOyBNBQTwgoZDhMTO _id, p.niFaGsaddQTcbatmoVgD FROM rrcarwKzDBBAYHOAIAQv p WHERE p.hnhygEOWWHRNLLswVNQI <> 'B' order by p.PtyifASXkqdMqhcSEdTV");

        return getPatologiasFromCursor(cp);
    }

    public ArrayList<Producto> getProductosForPatologia(int patologiaId) {
        Cursor cp = mDataBase.rawQuery("SELECT p.AgFKaQiOHsMwUwuehpLm _id, p.AyznyRZvwoSKQfBtClPS, p.asJOCyNMENRGFZWOVaXx" +
                " FROM rZxuPuPUoOcHyDTNMFkd p " +
                "INNER JOIN VpYqCrAxKcRJmcydifnM pp ON p.AgFKaQiOHsMwUwuehpLm = pp.uwbvSpSuuk " +
                "WHERE pp.mYpYOoZUUj = " + patologiaId + " ORDER BY p.zQdSQyruNvALpEpbiGpa", null);

        return getProductosFromCursor(cp);
    }

    public ArrayList<Aparato> getAparatos() {
        ArrayList<Aparato> aparatos = null;
        // Rows whose flag column is 'B' are skipped; each Aparato gets only an id and a decoded
        // description.
        Cursor cursor = mDataBase.rawQuery("SELECT JhFdHeOmJGRectlVzZrp _id, ssieERyNNvtquBvUvPvK FROM LBrkXUYZnVgWJkWcRvqo WHERE DeABfkEdAlFkZrBRcuXm <> 'B' Order by KHhfDcURfNTPVXGfjKtg", null);

        if (cursor.moveToFirst()) {
            aparatos = new ArrayList<Aparato>();
            do {
                Aparato aparato = new Aparato();
                final int id = cursor.getInt(0);
                final String description = Decrypter.decrypt(cursor.getString(1));

                aparato.setId(id);
                aparato.setDescription(description);
                aparatos.add(aparato);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sortAparatos(aparatos);
    }

    private ArrayList<Aparato> sortAparatos(ArrayList<Aparato> aparatos) {
        if (aparatos != null) {
            Collections.sort(aparatos, mAparatoComparator);
        }
        return aparatos;
    }

    public ArrayList<Terapia> getTerapiasForAparato(int aparatoId) {
        // The query has no ORDER BY, so the order comes only from the therapy comparator.
        Cursor cp = mDataBase.rawQuery("SELECT t.pJuYrKjaAkpeRswbxBMc _id, t.ItSiRuVBdFoKRPFctMvk" +
                " FROM LRPgZzcdLkWwJbLvjuqA t " +
                "WHERE t.UNzURnsSutLVaVzXxAta <> 'B' " +
                "AND t.RvSsEkKWreczBNTvPCTy =" + aparatoId, null);

        return getTerapiasFromCursor(cp);
    }


    public ArrayList<Terapia> getTerapiasForProduct(int productId) {
        // The id is taken from the link table, which the join makes equal to the therapy id.
        Cursor cp = mDataBase.rawQuery("SELECT tp.RVsIhPmdDmABJLfsKfVY _id, t.ItSiRuVBdFoKRPFctMvk" +
                " FROM TAZlCVbwpynaigiUYPNH tp " +
                "INNER JOIN LRPgZzcdLkWwJbLvjuqA t ON tp.RVsIhPmdDmABJLfsKfVY = t.pJuYrKjaAkpeRswbxBMc " +
                "WHERE tp.IFNarMDRGmgizSggfBlR = " + productId, null);

        return getTerapiasFromCursor(cp);
    }

    /**
     * Public, and it closes the cursor it receives, so a caller passing its own cursor must not
     * use it afterwards; column 0 is the id and column 1 the decoded description.
     */
    public ArrayList<Terapia> getTerapiasFromCursor(Cursor cursor) {
        ArrayList<Terapia> terapias = null;

        if (cursor.moveToFirst()) {
            terapias = new ArrayList<Terapia>();
            do {
                final int id = cursor.getInt(0);
                final String dsc = Decrypter.decrypt(cursor.getString(1));
                Terapia t = new Terapia(id, dsc);
                terapias.add(t);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sortTerapias(terapias);
    }

    private ArrayList<Terapia> sortTerapias(ArrayList<Terapia> terapias) {
        if (terapias != null) {
            Collections.sort(terapias, mTerapiaComparator);
        }
        return terapias;
    }

    public ArrayList<Producto> getProductsForTerapia(int terapiaId) {
        Cursor cp = mDataBase.rawQuery("SELECT p.AgFKaQiOHsMwUwuehpLm _id, p.AyznyRZvwoSKQfBtClPS, p.asJOCyNMENRGFZWOVaXx" +
                " FROM rZxuPuPUoOcHyDTNMFkd p " +
                "INNER JOIN TAZlCVbwpynaigiUYPNH tp ON p.AgFKaQiOHsMwUwuehpLm = tp.IFNarMDRGmgizSggfBlR " +
                "WHERE tp.RVsIhPmdDmABJLfsKfVY = " + terapiaId + " ORDER BY p.zQdSQyruNvALpEpbiGpa", null);

        return getProductosFromCursor(cp);
    }

    public ArrayList<Laboratorio> getLaboratorios() {
        ArrayList<Laboratorio> laboratorios = null;
        // Column order here is id, description, short name, unlike getLaboratorio, where the short
        // name comes before the description.
        Cursor cursor = mDataBase.rawQuery("SELECT fwFRYKdiFIzjjzcsoxbp _id, WQPnFtJUjMequSOwkYCb, DPCAYXUghKUCqqMkfbpq FROM DAQqGtUrlPVmzarAxAcq ORDER BY DwaxmYmqMiTyyOiPsChQ", null);

        if (cursor.moveToFirst()) {
            laboratorios = new ArrayList<Laboratorio>();
            do {
                Laboratorio laboratorio = new Laboratorio();
                final int id = cursor.getInt(0);
                final String description = Decrypter.decrypt(cursor.getString(1));
                final String shortName = Decrypter.decrypt(cursor.getString(2));

                laboratorio.setId(id);
                laboratorio.setDescription(description);
                laboratorio.setShortName(shortName);
                laboratorios.add(laboratorio);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return sortLaboratorios(laboratorios);
    }

    private ArrayList<Laboratorio> sortLaboratorios(ArrayList<Laboratorio> laboratorios) {
        if (laboratorios != null) {
            Collections.sort(laboratorios, mLaboratorioComparator);
        }

        return laboratorios;
    }

    public Laboratorio getLaboratorio(int labId) {
        Laboratorio laboratorio = null;
        // Names are decoded with decrypt and the address, city, province, postal code and phone
        // with decryptBase64; all fields are read by position, so the SELECT order and the indexes
        // below must change together. Returns null when no lab has this id.
        Cursor cl = mDataBase.rawQuery("SELECT l.fwFRYKdiFIzjjzcsoxbp _id, l.DPCAYXUghKUCqqMkfbpq" +
                ", l.WQPnFtJUjMequSOwkYCb" +
                ", l.ePzESRvQQUVHAVUkXGrp" +
                ", l.DAQzpTDrzHyxmUDaxiHZ" +
                ", l.oshsMMIbEMXvLsEFdyEe" +
                ", l.HqLIlmQNQNTZxEQujwOE" +
                ", l.UeNZNwDzHcLzZxhiYUrN" +
                ", l.aZzlKtjsjEmtugGCplTz" +
                ", l.bruPQOkXGrZQbtSsVgrN" +
                " FROM DAQqGtUrlPVmzarAxAcq l WHERE l.fwFRYKdiFIzjjzcsoxbp = " + labId, null);

        if (cl.moveToFirst()) {
            laboratorio = new Laboratorio();
            laboratorio.setId(cl.getInt(0));
            laboratorio.setShortName(Decrypter.decrypt(cl.getString(1)));
            laboratorio.setDescription(Decrypter.decrypt(cl.getString(2)));
            laboratorio.setAddress(Decrypter.decryptBase64(cl.getString(3)));
            laboratorio.setCity(Decrypter.decryptBase64(cl.getString(5)));
            laboratorio.setProvince(Decrypter.decryptBase64(cl.getString(6)));
            laboratorio.setCP(Decrypter.decryptBase64(cl.getString(7)));
            laboratorio.setPhone(Decrypter.decryptBase64(cl.getString(8)));
        }

        cl.close();
        return laboratorio;
    }

    public ArrayList<Producto> getProductosForLaboratorio(int laboratorioId) {
        // Selects three columns, so getProductosFromCursor sets no lab abbreviation on these
        // products.
        Cursor cursor = mDataBase.rawQuery("SELECT p.AgFKaQiOHsMwUwuehpLm _id, p.AyznyRZvwoSKQfBtClPS, p.asJOCyNMENRGFZWOVaXx FROM rZxuPuPUoOcHyDTNMFkd p WHERE p.asJOCyNMENRGFZWOVaXx = " + laboratorioId + " ORDER BY p.zQdSQyruNvALpEpbiGpa", null);
        return getProductosFromCursor(cursor);
    }
}
